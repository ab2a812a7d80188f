/*
 * Maps Message entities to rows of the SQLite table tb_xbb_im_message for the greenDAO AbstractDao
 * base class, which calls these methods to write, read and key rows. The Properties ordinals, the
 * column order in createTable, the bind indexes in bindValues (ordinal plus one) and the cursor
 * offsets in both readEntity methods all follow the same 0..19 sequence, so a field's position
 * must match in all four places. For example, fromUid is ordinal 3, bind index 4 and cursor column
 * offset + 3. The primary key is the text message_id carried by the entity, not a row id produced
 * by SQLite. createTable must run before any other method touches the table.
 */
package com.galdetec.saleassistant.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.entity.im.Message;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "tb_xbb_im_message".
*/
public class MessageDao extends AbstractDao<Message, String> {

    /**
     * Table name used by the base class; the same name is also written out literally in
     * createTable and dropTable, so a rename has to change all three together.
     */
    public static final String TABLENAME = "tb_xbb_im_message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, whether it is the primary
         * key, and the column name; MessageId is the only key, and each ordinal is also that
         * column's position in every cursor read.
         */
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "message_id");
        /**
         * OwnerStaffId is a primitive int, so it is always written and read as a number, in line
         * with its NOT NULL column; the boxed and String types that follow allow null.
         */
        public final static Property OwnerStaffId = new Property(1, int.class, "ownerStaffId", false, "owner_staff_id");
        public final static Property Uid = new Property(2, String.class, "uid", false, "uid");
        public final static Property FromUid = new Property(3, String.class, "fromUid", false, "from_uid");
        public final static Property ToUid = new Property(4, String.class, "toUid", false, "to_uid");
        public final static Property FromName = new Property(5, String.class, "fromName", false, "from_name");
        public final static Property ToName = new Property(6, String.class, "toName", false, "to_name");
        public final static Property FromAvatar = new Property(7, String.class, "fromAvatar", false, "from_avatar");
        public final static Property ToAvatar = new Property(8, String.class, "toAvatar", false, "to_avatar");
        public final static Property Direct = new Property(9, Integer.class, "direct", false, "direct");
        public final static Property Status = new Property(10, Integer.class, "status", false, "status");
        /**
         * The three Boolean flags live in INTEGER columns as 1 or 0; bindValues and readEntity do
         * the conversion.
         */
        public final static Property IsAcked = new Property(11, Boolean.class, "isAcked", false, "is_acked");
        public final static Property IsDelivered = new Property(12, Boolean.class, "isDelivered", false, "is_delivered");
        public final static Property IsListened = new Property(13, Boolean.class, "isListened", false, "is_listened");
        public final static Property ChatType = new Property(14, Integer.class, "chatType", false, "chat_type");
        public final static Property Content = new Property(15, String.class, "content", false, "content");
        public final static Property Path = new Property(16, String.class, "path", false, "path");
        public final static Property Security = new Property(17, Integer.class, "security", false, "security");
        public final static Property ContentType = new Property(18, Integer.class, "contentType", false, "content_type");
        public final static Property MsgTime = new Property(19, Integer.class, "msgTime", false, "msg_time");
    };


    /**
     * Builds the DAO from the table configuration alone; the overload below also ties it to a
     * DaoSession.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite reports an error when the table already exists; with
        // true, an existing table and its rows are left as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'tb_xbb_im_message' (" +
                "'message_id' TEXT PRIMARY KEY NOT NULL ," + // 0: messageId
                "'owner_staff_id' INTEGER NOT NULL ," + // 1: ownerStaffId
                "'uid' TEXT NOT NULL ," + // 2: uid
                "'from_uid' TEXT," + // 3: fromUid
                "'to_uid' TEXT," + // 4: toUid
                "'from_name' TEXT," + // 5: fromName
                "'to_name' TEXT," + // 6: toName
                "'from_avatar' TEXT," + // 7: fromAvatar
                "'to_avatar' TEXT," + // 8: toAvatar
                "'direct' INTEGER," + // 9: direct
                "'status' INTEGER," + // 10: status
                "'is_acked' INTEGER," + // 11: isAcked
                "'is_delivered' INTEGER," + // 12: isDelivered
                "'is_listened' INTEGER," + // 13: isListened
                "'chat_type' INTEGER," + // 14: chatType
                "'content' TEXT," + // 15: content
                "'path' TEXT," + // 16: path
                "'security' INTEGER," + // 17: security
                "'content_type' INTEGER," + // 18: contentType
                "'msg_time' INTEGER);"); // 19: msgTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing; dropping it
        // removes every stored message.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tb_xbb_im_message'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Bindings are cleared first because each nullable field is bound only when it is
        // non-null. An unbound parameter then reaches SQLite as NULL, instead of keeping a value
        // left over from an earlier entity bound to the same statement.
        stmt.clearBindings();
 
        // The first three fields feed NOT NULL columns and are bound without a null check;
        // Android's bindString throws IllegalArgumentException on null, so messageId and uid must
        // be set before an insert or update.
        stmt.bindString(1, entity.getMessageId());
        stmt.bindLong(2, entity.getOwnerStaffId());
        stmt.bindString(3, entity.getUid());
 
        String fromUid = entity.getFromUid();
        if (fromUid != null) {
            stmt.bindString(4, fromUid);
        }
 
        String toUid = entity.getToUid();
        if (toUid != null) {
            stmt.bindString(5, toUid);
        }
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(6, fromName);
        }
 
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(7, toName);
        }
 
        String fromAvatar = entity.getFromAvatar();
        if (fromAvatar != null) {
            stmt.bindString(8, fromAvatar);
        }
 
        String toAvatar = entity.getToAvatar();
        if (toAvatar != null) {
            stmt.bindString(9, toAvatar);
        }
 
        Integer direct = entity.getDirect();
        if (direct != null) {
            stmt.bindLong(10, direct);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        Boolean isAcked = entity.getIsAcked();
        if (isAcked != null) {
            // Booleans are stored as 1 for true and 0 for false; for example, isAcked true goes in
            // as 1 at index 12, which is its ordinal 11 plus one.
            stmt.bindLong(12, isAcked ? 1l: 0l);
        }
 
        Boolean isDelivered = entity.getIsDelivered();
        if (isDelivered != null) {
            stmt.bindLong(13, isDelivered ? 1l: 0l);
        }
 
        Boolean isListened = entity.getIsListened();
        if (isListened != null) {
            stmt.bindLong(14, isListened ? 1l: 0l);
        }
 
        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(15, chatType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(16, content);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(17, path);
        }
 
        Integer security = entity.getSecurity();
        if (security != null) {
            stmt.bindLong(18, security);
        }
 
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(19, contentType);
        }
 
        Integer msgTime = entity.getMsgTime();
        if (msgTime != null) {
            // msgTime is bound at index 20, the last of the twenty parameters, which matches
            // ordinal 19 and the final column in createTable.
            stmt.bindLong(20, msgTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block in the cursor (offset + 0), read as
        // text to match the String key type.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Builds a new Message from the columns starting at offset. The three NOT NULL columns are
        // read directly, and every other column is checked with isNull first, so SQL NULL yields
        // Java null rather than whatever the typed getter returns for NULL.
        Message entity = new Message(
            cursor.getString(offset + 0), // messageId
            cursor.getInt(offset + 1), // ownerStaffId
            cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromUid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // toUid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fromName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // toName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fromAvatar
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // toAvatar
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // direct
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isAcked
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isDelivered
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isListened
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // chatType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // content
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // path
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // security
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // contentType
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // msgTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of an existing Message from the row at offset, using the same
        // column order and null handling as the constructor form above, so the two readEntity
        // methods must change together.
        entity.setMessageId(cursor.getString(offset + 0));
        entity.setOwnerStaffId(cursor.getInt(offset + 1));
        entity.setUid(cursor.getString(offset + 2));
        entity.setFromUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDirect(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // A stored 0 reads back as false and any other value as true, so 1 gives true; NULL stays
        // null.
        entity.setIsAcked(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsDelivered(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsListened(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setChatType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setContent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSecurity(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setContentType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMsgTime(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Message entity, long rowId) {
        // The key is the messageId the caller supplied, so the rowId returned by the insert is
        // ignored and the entity keeps the key it already had.
        return entity.getMessageId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Message entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh existing entity objects from the database
        // through the three-argument readEntity.
        return true;
    }
    
}

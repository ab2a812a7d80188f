package com.galdetec.saleassistant.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.entity.im.Conversation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "tb_xbb_im_conversation".
*/
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "tb_xbb_im_conversation";

    /**
     * The property objects under their field names (ownerStaffId, uid, ...). Callers use both
     * these names and the capitalised ones in Properties. DaoConfig reads only the fields declared
     * in Properties itself and rejects two fields with one ordinal, so the lower-case names live
     * here, in Properties' superclass, and both names refer to the same objects (QueryBuilder
     * checks properties by identity).
     */
    public static class Columns {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ownerStaffId = new Property(1, int.class, "ownerStaffId", false, "owner_staff_id");
        public final static Property uid = new Property(2, String.class, "uid", false, "uid");
        public final static Property name = new Property(3, String.class, "name", false, "name");
        public final static Property avatar = new Property(4, String.class, "avatar", false, "avatar");
        public final static Property members = new Property(5, String.class, "members", false, "members");
        public final static Property staffId = new Property(6, Integer.class, "staffId", false, "staff_id");
        public final static Property isGroup = new Property(7, Integer.class, "isGroup", false, "is_group");
        public final static Property isUnread = new Property(8, Integer.class, "isUnread", false, "is_unread");
        public final static Property lastText = new Property(9, String.class, "lastText", false, "last_text");
        public final static Property lastTouchTime = new Property(10, Integer.class, "lastTouchTime", false, "last_touch_time");
        public final static Property addTime = new Property(11, Integer.class, "addTime", false, "add_time");
        public final static Property type = new Property(12, Integer.class, "type", false, "type");
    }

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends Columns {
        public final static Property Id = Columns.id;
        public final static Property OwnerStaffId = Columns.ownerStaffId;
        public final static Property Uid = Columns.uid;
        public final static Property Name = Columns.name;
        public final static Property Avatar = Columns.avatar;
        public final static Property Members = Columns.members;
        public final static Property StaffId = Columns.staffId;
        public final static Property IsGroup = Columns.isGroup;
        public final static Property IsUnread = Columns.isUnread;
        public final static Property LastText = Columns.lastText;
        public final static Property LastTouchTime = Columns.lastTouchTime;
        public final static Property AddTime = Columns.addTime;
        public final static Property Type = Columns.type;
    };


    public ConversationDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'tb_xbb_im_conversation' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'owner_staff_id' INTEGER NOT NULL ," + // 1: ownerStaffId
                "'uid' TEXT," + // 2: uid
                "'name' TEXT," + // 3: name
                "'avatar' TEXT," + // 4: avatar
                "'members' TEXT," + // 5: members
                "'staff_id' INTEGER," + // 6: staffId
                "'is_group' INTEGER," + // 7: isGroup
                "'is_unread' INTEGER," + // 8: isUnread
                "'last_text' TEXT," + // 9: lastText
                "'last_touch_time' INTEGER," + // 10: lastTouchTime
                "'add_time' INTEGER," + // 11: addTime
                "'type' INTEGER);"); // 12: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tb_xbb_im_conversation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Conversation entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOwnerStaffId());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(6, members);
        }
 
        Integer staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindLong(7, staffId);
        }
 
        Integer isGroup = entity.getIsGroup();
        if (isGroup != null) {
            stmt.bindLong(8, isGroup);
        }
 
        Integer isUnread = entity.getIsUnread();
        if (isUnread != null) {
            stmt.bindLong(9, isUnread);
        }
 
        String lastText = entity.getLastText();
        if (lastText != null) {
            stmt.bindString(10, lastText);
        }
 
        Integer lastTouchTime = entity.getLastTouchTime();
        if (lastTouchTime != null) {
            stmt.bindLong(11, lastTouchTime);
        }
 
        Integer addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindLong(12, addTime);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(13, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        Conversation entity = new Conversation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // ownerStaffId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // members
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // staffId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isGroup
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isUnread
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastText
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // lastTouchTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // addTime
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerStaffId(cursor.getInt(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMembers(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStaffId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsGroup(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsUnread(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLastText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastTouchTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAddTime(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // _id aliases the rowid, so the new row's id is the rowId SQLite reports.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conversation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

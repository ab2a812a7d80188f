package com.galdetec.saleassistant.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.entity.im.IMGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "tb_xbb_im_group".
*/
public class IMGroupDao extends AbstractDao<IMGroup, String> {

    public static final String TABLENAME = "tb_xbb_im_group";

    /**
     * The property objects under their field names (groupId, groupName). Callers use both these
     * names and the capitalised ones in Properties; DaoConfig reads only Properties' own fields
     * and rejects two fields with one ordinal, so the lower-case names live in this superclass and
     * both refer to the same objects.
     */
    public static class Columns {
        public final static Property groupId = new Property(0, String.class, "groupId", true, "group_id");
        public final static Property groupName = new Property(1, String.class, "groupName", false, "group_name");
    }

    /**
     * Properties of entity IMGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends Columns {
        public final static Property GroupId = Columns.groupId;
        public final static Property GroupName = Columns.groupName;
    };


    public IMGroupDao(DaoConfig config) {
        super(config);
    }
    
    public IMGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'tb_xbb_im_group' (" +
                "'group_id' TEXT PRIMARY KEY NOT NULL ," + // 0: groupId
                "'group_name' TEXT);"); // 1: groupName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tb_xbb_im_group'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMGroup entity) {
        stmt.clearBindings();
        // groupId is the key and must not be null.
        stmt.bindString(1, entity.getGroupId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IMGroup readEntity(Cursor cursor, int offset) {
        IMGroup entity = new IMGroup(
            cursor.getString(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // groupName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMGroup entity, int offset) {
        entity.setGroupId(cursor.getString(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(IMGroup entity, long rowId) {
        // The key is the text group id, not the rowid.
        return entity.getGroupId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(IMGroup entity) {
        if(entity != null) {
            return entity.getGroupId();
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

/*
 * Maps ScheduleEntity objects to rows of the SQLite table tb_xbb_schedule for the greenDAO
 * AbstractDao base class, which calls these methods to write, read and identify rows. Positions
 * 0..17 run in one order through the Properties ordinals, the createTable columns, the bindValues
 * indexes (ordinal plus one) and the cursor offsets, so all four must change together. For
 * example, title is ordinal 6, bind index 7 and offset + 6. The primary key is the entity's int
 * id, stored in _id and handled as a Long by the DAO; it always comes from the entity rather than
 * being generated by the database. createTable must run before the other methods use the table.
 */
package com.galdetec.saleassistant.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.entity.ScheduleEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "tb_xbb_schedule".
*/
public class ScheduleDao extends AbstractDao<ScheduleEntity, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "tb_xbb_schedule";

    /**
     * Properties of entity ScheduleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the single key property and a primitive int, while the DAO's key type is Long;
         * getKey and updateKeyAfterInsert widen it.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "_id");
        public final static Property StaffId = new Property(1, int.class, "staffId", false, "staff_id");
        /**
         * From here on the properties are boxed or String types that may be null; only Id and
         * StaffId are primitive, matching the two NOT NULL columns.
         */
        public final static Property TriggerTime = new Property(2, Integer.class, "triggerTime", false, "trigger_time");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property StartTime = new Property(4, Integer.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(5, Integer.class, "endTime", false, "end_time");
        public final static Property Title = new Property(6, String.class, "title", false, "title");
        public final static Property Address = new Property(7, String.class, "address", false, "address");
        public final static Property CircleType = new Property(8, Integer.class, "circleType", false, "circle_type");
        public final static Property AddTime = new Property(9, Integer.class, "addTime", false, "add_time");
        public final static Property UpdateTime = new Property(10, Integer.class, "updateTime", false, "update_time");
        public final static Property Del = new Property(11, Integer.class, "del", false, "del");
        public final static Property Realnames = new Property(12, String.class, "realnames", false, "realnames");
        public final static Property Staffs = new Property(13, String.class, "staffs", false, "staffs");
        public final static Property Realname = new Property(14, String.class, "realname", false, "realname");
        public final static Property SourceType = new Property(15, Integer.class, "sourceType", false, "source_type");
        public final static Property RefId = new Property(16, Integer.class, "refId", false, "ref_id");
        public final static Property RefName = new Property(17, String.class, "refName", false, "ref_name");
    };


    /**
     * Builds the DAO from the table configuration alone; the overload below also ties it to a
     * DaoSession.
     */
    public ScheduleDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id. Because
        // bindValues always binds the entity's id, the stored key is whatever value the entity
        // carries.
        db.execSQL("CREATE TABLE " + constraint + "'tb_xbb_schedule' (" +
                "'_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'staff_id' INTEGER NOT NULL ," + // 1: staffId
                "'trigger_time' INTEGER," + // 2: triggerTime
                "'content' TEXT," + // 3: content
                "'start_time' INTEGER," + // 4: startTime
                "'end_time' INTEGER," + // 5: endTime
                "'title' TEXT," + // 6: title
                "'address' TEXT," + // 7: address
                "'circle_type' INTEGER," + // 8: circleType
                "'add_time' INTEGER," + // 9: addTime
                "'update_time' INTEGER," + // 10: updateTime
                "'del' INTEGER," + // 11: del
                "'realnames' TEXT," + // 12: realnames
                "'staffs' TEXT," + // 13: staffs
                "'realname' TEXT," + // 14: realname
                "'source_type' INTEGER," + // 15: sourceType
                "'ref_id' INTEGER," + // 16: refId
                "'ref_name' TEXT);"); // 17: refName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing; dropping it
        // removes every stored schedule row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tb_xbb_schedule'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScheduleEntity entity) {
        // Bindings are cleared first because each nullable field is bound only when it is
        // non-null. An unbound parameter then reaches SQLite as NULL, instead of keeping a value
        // from an earlier entity bound to the same statement.
        stmt.clearBindings();
 
        // id and staffId are primitives and are bound unconditionally; an id that already exists
        // in the table makes a plain INSERT fail on the primary key constraint.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getStaffId());
 
        Integer triggerTime = entity.getTriggerTime();
        if (triggerTime != null) {
            stmt.bindLong(3, triggerTime);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Integer startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(5, startTime);
        }
 
        Integer endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(6, endTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
 
        Integer circleType = entity.getCircleType();
        if (circleType != null) {
            stmt.bindLong(9, circleType);
        }
 
        Integer addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindLong(10, addTime);
        }
 
        Integer updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }
 
        Integer del = entity.getDel();
        if (del != null) {
            stmt.bindLong(12, del);
        }
 
        String realnames = entity.getRealnames();
        if (realnames != null) {
            stmt.bindString(13, realnames);
        }
 
        String staffs = entity.getStaffs();
        if (staffs != null) {
            stmt.bindString(14, staffs);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(15, realname);
        }
 
        Integer sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindLong(16, sourceType);
        }
 
        Integer refId = entity.getRefId();
        if (refId != null) {
            stmt.bindLong(17, refId);
        }
 
        String refName = entity.getRefName();
        if (refName != null) {
            // refName is bound at index 18, the last of the eighteen parameters, which matches
            // ordinal 17 and the final column in createTable.
            stmt.bindString(18, refName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id as a long from offset + 0 to match the Long key type, even though the entity
        // stores the id as an int.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleEntity readEntity(Cursor cursor, int offset) {
        // Creates a new ScheduleEntity from the columns starting at offset. id and staffId are
        // read directly because their columns are NOT NULL, and every other column is checked with
        // isNull so that SQL NULL becomes Java null.
        ScheduleEntity entity = new ScheduleEntity(
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // staffId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // triggerTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // circleType
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // addTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // updateTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // del
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // realnames
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // staffs
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // realname
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sourceType
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // refId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // refName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleEntity entity, int offset) {
        // Refreshes an existing entity in place, with the same column order and null handling as
        // the constructor form above, so the two readEntity methods must be changed together.
        entity.setId(cursor.getInt(offset + 0));
        entity.setStaffId(cursor.getInt(offset + 1));
        entity.setTriggerTime(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCircleType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAddTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDel(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRealnames(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStaffs(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRealname(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSourceType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRefId(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRefName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ScheduleEntity entity, long rowId) {
        // Returns the entity's own id widened to Long and ignores rowId; because _id is SQLite's
        // row id, the two agree after a successful insert.
        return (long)entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ScheduleEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return (long)entity.getId();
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

/*
 * Maps Staff objects to rows of the tb_xbb_im_staff SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema statically. The base class calls bindValues to write
 * an entity into a prepared insert or update statement, and calls readKey and readEntity to turn
 * cursor rows back into objects. These methods share one fixed column order, matching the ordinals
 * in StaffDao$Properties: column i is read from cursor position offset+i and bound to statement
 * parameter i+1. The primary key is the entity's own id rather than a generated row id, so getKey
 * and updateKeyAfterInsert both return that id.
 */
package com.galdetec.saleassistant.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.entity.Staff;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "tb_xbb_im_staff".
*/
public class StaffDao extends AbstractDao<Staff, Long> {

    /**
     * Table name used by both createTable and dropTable, where it is wrapped in single quotes
     * inside the SQL.
     */
    public static final String TABLENAME = "tb_xbb_im_staff";

    public StaffDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This variant also passes the session to the base class; the other constructor passes only
     * the config.
     */
    public StaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'company_id' INTEGER," + // 1: companyId
                "'user_id' INTEGER," + // 2: userId
                "'realname' TEXT NOT NULL ," + // 3: realname
                "'tel_token' TEXT," + // 4: telToken
                "'tel_platform' TEXT," + // 5: telPlatform
                "'dep_id' INTEGER," + // 6: depId
                "'is_dismission' INTEGER," + // 7: isDismission
                "'sex' INTEGER," + // 8: sex
                "'email' TEXT," + // 9: email
                "'avatar' TEXT," + // 10: avatar
                "'role_ids' TEXT," + // 11: roleIds
                "'position' TEXT," + // 12: position
                "'has_sub' INTEGER," + // 13: hasSub
                "'has_parent' INTEGER," + // 14: hasParent
                "'is_admin' INTEGER," + // 15: isAdmin
                "'is_boss' INTEGER," + // 16: isBoss
                "'is_login' INTEGER," + // 17: isLogin
                "'add_time' INTEGER," + // 18: addTime
                "'update_time' INTEGER," + // 19: updateTime
                "'del' INTEGER," + // 20: del
                "'mobile' TEXT NOT NULL ," + // 21: mobile
                "'dep_name' TEXT," + // 22: depName
                "'has_business_card' INTEGER," + // 23: hasBusinessCard
                "'company_name' TEXT," + // 24: companyName
                "'performance_type' INTEGER);"); // 25: performanceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Staff entity) {
        // The statement object is reused across entities. Clearing first resets every parameter to
        // NULL, so a null field skipped below is stored as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // The id is unboxed for bindLong, so an entity with a null id throws a
        // NullPointerException here. The id must be set before insert or update.
        stmt.bindLong(1, entity.getId());
 
        Integer companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(2, companyId);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        // Bound without a null check because the column is NOT NULL. Android's bindString rejects
        // a null argument, so realname must be non-null.
        stmt.bindString(4, entity.getRealname());
 
        String telToken = entity.getTelToken();
        if (telToken != null) {
            stmt.bindString(5, telToken);
        }
 
        String telPlatform = entity.getTelPlatform();
        if (telPlatform != null) {
            stmt.bindString(6, telPlatform);
        }
 
        Integer depId = entity.getDepId();
        if (depId != null) {
            stmt.bindLong(7, depId);
        }
 
        Integer isDismission = entity.getIsDismission();
        if (isDismission != null) {
            stmt.bindLong(8, isDismission);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(9, sex);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
 
        String roleIds = entity.getRoleIds();
        if (roleIds != null) {
            stmt.bindString(12, roleIds);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(13, position);
        }
 
        Integer hasSub = entity.getHasSub();
        if (hasSub != null) {
            stmt.bindLong(14, hasSub);
        }
 
        Integer hasParent = entity.getHasParent();
        if (hasParent != null) {
            stmt.bindLong(15, hasParent);
        }
 
        Integer isAdmin = entity.getIsAdmin();
        if (isAdmin != null) {
            stmt.bindLong(16, isAdmin);
        }
 
        Integer isBoss = entity.getIsBoss();
        if (isBoss != null) {
            stmt.bindLong(17, isBoss);
        }
 
        Integer isLogin = entity.getIsLogin();
        if (isLogin != null) {
            stmt.bindLong(18, isLogin);
        }
 
        Integer addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindLong(19, addTime);
        }
 
        Integer updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(20, updateTime);
        }
 
        Integer del = entity.getDel();
        if (del != null) {
            stmt.bindLong(21, del);
        }
        // Same requirement as realname: mobile must be non-null, matching its NOT NULL column.
        stmt.bindString(22, entity.getMobile());
 
        String depName = entity.getDepName();
        if (depName != null) {
            stmt.bindString(23, depName);
        }
 
        Integer hasBusinessCard = entity.getHasBusinessCard();
        if (hasBusinessCard != null) {
            stmt.bindLong(24, hasBusinessCard);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(25, companyName);
        }
 
        Integer performanceType = entity.getPerformanceType();
        if (performanceType != null) {
            // Parameter indexes are 1-based, one above each column's ordinal. performanceType is
            // ordinal 25, so it binds to index 26.
            stmt.bindLong(26, performanceType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first Staff column. The offset lets the same code read Staff
        // columns that start partway through a joined row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Staff readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first because Cursor.getInt returns 0 for
        // NULL. For example, a row with company_id NULL yields companyId null here, not 0.
        // realname (offset+3) and mobile (offset+21) are read directly because their columns
        // cannot be NULL.
        Staff entity = new Staff( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // companyId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // userId
            cursor.getString(offset + 3), // realname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // telToken
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // telPlatform
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // depId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isDismission
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sex
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // avatar
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // roleIds
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // position
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // hasSub
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // hasParent
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isAdmin
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isBoss
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // isLogin
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // addTime
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // updateTime
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // del
            cursor.getString(offset + 21), // mobile
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // depName
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // hasBusinessCard
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // companyName
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // performanceType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Staff entity, int offset) {
        // Refills an existing Staff in place from the row at offset. It applies the same column
        // order and null checks as the constructor-based readEntity above, so the two methods must
        // change together.
        entity.setId(cursor.getInt(offset + 0));
        entity.setCompanyId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRealname(cursor.getString(offset + 3));
        entity.setTelToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTelPlatform(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDepId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsDismission(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRoleIds(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPosition(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHasSub(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setHasParent(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsAdmin(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsBoss(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIsLogin(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setAddTime(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setUpdateTime(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setDel(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setMobile(cursor.getString(offset + 21));
        entity.setDepName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHasBusinessCard(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setCompanyName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPerformanceType(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Staff entity, long rowId) {
        // The rowId from SQLite is ignored. The entity already carries its own primary key, so
        // that key is returned widened to long; for example, id 42 gives 42L. The entity itself is
        // not modified.
        return (long) entity.getId().intValue();
    }
    
    @Override
    public Long getKey(Staff entity) {
        // A null entity yields a null key. For a non-null entity with a null id, intValue throws a
        // NullPointerException.
        if(entity != null) {
            return Long.valueOf(entity.getId().intValue());
        } else {
            return null;
        }
    }      
    
    @Override
    protected boolean isEntityUpdateable() {
        // Reports to AbstractDao that Staff objects are updatable entities rather than read-only
        // ones.
        return true;
    }
    
}

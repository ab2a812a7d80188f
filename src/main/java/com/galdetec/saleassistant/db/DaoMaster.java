package com.galdetec.saleassistant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdetec.saleassistant.db.dao.ConversationDao;
import com.galdetec.saleassistant.db.dao.IMGroupDao;
import com.galdetec.saleassistant.db.dao.MessageDao;
import com.galdetec.saleassistant.db.dao.ScheduleDao;
import com.galdetec.saleassistant.db.dao.StaffDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MessageDao.createTable(db, ifNotExists);
        ScheduleDao.createTable(db, ifNotExists);
        StaffDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        IMGroupDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MessageDao.dropTable(db, ifExists);
        ScheduleDao.dropTable(db, ifExists);
        StaffDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        IMGroupDao.dropTable(db, ifExists);
    }
    
    /**
     * Creates all tables when the database is first made. Subclasses decide what an upgrade does.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageDao.class);
        registerDaoClass(ScheduleDao.class);
        registerDaoClass(StaffDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(IMGroupDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

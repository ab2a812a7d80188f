package com.galdetec.saleassistant.db;

import android.database.sqlite.SQLiteDatabase;

import com.galdetec.saleassistant.db.dao.ConversationDao;
import com.galdetec.saleassistant.db.dao.IMGroupDao;
import com.galdetec.saleassistant.db.dao.MessageDao;
import com.galdetec.saleassistant.db.dao.ScheduleDao;
import com.galdetec.saleassistant.db.dao.StaffDao;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.IMGroup;
import com.galdetec.saleassistant.entity.im.Message;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig staffDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig iMGroupDaoConfig;

    private final MessageDao messageDao;
    private final ScheduleDao scheduleDao;
    private final StaffDao staffDao;
    private final ConversationDao conversationDao;
    private final IMGroupDao iMGroupDao;

    /**
     * Each session works on clones of the master's configs, so every session gets its own
     * identity scope.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        staffDaoConfig = daoConfigMap.get(StaffDao.class).clone();
        staffDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        iMGroupDaoConfig = daoConfigMap.get(IMGroupDao.class).clone();
        iMGroupDaoConfig.initIdentityScope(type);

        messageDao = new MessageDao(messageDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        staffDao = new StaffDao(staffDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        iMGroupDao = new IMGroupDao(iMGroupDaoConfig, this);

        registerDao(Message.class, messageDao);
        registerDao(ScheduleEntity.class, scheduleDao);
        registerDao(Staff.class, staffDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(IMGroup.class, iMGroupDao);
    }
    
    /** Empties every DAO's identity scope (cached entities). */
    public void clear() {
        messageDaoConfig.getIdentityScope().clear();
        scheduleDaoConfig.getIdentityScope().clear();
        staffDaoConfig.getIdentityScope().clear();
        conversationDaoConfig.getIdentityScope().clear();
        iMGroupDaoConfig.getIdentityScope().clear();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public StaffDao getStaffDao() {
        return staffDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public IMGroupDao getIMGroupDao() {
        return iMGroupDao;
    }

}

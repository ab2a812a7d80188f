/*
 * Re-arms schedule alarms after the device boots. On ACTION_BOOT_COMPLETED it shows a toast, loads
 * every ScheduleEntity from the local database and passes each one whose notify time, as computed
 * by ScheduleAlarmManager, is now or later to startAlarm; schedules whose time has passed are
 * skipped. The database is closed on both exit paths.
 */
package com.galdetec.saleassistant.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ScheduleDao;
import com.galdetec.saleassistant.entity.ScheduleEntity;

import java.util.Calendar;
import java.util.List;

public class BootReceiver extends BroadcastReceiver {
	
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ScheduleDao scheduleDao;
	private SQLiteDatabase database;
	
	private void openDatabase(Context context,String dbname,SQLiteDatabase.CursorFactory factory){
		
		database = new UpgradeOpenHelper(context, dbname, factory).getWritableDatabase();
		
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		scheduleDao = daoSession.getScheduleDao();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			openDatabase(context,"xbb",null);
			
			String toastText = "You have Receiver Broadcast";
			Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
			
			Log.i("xyz", "system restart");
			
			List<ScheduleEntity> scheduleList = null;
			scheduleList = scheduleDao.queryBuilder().list();
		
			if(scheduleList == null) {
				database.close();
				return;
			}
		
			ScheduleAlarmManager manager = ScheduleAlarmManager.getInstance();
			for(ScheduleEntity scheduleEntity:scheduleList)
			{
				Calendar notifyTime =manager.getNotifyTime(scheduleEntity);
				// A compareTo result of 0 or more means the notify time is not before the current
				// moment.
				if(notifyTime.compareTo(Calendar.getInstance()) >= 0)
					manager.startAlarm(scheduleEntity, context);
			}
			database.close();
		}
		
	}
}

/*
 * Handles a schedule alarm broadcast: the schedule id arrives as an int extra, the matching
 * ScheduleEntity is read from the local database, and the user is alerted both by opening
 * AlarmActivity and by posting a notification. The database is opened on each broadcast and closed
 * right after the query, before any alert work. If no schedule matches the id, nothing is shown.
 */
package com.galdetec.saleassistant.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.AlarmActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;
import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ScheduleDao;
import com.galdetec.saleassistant.entity.ScheduleEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AlarmReceiver extends WakefulBroadcastReceiver{

	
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
		
		
		openDatabase(context,"xbb",null);
		
		Log.i("xyz", "onReceive restart");
		
		// A missing extra gives id 0, which is then looked up like any other id.
		int receivedID = intent.getIntExtra("com.galdetec.xbb.intent.SCHEDULE_BROAD", 0);
		
		String content;
		int startTime;
		int endTime;
		
		
		QueryBuilder<ScheduleEntity>  qb= scheduleDao.queryBuilder();
		qb.where(ScheduleDao.Properties.Id.eq(receivedID));
		List<ScheduleEntity> preQueryOfMonth = qb.list();
		database.close();
		
		// An empty result, e.g. a schedule deleted after its alarm was set, ends the broadcast
		// with no alert.
		if(preQueryOfMonth==null || preQueryOfMonth.size()==0)
			return;
		
		ScheduleEntity scheduleEntity = preQueryOfMonth.get(0);
		
		content = scheduleEntity.getContent();
		
		//启动详细界面的intent
		
		Intent detailIntent = new Intent(context,ScheduleDetailActivity.class);
		detailIntent.putExtra("scheduleId", receivedID);
		
		// The schedule id is the request code, so each schedule keeps its own pending intent;
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,receivedID , detailIntent, PendingIntent.FLAG_UPDATE_CURRENT );
		
		// Falls back to the default ringtone when no alarm sound is set.
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alarmSound == null)
		{
			alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.push)
		.setContentTitle(context.getResources().getString(R.string.app_name))
		.setTicker(content)
		.setContentText(content)
		.setSound(alarmSound)
		.setContentIntent(pendingIntent)
		.setAutoCancel(true)
		.setOnlyAlertOnce(true);


		Intent alarmIntent = new Intent(context,AlarmActivity.class);
		
		startTime = scheduleEntity.getStartTime();
		endTime = scheduleEntity.getEndTime();
		alarmIntent.putExtra("receivedID",receivedID);
		alarmIntent.putExtra("title",content);
		
		alarmIntent.putExtra("startTime",startTime);
		alarmIntent.putExtra("endTime",endTime);
		
		// Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK.
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Logger.i("xyz", " go to alarmIntent");
		context.startActivity(alarmIntent);
		
	
		Notification notification = mBuilder.build();
		// FLAG_INSISTENT repeats the sound until the notification is cancelled or opened; using
		// the schedule id as the notification id makes a later alarm for the same schedule replace
		// the earlier one.
		notification.flags |= Notification.FLAG_INSISTENT;
		NotificationManager mNotifyMgr =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		mNotifyMgr.notify(receivedID,notification);
	}
}

/*
 * Shows a full-screen reminder that lights the screen and appears over the lock screen, filled
 * from the launching intent's "title" and "startTime" extras. onCreate sets the window flags and
 * finds the views. onStart fills the texts, and it also runs after onNewIntent has swapped in a
 * new intent. When the "receivedID" extra is zero or more, onStart makes the layout open
 * ScheduleDetailActivity for that id. The same id names the status-bar notification, which
 * cancelNotification removes when the screen is destroyed, when its visible-behind state is
 * canceled, or when Back or Home is pressed.
 */
package com.galdetec.saleassistant.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;

public class AlarmActivity extends Activity {

    /**
     * -1 means there is no notification; cancelNotification and the click setup in onStart act
     * only on values of zero or more.
     */
    private int notificationId = -1;

    private TextView contentView;

    private TextView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();

        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON

                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {

            // When the screen is off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on as
            // the lock is acquired. The lock is released at once, which leaves the window flags
            // above to keep the screen on while this activity shows.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wakeLock.acquire();
            wakeLock.release();
        }
        win.setContentView(R.layout.activity_alarm);
        contentView = (TextView) this.findViewById(R.id.content_textView);
        timeView = (TextView) this.findViewById(R.id.time_textView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the onStart which follows reads the new reminder's
        // extras rather than those of the first one.
        this.setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String content = this.getIntent().getStringExtra("title");
        // A missing startTime becomes -1 and is still passed to DateUtils for formatting.
        String time = DateUtils.getString(Integer.valueOf(this.getIntent().getIntExtra("startTime", -1)), DateUtils.TIME_FORMAT);
        contentView.setText(content);
        timeView.setText(time);
        /*
         * 获取查看或者取消的ID
         */
        notificationId = this.getIntent().getIntExtra("receivedID", -1);
        if (notificationId >= 0) {
            Intent intent = new Intent(this, ScheduleDetailActivity.class);
            intent.putExtra("scheduleId", notificationId);
            this.findViewById(R.id.linearLayout).setOnClickListener(new StartIntentOnClickListener(this, intent));
        }
    }

    /**
     * 取消通知
     */
    final void cancelNotification() {
        if (notificationId >= 0) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }

    @Override
    public void onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
        cancelNotification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelNotification();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i("xyz", keyCode + " " + event.toString());
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            cancelNotification();
        }
        return super.onKeyDown(keyCode, event);
    }

}

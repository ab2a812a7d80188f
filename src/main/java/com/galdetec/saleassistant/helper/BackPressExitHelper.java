package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galdetec.saleassistant.app.AppManager;

/**
 * 再按一次返回键退出程序
 */
public class BackPressExitHelper {

    /** 两次返回键之间的最长间隔(毫秒) */
    private static final long EXIT_INTERVAL = 2000;

    private Activity activity;

    private long lastPressTime;

    public BackPressExitHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first back press only shows a hint. A second one within two seconds closes every open
     * activity. Returns true when the back key was handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastPressTime > EXIT_INTERVAL) {
            lastPressTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            AppManager.getAppManager().finishAllActivity();
            activity.finish();
        }
        return true;
    }
}

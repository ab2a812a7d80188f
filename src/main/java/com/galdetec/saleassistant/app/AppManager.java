/*
 * Tracks open activities in one static stack, in the order addActivity pushes them, and finishes
 * them on request. Only the first addActivity creates the stack, so currentActivity and the
 * finishActivity forms need at least one earlier add. Finishing one activity removes it from the
 * stack and then calls finish. finishAllActivity finishes every entry oldest first and clears the
 * stack once at the end. AppExit calls logout, finishAllActivity, a package restart and a process
 * exit in that order.
 */
package com.galdetec.saleassistant.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.soldarex.sdk.account.AccountService;
import com.galdetec.android.common.log.Logger;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 *
 */
public class AppManager {

    private static Stack<Activity> activityStack;

    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单例模式
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 获取Activity堆栈
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;

    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Duplicates are not checked, so adding the same activity twice leaves two entries, and
        // finishActivity removes only the first of them.
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        // Activities that are no longer in the stack are ignored, so a repeated call finishes
        // nothing.
        if (activity != null && activityStack.contains(activity)) {
            activityStack.remove(activity);
            activity.finish();

        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // 遍历副本，避免在遍历时从堆栈中移除元素
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // This matches on exact class equality, so instances of subclasses are not matched.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {

        if (activityStack != null && activityStack.size() > 0) {
            // The loop reads by index and removes nothing, so indices stay valid, and the single
            // clear afterwards empties the stack.
            for (int i = 0; i < activityStack.size(); i++) {
                Activity activity = null;
                try {
                    activity = activityStack.get(i);
                } catch (ArrayIndexOutOfBoundsException e) {
                    Logger.e("AppManager.class", "AppManager.finishAllActivity()发生了奇怪的数组越界问题!");
                    break;
                }
                if (null != activity) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();

        }
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        // Any exception from these steps is caught and discarded, so a failing step skips all the
        // steps after it.
        try {
            AccountService.getInstance(context).logout();
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {

        }
    }
}

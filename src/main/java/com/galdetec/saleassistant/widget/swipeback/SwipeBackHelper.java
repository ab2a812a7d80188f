package com.galdetec.saleassistant.widget.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 给 Activity 加上左边缘右滑返回。onCreate 中调用 onActivityCreate，onPostCreate 中调用 onPostCreate。
 */
public class SwipeBackHelper {

    private Activity activity;

    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 窗口背景改为透明，背景由 SwipeBackLayout 包住的内容自己绘制
     */
    @SuppressWarnings("deprecation")
    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * 把 Activity 的内容移入 SwipeBackLayout
     */
    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}

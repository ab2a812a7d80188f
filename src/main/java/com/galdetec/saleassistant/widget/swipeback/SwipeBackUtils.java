package com.galdetec.saleassistant.widget.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 把 Activity 转为透明窗口，滑动返回时才能看到下面的 Activity
 */
public class SwipeBackUtils {

    private SwipeBackUtils() {
    }

    /**
     * Android 11 and later have a public API for this. Older versions reach the hidden
     * Activity.convertToTranslucent by reflection; if that fails the window stays opaque and the
     * swipe shows a black background.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
            return;
        }
        try {
            Class<?> listenerClass = null;
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = clazz;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
                getActivityOptions.setAccessible(true);
                Object options = getActivityOptions.invoke(activity);
                Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass,
                        ActivityOptions.class);
                convert.setAccessible(true);
                convert.invoke(activity, null, options);
            } else {
                Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass);
                convert.setAccessible(true);
                convert.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
            // 隐藏接口不可用
        }
    }
}

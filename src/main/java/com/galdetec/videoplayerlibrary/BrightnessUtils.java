package com.galdetec.videoplayerlibrary;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 播放界面的亮度调节，亮度取值 0~255，只作用于当前窗口，不修改系统设置
 */
public class BrightnessUtils {

    /**
     * 当前窗口的亮度；窗口未单独设置时取系统亮度
     */
    public static int getLightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0) {
            return (int) (brightness * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * 设置当前窗口的亮度，超出 1~255 的值按边界处理
     */
    public static void setLightness(Activity activity, int value) {
        // 0 would turn some screens completely dark, so 1 is the lowest value used.
        value = Math.max(1, Math.min(255, value));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(lp);
    }
}

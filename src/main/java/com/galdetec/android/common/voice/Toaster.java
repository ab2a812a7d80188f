package com.galdetec.android.common.voice;

import android.content.Context;
import android.widget.Toast;

/**
 * 页面使用的 Toast 提示。同一个 Toaster 连续提示时，新的提示替换还在显示的旧提示。
 */
public class Toaster {

    private Context context;
    private Toast toast;

    public Toaster(Context context) {
        this.context = context;
    }

    private Toast show(CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        toast.show();
        return toast;
    }

    public void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId) {
        show(context.getText(resId), Toast.LENGTH_SHORT);
    }

    public void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public void showLongToast(int resId) {
        show(context.getText(resId), Toast.LENGTH_LONG);
    }

    /**
     * 显示长时间的提示，并返回该 Toast
     */
    public Toast getLongToast(String text) {
        return show(text, Toast.LENGTH_LONG);
    }
}

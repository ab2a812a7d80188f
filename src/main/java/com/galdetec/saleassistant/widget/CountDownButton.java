package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮(获取验证码)。startCountDown 后每秒把 count 减一并显示在文字后，
 * 例如 "获取验证码 (59)"；计数用完后恢复原文字并回调 CountDownListener.onFinish。
 */
public class CountDownButton extends Button {

    /** 剩余秒数 */
    int count;

    /** 倒计时前的文字 */
    String originalText;

    /** 按钮离开窗口后停止倒计时 */
    boolean detached;

    CountDownListener listener;

    final Handler handler = new Handler();

    final Runnable countDownTask = new CountDownRunnable(this);

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOnCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * The label is remembered on the first start only, so a restart never keeps a "(n)" suffix.
     * A countdown already running is replaced.
     */
    public void startCountDown() {
        if (originalText == null) {
            originalText = getText().toString();
        }
        handler.removeCallbacks(countDownTask);
        handler.post(countDownTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        handler.removeCallbacks(countDownTask);
        super.onDetachedFromWindow();
    }
}

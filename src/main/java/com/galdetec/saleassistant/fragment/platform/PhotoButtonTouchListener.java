/*
 * Drives the hold-to-sign gesture on the sign button: pressing resets and shows the progress bar,
 * stamps the start time and starts a timer thread, while lifting the finger sets the start time to
 * zero, which ends that thread's loop, and hides the bar.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

// 处理长按和点起的操作
class PhotoButtonTouchListener implements View.OnTouchListener {
    private final SignListFragment fragment;

    PhotoButtonTouchListener(SignListFragment signListFragment) {
        this.fragment = signListFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                fragment.pressProgressBar.setProgress(0);
                fragment.pressProgressBar.setVisibility(View.VISIBLE);
                fragment.pressStartTime = new Date().getTime();
                fragment.pressElapsedTime = 0;
                PressTimerThread thread = new PressTimerThread(fragment);
                thread.start();
                break;

            // Releasing before two seconds stops the timer before it requests a location, so no
            // sign-in is sent.
            case MotionEvent.ACTION_UP:
                fragment.pressStartTime = 0;
                fragment.pressProgressBar.setVisibility(View.GONE);
                break;
            // Zero stops the timer thread here as well, so a cancelled gesture sends no sign-in.
            case MotionEvent.ACTION_CANCEL:
                fragment.pressStartTime = 0;
                fragment.pressProgressBar.setVisibility(View.GONE);
                break;

        }
        return false;   //需要返回false，返回true则不会触发点击事件
    }
}

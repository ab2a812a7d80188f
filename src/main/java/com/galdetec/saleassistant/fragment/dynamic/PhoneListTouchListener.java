/*
 * Watches touches on a WxMsgFragment view for a downward pull that loads more messages.
 * ACTION_DOWN clears scrollOffset and stores the raw start X in pendingCount and the raw start Y
 * in lastCount. The first ACTION_MOVE marks the gesture as mostly vertical or mostly horizontal,
 * and ACTION_UP checks the vertical distance.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.view.MotionEvent;
import android.view.View;

import com.galdetec.android.common.log.Logger;

class PhoneListTouchListener implements View.OnTouchListener {
    final  WxMsgFragment fragment;

    PhoneListTouchListener(WxMsgFragment wxMsgFragment)
    {
        super();
        fragment = wxMsgFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                fragment.scrollOffset = 0;
                fragment.pendingCount = (int)motionEvent.getRawX();
                fragment.lastCount = (int)motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                Logger.i("xyz", "wx msg up");
                // For example, a vertical gesture from y=100 to y=160 moves 60 px, which is over
                // 50, so hasMore is cleared before loadMessages runs; no further pull can start a
                // load until the fragment sets hasMore again.
                if (fragment.scrollOffset == 2 && fragment.hasMore && (int)motionEvent.getRawY() - fragment.lastCount > 50){
                    Logger.i("xyz", "wx msg getList");
                    fragment.hasMore = false;
                    fragment.loadMessages();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int i = (int)motionEvent.getRawX() - fragment.pendingCount;
                int j = (int)motionEvent.getRawY() - fragment.lastCount;
                // decide once per gesture: 2 = mostly vertical, 1 = mostly horizontal
                if (fragment.scrollOffset == 0){
                    fragment.scrollOffset = i * i <= j * j ? 2 : 1;
                }
                break;
        }
        // Returning false lets the view handle the event normally; only a triggered load consumes
        // it.
        return false;
    }
}

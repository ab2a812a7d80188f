/*
 * Interprets vertical swipes on the conversation list to open or close the panel through
 * MainActivity, keeping gesture state in fields of DynamicPanelFragment. DOWN records the start
 * point, the first MOVE fixes the direction, and UP acts only on a vertical gesture of more than
 * 50 raw pixels.
 */
package com.galdetec.saleassistant.fragment.im;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final DynamicPanelFragment fragment;

    ListTouchListener(DynamicPanelFragment dynamicPanelFragment) {
        fragment = dynamicPanelFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchState = 0;
                fragment.startX = (int) event.getRawX();
                fragment.startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX() - fragment.startX;
                int y = (int) event.getRawY() - fragment.startY;
                if (fragment.touchState == 0) {
                    // The direction is decided once per gesture by comparing squared offsets: dx
                    // 30 and dy 10 give 900 > 100, so horizontal (1); a tie counts as vertical
                    // (2).
                    fragment.touchState = (x * x) > (y * y) ? 1 : 2;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Horizontal or undecided gestures (state 1 or 0) fall through and return false,
                // leaving them to the list.
                if (fragment.touchState != 2) {
                    break;
                } else if (fragment.isOpen) {
                    // While the panel is open, moving up by more than 50 pixels closes it and
                    // consumes the UP event.
                    int moveUp = fragment.startY - (int) event.getRawY();
                    if (moveUp > 50) {
                        fragment.mainActivity.close();
                        return true;
                    }
                } else if (fragment.atTop) {
                    // While it is closed, moving down by more than 50 pixels opens it, but only
                    // when the list is already at its top.
                    int down = (int) event.getRawY() - fragment.startY;
                    if (down > 50) {
                        fragment.mainActivity.open();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the ListView keep handling scrolls and clicks.
        return false;
    }
}

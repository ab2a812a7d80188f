/*
 * Turns touches on the player into gestures. A press stores its start point, and each move past
 * the marginPx dead zone is classed as vertical or horizontal. Vertical drags change brightness on
 * the left half of the screen and volume on the right, while horizontal drags seek. A release
 * within marginPx of the press point toggles the controls.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {

    final VideoPlayerActivity activity;

    PlayerTouchListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchStartX = touchX;
                activity.touchStartY = touchY;
                // The press point is kept in lastPosition and lastVolume as whole pixels, for the
                // tap test on release.
                activity.lastPosition = (int) touchX;
                activity.lastVolume = (int) touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = touchX - activity.touchStartX;
                float deltaY = touchY - activity.touchStartY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                // 1 = vertical swipe, 0 = horizontal swipe
                int scrollDirection;

                // Example with marginPx 10: a move of (5, -30) is vertical, and on the right half
                // the negative deltaY calls increaseVolume(30).
                if (absDeltaX > activity.marginPx && absDeltaY > activity.marginPx) {
                    if (absDeltaX < absDeltaY) {
                        scrollDirection = 1;
                    } else {
                        scrollDirection = 0;
                    }
                } else if (absDeltaX < activity.marginPx && absDeltaY > activity.marginPx) {
                    scrollDirection = 1;
                } else if (absDeltaX > activity.marginPx && absDeltaY < activity.marginPx) {
                    scrollDirection = 0;
                } else {
                    // When both deltas are within the margin, the start point is kept, so small
                    // moves add up until one passes the margin.
                    break;
                }

                if (scrollDirection != 0) {
                    if (touchX < activity.screenWidth / 2.0F) {
                        if (deltaY > 0) {
                            activity.decreaseBrightness(Math.abs(deltaY));
                        } else if (deltaY < 0) {
                            activity.increaseBrightness(Math.abs(deltaY));
                        }
                    } else {
                        if (deltaY > 0) {
                            activity.decreaseVolume(Math.abs(deltaY));
                        } else if (deltaY < 0) {
                            activity.increaseVolume(Math.abs(deltaY));
                        }
                    }
                } else {
                    if (deltaX > 0) {
                        activity.seekForward(Math.abs(deltaX));
                    } else if (deltaX < 0) {
                        activity.seekBackward(Math.abs(deltaX));
                    }
                }

                // The start point moves to the current point, so each later move reports only the
                // change since the last one.
                activity.touchStartX = touchX;
                activity.touchStartY = touchY;
                break;
            case MotionEvent.ACTION_UP:
                // A release more than marginPx from the press point counts as a swipe and skips
                // the toggle.
                if (Math.abs(touchX - activity.lastPosition) > activity.marginPx ||
                        Math.abs(touchY - activity.lastVolume) > activity.marginPx) {
                    activity.controlsVisible = false;
                }

                activity.touchStartX = 0;
                activity.touchStartY = 0;
                activity.lastPosition = 0;

                if (activity.controlsVisible) {
                    activity.toggleControls();
                }
                // controlsVisible is set back to true, ready for the next touch.
                activity.controlsVisible = true;
                break;
            default:
                break;
        }
        // Returning true consumes the press, so the view keeps receiving the move and release
        // events.
        return true;
    }
}

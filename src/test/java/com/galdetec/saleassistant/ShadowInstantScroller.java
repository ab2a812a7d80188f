package com.galdetec.saleassistant;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Under Robolectric's paused clock a scroll animation never ends, so a view that re-posts itself
 * until its scroller finishes (the pull-to-refresh header) would spin for ever: here every scroll
 * jumps to its end at once. The jump is one frame that is still running (so a view that moves by
 * each frame's offset, as the pull-to-refresh layout's auto refresh does, gets there); the next
 * frame finishes.
 */
@Implements(Scroller.class)
public class ShadowInstantScroller {

    @RealObject
    private Scroller scroller;

    private boolean atEnd;

    @Implementation
    protected void startScroll(int startX, int startY, int dx, int dy, int duration) {
        atEnd = false;
        reflector(ScrollerReflector.class, scroller).startScroll(startX, startY, dx, dy, duration);
    }

    @Implementation
    protected boolean computeScrollOffset() {
        if (scroller.isFinished()) {
            return false;
        }
        if (atEnd) {
            scroller.abortAnimation();
            atEnd = false;
        } else {
            ReflectionHelpers.setField(scroller, "mCurrX", scroller.getFinalX());
            ReflectionHelpers.setField(scroller, "mCurrY", scroller.getFinalY());
            atEnd = true;
        }
        return true;
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        void startScroll(int startX, int startY, int dx, int dy, int duration);
    }
}

package com.galdetec.saleassistant;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Under Robolectric's paused clock a scroll animation never ends, so a view that re-posts itself
 * until its scroller finishes (the pull-to-refresh header) would spin for ever: here every scroll
 * jumps to its end at once.
 */
@Implements(Scroller.class)
public class ShadowInstantScroller {

    @RealObject
    private Scroller scroller;

    /** True after the jump to the end was reported and before the scroll is ended. */
    private boolean atEnd;

    /**
     * The first call reports the scroll at its end but still running (so a view that moves by the
     * scroller's current position, like the pull-to-refresh header, makes the whole move and its
     * auto refresh starts); the next call ends it.
     */
    @Implementation
    protected boolean computeScrollOffset() {
        if (scroller.isFinished()) {
            return false;
        }
        if (atEnd) {
            atEnd = false;
            scroller.abortAnimation();
            return false;
        }
        atEnd = true;
        ReflectionHelpers.setField(scroller, "mCurrX", scroller.getFinalX());
        ReflectionHelpers.setField(scroller, "mCurrY", scroller.getFinalY());
        return true;
    }
}

package com.galdetec.saleassistant;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Under Robolectric's paused clock a scroll animation never ends, so a view that re-posts itself
 * until its scroller finishes (the pull-to-refresh header) would spin for ever: here every scroll
 * jumps to its end at once: one frame at the end, still running (so a caller that moves by each
 * frame's delta, as the pull-to-refresh frame's auto refresh does, gets there), then finished.
 */
@Implements(Scroller.class)
public class ShadowInstantScroller {

    @RealObject
    private Scroller scroller;

    @Implementation
    protected boolean computeScrollOffset() {
        if (scroller.isFinished()) {
            return false;
        }
        if (scroller.getCurrX() != scroller.getFinalX() || scroller.getCurrY() != scroller.getFinalY()) {
            ReflectionHelpers.setField(scroller, "mCurrX", scroller.getFinalX());
            ReflectionHelpers.setField(scroller, "mCurrY", scroller.getFinalY());
            return true;
        }
        scroller.abortAnimation();
        return true;
    }
}

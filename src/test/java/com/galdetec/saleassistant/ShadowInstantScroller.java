package com.galdetec.saleassistant;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Under Robolectric's paused clock a scroll animation never ends, so a view that re-posts itself
 * until its scroller finishes (the pull-to-refresh header) would spin for ever: here every scroll
 * jumps to its end at once.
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
        scroller.abortAnimation();
        return true;
    }
}

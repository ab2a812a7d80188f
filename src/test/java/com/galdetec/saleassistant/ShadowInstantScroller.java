package com.galdetec.saleassistant;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Under Robolectric's paused clock a scroll animation never ends, so a view that re-posts itself
 * until its scroller finishes (the pull-to-refresh header) would spin for ever: here every scroll
 * jumps to its end at once, as one last step that the caller still takes (so the pull-to-refresh
 * header reaches its refresh line and an automatic refresh starts).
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
        if (scroller.getCurrX() == scroller.getFinalX() && scroller.getCurrY() == scroller.getFinalY()) {
            scroller.forceFinished(true);
            return false;
        }
        scroller.abortAnimation();
        scroller.forceFinished(false);
        return true;
    }
}

/*
 * Tracks whether the conversation list sits at its top or bottom edge and stores this in the
 * fragment's atTop and atBottom flags, which ListTouchListener reads before letting a downward
 * drag open the panel.
 */
package com.galdetec.saleassistant.fragment.im;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final DynamicPanelFragment fragment;

    ListScrollListener(DynamicPanelFragment dynamicPanelFragment) {
        fragment = dynamicPanelFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With no visible rows, the list counts as being both at the top and at the bottom.
        if (visibleItemCount < 1) {
            fragment.atTop = true;
            fragment.atBottom = true;
        }
        if (visibleItemCount > 0 && firstVisibleItem == 0) {
            View view1 = view.getChildAt(0);
            int top = view1.getTop();
            // atTop is true only when the first row's top is not above the list edge, e.g. a top
            // of -12 after a partial scroll gives false.
            fragment.atTop = top >= 0;
        } else if (totalItemCount > 0
                && view.getLastVisiblePosition() == (totalItemCount - 1)) {
            View view1 = view.getChildAt(view.getChildCount() - 1);
            int bottom1 = view1.getBottom();
            int bottom2 = view.getHeight();
            if (bottom1 == bottom2) {
                fragment.atBottom = true;
            }
        } else if (visibleItemCount > 0) {
            // Any other position with visible rows clears atBottom; atTop keeps its previous value
            // in this branch.
            fragment.atBottom = false;
        }
    }
}

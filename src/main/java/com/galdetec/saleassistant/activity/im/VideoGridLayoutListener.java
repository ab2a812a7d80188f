/*
 * Sizes video thumbnails once the grid has a width. The column count is how many
 * thumbnail-plus-spacing slots fit, and each item's height becomes the column width minus the
 * spacing. Example: width 720, size 200 and spacing 40 give 3 columns and a height of 200.
 */
package com.galdetec.saleassistant.activity.im;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

class VideoGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImChooseVideoActivity activity;

    VideoGridLayoutListener(ImChooseVideoActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        final int numColumns = (int) Math.floor(activity.gridView.getWidth() / (activity.thumbnailSize + activity.thumbnailSpacing));
        if (numColumns > 0) {
            final int columnWidth = (activity.gridView.getWidth() / numColumns) - activity.thumbnailSpacing;
            activity.adapter.setItemHeight(columnWidth);
            // Removed only after a positive column count, so a zero-width pass waits for the next
            // layout.
            activity.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}

/*
 * Squares the round progress bar after layout by cutting its width to its height when it is wider
 * than tall; otherwise the bar is left alone.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.util.Log;
import android.widget.LinearLayout;

class RoundProgressSizer
        implements Runnable {

    final ProgressPageFragment owner;

    RoundProgressSizer(ProgressPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int width = owner.progressBar.getWidth();
        int height = owner.progressBar.getHeight();
        Log.i("xyz roundProgress", " width height " + width + " " + height);
        if (width > height) {
            // New LinearLayout params replace the old ones, dropping any margins or weight.
            owner.progressBar.setLayoutParams(new LinearLayout.LayoutParams(height, height));
        }
    }
}

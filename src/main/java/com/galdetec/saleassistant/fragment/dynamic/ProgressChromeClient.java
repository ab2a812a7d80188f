/*
 * Hides WebPageFragment's loading bar once the page in HTML-content mode reports 100 percent;
 * lower values leave the bar shown.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient
        extends WebChromeClient {

    final WebPageFragment owner;

    ProgressChromeClient(WebPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }
}

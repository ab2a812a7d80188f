/*
 * Hides the owning WebPageFragment's progress bar once the WebView reports a load progress of 100;
 * lower values leave it as it is, and nothing here shows it again.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 功能:内部WebChromeClient类
 */
class WebProgressClient extends WebChromeClient {
    final WebPageFragment owner;

    WebProgressClient(WebPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }
}

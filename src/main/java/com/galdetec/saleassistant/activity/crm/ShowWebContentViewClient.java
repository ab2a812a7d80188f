/*
 * Keeps link navigation inside the same WebView. Each requested URL is loaded into the view, and
 * returning true stops the system from opening it elsewhere.
 */
package com.galdetec.saleassistant.activity.crm;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShowWebContentViewClient extends WebViewClient {
     final ShowWebContentActivity activity;
    ShowWebContentViewClient (ShowWebContentActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

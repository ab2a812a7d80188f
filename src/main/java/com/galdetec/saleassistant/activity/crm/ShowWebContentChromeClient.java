/*
 * Web chrome client that copies each page title reported by the WebView into the hosting
 * activity's title bar, after the default handling runs.
 */
package com.galdetec.saleassistant.activity.crm;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShowWebContentChromeClient extends WebChromeClient {
    final ShowWebContentActivity activity;
     ShowWebContentChromeClient (ShowWebContentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitleBarTitle(title);
    }
}

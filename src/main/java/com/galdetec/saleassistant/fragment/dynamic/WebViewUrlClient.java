/*
 * Keeps link clicks inside the same WebView by loading each requested URL into it and returning
 * true, which stops the WebView's own handling of that navigation.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 功能:内部WebViewClient类
 */
class WebViewUrlClient extends WebViewClient {
    final WebPageFragment owner;

    WebViewUrlClient(WebPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

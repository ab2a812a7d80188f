/*
 * Keeps each link followed from WebPageFragment's HTML content inside the same WebView instead of
 * handing it to another app.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingClient
        extends WebViewClient {

    final WebPageFragment owner;

    UrlLoadingClient(WebPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
        view.loadUrl(url);
        return true;
    }
}

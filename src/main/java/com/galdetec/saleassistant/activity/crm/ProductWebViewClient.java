/*
 * Keeps link navigation inside the product detail web view: each requested URL is loaded into the
 * same view, and returning true stops the system from handling it.
 */
package com.galdetec.saleassistant.activity.crm;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProductWebViewClient extends WebViewClient {
    final ProductDetailActivity activity;

    ProductWebViewClient(ProductDetailActivity productDetailActivity) {
        this.activity = productDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        webView.loadUrl(str);
        return true;
    }
}

/*
 * Keeps navigation inside the BI WebView. Each URL the page navigates to is loaded into the same
 * view and reported as handled.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HtmlViewClient extends WebViewClient {
        final CrmBiWebFragment fragment;
        HtmlViewClient(CrmBiWebFragment contextFragment) {
            fragment = contextFragment;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

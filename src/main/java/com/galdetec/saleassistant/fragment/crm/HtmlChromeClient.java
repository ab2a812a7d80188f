/*
 * Adapts the BI WebView's browser events for CrmBiWebFragment. Page alerts are shown as native
 * dialogs. When loading completes, the progress bar is hidden and parameters are pushed to the
 * page.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HtmlChromeClient extends WebChromeClient {
        final CrmBiWebFragment fragment;
        HtmlChromeClient(CrmBiWebFragment contextFragment) {
            fragment = contextFragment;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true marks the alert as handled. Since the dialog cannot be cancelled, the
            // JsResult is confirmed only through the OK button's listener.
            new AlertDialog.Builder(fragment.context2)
                    .setTitle("javaScript dialog")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsAlertClickListener(this,result))
                    .setCancelable(false)
                    .create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Running initCall at 100 means each fully loaded page receives the current filter
            // values.
            if (newProgress == 100) {   //完成
                fragment.progressBar.setVisibility(View.GONE);
                fragment.initCall();  //在UI线程中调用js函数
            }
        }
    }

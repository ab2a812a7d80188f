/*
 * Handles the OK button of the alert dialog that HtmlChromeClient builds. It confirms the pending
 * JsResult, which lets the page's alert call return.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
        final HtmlChromeClient handler;
        final JsResult result;
        JsAlertClickListener(HtmlChromeClient htmlChromeClient, JsResult r) {
            handler = htmlChromeClient;
            result = r;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            result.confirm();
        }
    }

/*
 * Handles the product detail share menu. The copy-link button puts a fixed text on the clipboard,
 * the email button opens mail with a fixed subject and link, and the message button opens SMS with
 * that link. Any other view id does nothing, and no shared value comes from the product shown.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;

import com.galdetec.android.common.voice.CallUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.helper.ClipboardHelper;
import com.galdetec.saleassistant.helper.PopMenuClickListener;

class ProductShareMenuListener implements PopMenuClickListener {
    final ProductDetailActivity activity;

    ProductShareMenuListener(ProductDetailActivity productDetailActivity) {
        this.activity = productDetailActivity;
    }

    @Override
    public void onPopMenuClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share_copy_link:
                ClipboardHelper.copy(this.activity.context, "This Link Is Happy");
                return;
            case R.id.btn_share_email:
                CallUtils.sendMail(this.activity.context, "来自示例CRM的分享", "http://www.baidu.com");
                return;
            case R.id.btn_share_message:
                CallUtils.sendSMS(this.activity.context, "http://www.baidu.com", null);
                return;
            default:
                return;
        }
    }
}

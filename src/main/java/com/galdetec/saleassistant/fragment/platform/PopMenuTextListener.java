/*
 * Copies the tag of a tapped pop-up menu entry, as its toString value, into the text box given at
 * construction, replacing whatever text it held.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.view.View;
import android.widget.TextView;

import com.popup.library.widget.picker.PopMenuClickListener;

/**
 * 点击返回值给对应的文本框
 */
class PopMenuTextListener implements PopMenuClickListener {

    private final TextView textView;
    private final ApprovalEditFragment fragment;

    PopMenuTextListener(ApprovalEditFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onPopMenuClick(View view) {
        textView.setText(view.getTag().toString());
    }

}

/*
 * On a click, hides the soft keyboard for the fragment's activity and then shows the province
 * picker anchored to the fragment's field container; both the picker and the fragment come from
 * the constructor.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.view.View;

import com.popup.library.widget.picker.ProvincePicker;
import com.galdetec.android.common.utils.KeyboardUtils;

/**
 * 显示菜单点击事件
 */
class ShowPopClickListener implements View.OnClickListener {

    private final ProvincePicker popMenu;
    private final ApprovalEditFragment fragment;

    ShowPopClickListener(ApprovalEditFragment fragment, ProvincePicker popMenu) {
        this.fragment = fragment;
        this.popMenu = popMenu;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftKeyboard(fragment.getActivity());
        popMenu.showPop(fragment.fieldContainer);
    }

}

package com.galdetec.saleassistant.fragment.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

/**
 * 软件盘键盘监听类
 */
class PublicCustomerSearchEditorActionListener implements TextView.OnEditorActionListener {
    final PublicCustomerPoolFragment fragment;

    PublicCustomerSearchEditorActionListener(PublicCustomerPoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean isHandler = false;
        // IME_NULL is what the Enter key reports.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {// 搜索键或回车键
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            KeyboardUtils.hideSoftKeyboard(fragment.getActivity());
            fragment.sortType = null;
            fragment.sortField = "";
            fragment.useCache = false;// 搜索结果不写入缓存
            fragment.page = 1;
            // The keyword is combined with the current filter codes, starting from page 1 with
            // sorting cleared.
            fragment.keyword = fragment.searchEdit.getText().toString();
            fragment.requestCustomers(fragment.keyword, fragment.levelCodes, fragment.customerTypeCodes, fragment.importantDegreeCodes, fragment.sourceCodes, "", "", fragment.page, 10,
                    0, fragment.sortType, fragment.sortField, fragment.listHandler);
            isHandler = true;
        }
        // True consumes the action. Any other action is left to the editor's default handling.
        return isHandler;
    }
}

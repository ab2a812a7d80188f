package com.galdetec.saleassistant.widget;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galdetec.saleassistant.R;

/**
 * TextWatcher 基类，子类只需覆盖需要的方法。可以用 setView 绑定一个 View(例如列表中的一行)。
 * 用 Fragment 构造时，输入框有文字就显示该 Fragment 的搜索清除按钮 btn_clear_search，没有就隐藏。
 */
public class BaseTextWatcher implements TextWatcher {

    /** 绑定的 View */
    protected View mView;

    private Fragment fragment;

    public BaseTextWatcher() {
    }

    public BaseTextWatcher(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setView(View view) {
        this.mView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The clear button is looked up on each change, because the fragment's view does not exist
     * yet when the watcher is built in onCreateView.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (fragment != null && fragment.getView() != null) {
            View clearButton = fragment.getView().findViewById(R.id.btn_clear_search);
            if (clearButton != null) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}

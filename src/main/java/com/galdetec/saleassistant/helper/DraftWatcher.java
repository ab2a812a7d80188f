package com.galdetec.saleassistant.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.galdetec.saleassistant.app.AppPreferences;

/**
 * 编辑框草稿保存：每次输入变化后把内容存到 AppPreferences，键为 类型_用户ID，
 * 页面再次打开时用 getEditTextContent 取回。
 */
public class DraftWatcher implements TextWatcher {

    private Context context;
    private String type;
    private int userId;

    public DraftWatcher(Context context, String type, int userId) {
        this.context = context;
        this.type = type;
        this.userId = userId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppPreferences.getInstance(context).setEditTextContent(s.toString(), type, userId);
    }
}

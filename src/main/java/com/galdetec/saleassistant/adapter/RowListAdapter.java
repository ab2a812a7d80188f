package com.galdetec.saleassistant.adapter;

import android.content.Context;

/**
 * 标题、子标题、时间、价格、图标形式的列表适配器基类，子类在 getView 中用 RowHolder 缓存这些控件
 */
public abstract class RowListAdapter<T> extends BaseListAdapter<T> {

    public RowListAdapter(Context context) {
        super(context);
    }
}

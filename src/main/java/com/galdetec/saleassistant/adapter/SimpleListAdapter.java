/*
 * Base list adapter with the same list, count, item and id handling as BaseListAdapter, except
 * that setList inserts new rows at the front. Subclasses build rows in getView, and clear and
 * setList can notify the bound view to redraw.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater; // 布局加载器
    protected Context context; // 上下文
    protected List<T> list = new ArrayList<T>(); // 数据集
    protected AbsListView listView;

    public SimpleListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 清除数据
     */
    public void clear() {
        this.list.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != this.list ? this.list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return null == this.list ? null : this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return this.list;
    }

    public void setList(List<T> list, boolean notifyDataSetChanged) {
        if (null != list) {
            // Prepends in the given order: with [c, d] held, passing [a, b] gives [a, b, c, d]. A
            // null list changes nothing.
            this.list.addAll(0,list);
            if (notifyDataSetChanged) {
                this.notifyDataSetChanged();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void setList(T[] arr, boolean notifyDataSetChanged) {
        List<T> list = new ArrayList<T>(arr.length);
        for (T t : arr) {
            list.add(t);
        }
        this.setList(list, notifyDataSetChanged);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public AbsListView getListView() {
        return listView;
    }

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

}

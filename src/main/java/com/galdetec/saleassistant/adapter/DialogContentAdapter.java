/*
 * Shows a list of JSON objects as single-line rows, each displaying the object's "name" value;
 * rows are recycled through a DialogItemViewHolder kept in the view tag.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;

/**
 * 对话框列表内容适配器
 */
public class DialogContentAdapter extends BaseListAdapter<JSONObject> {

    public DialogContentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DialogItemViewHolder holder;
        if (view == null) {
            holder = new DialogItemViewHolder(this);
            view = inflater.inflate(R.layout.item_dialog_content_view_list, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_item_name);
            view.setTag(holder);
        } else {
            holder = (DialogItemViewHolder) view.getTag();
        }
        JSONObject item = (JSONObject) getItem(position);
        // fastjson's getString returns null when the key is absent, and TextView shows null as
        // empty text.
        holder.nameView.setText(item.getString("name"));
        return view;
    }

}

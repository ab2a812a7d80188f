/*
 * Binds dynamic messages to rows showing sender name, content and time, recycling views through
 * DynamicMessageViewHolder. The showAvatar flag is fixed at construction. It decides for every row
 * whether the sender's avatar is shown and loaded with Picasso, or the avatar view is removed from
 * the layout.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.DynamicMessage;

/**
 * 动态消息列表适配器
 */
public class DynamicMessageAdapter extends BaseListAdapter<DynamicMessage> {

    /**
     * Set once in the constructor and never changed, so a different choice needs a new adapter.
     */
    private boolean showAvatar;


    public DynamicMessageAdapter(Context context, boolean showAvatar) {
        super(context);
        this.showAvatar = showAvatar;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DynamicMessageViewHolder holder;
        if (view == null) {
            holder = new DynamicMessageViewHolder(this);
            view = inflater.inflate(R.layout.item_dynamic_message_list, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_dynamic_message_name);
            holder.contentView = (TextView) view.findViewById(R.id.tv_dynamic_message_content);
            holder.timeView = (TextView) view.findViewById(R.id.tv_dynamic_message_time);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_user_header);
            view.setTag(holder);
        } else {
            holder = (DynamicMessageViewHolder) view.getTag();
        }
        DynamicMessage dynamicMessage = (DynamicMessage) getItem(position);
        holder.nameView.setText(dynamicMessage.getFromStaffName());
        holder.contentView.setText(dynamicMessage.getContent());
        holder.timeView.setText(DateUtils.getString(dynamicMessage.getAddTime()));

        // Every row follows the same flag, so the avatar column appears on all rows or on none.
        if (showAvatar) {
            holder.avatarView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dynamicMessage.getFromStaffAvatar())) {
                // The stored avatar address gets a fixed query suffix before loading; Picasso
                // scales it to 100 by 100 and shows the default head while loading and on error.
                Picasso.with(context) //
                        .load(dynamicMessage.getFromStaffAvatar() + "?v=2015") //
                        .resize(100, 100) //
                        .placeholder(R.drawable.default_user_head) //
                        .error(R.drawable.default_user_head) //
                        .into(holder.avatarView);

            } else {
                // With no avatar address, a pending load is cancelled and the default set directly,
                // replacing any image left on a recycled row.
                Picasso.with(context).cancelRequest(holder.avatarView);
                holder.avatarView.setImageResource(R.drawable.default_user_head);
            }
        } else {
            // GONE rather than INVISIBLE, so the text takes the freed space.
            holder.avatarView.setVisibility(View.GONE);
        }
        return view;
    }
}

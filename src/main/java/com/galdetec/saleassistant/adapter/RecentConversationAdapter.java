/*
 * Fills each recent-conversation row of a RecyclerView through the BGA adapter, which supplies the
 * row layout and a helper for looking up views. The name is always set, but the avatar views are
 * only changed for conversations whose type is null or 0.
 */
package com.galdetec.saleassistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.ColorUtils;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.im.Conversation;

/**
 * 最近会话列表适配器
 */
public class RecentConversationAdapter extends BGARecyclerViewAdapter<Conversation> {

    public RecentConversationAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_recent_conversation_list);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Conversation data) {
        helper.setText(R.id.tv_name, data.getName());

        TextView avatarTextView = (TextView) helper.getView(R.id.tv_avatar);
        ImageView avatarImageView = (ImageView) helper.getView(R.id.iv_head);

        Integer type = data.getType();
        if (type == null || type.equals(0)) {
            // A set avatar URL takes precedence; the text avatar is hidden while the image loads
            // into the image view.
            if (!TextUtils.isEmpty(data.getAvatar())) {
                Picasso.with(mContext)
                        .load(data.getAvatar())
                        .placeholder(R.drawable.default_depart_header)
                        .error(R.drawable.default_depart_header)
                        .into(avatarImageView);
                avatarTextView.setVisibility(View.GONE);
            } else if (data.getIsGroup().equals(1)) {
                //群
                avatarTextView.setVisibility(View.VISIBLE);

                // Group conversations without an avatar show the first character of the name after
                // StringUtils.pass and the removal of all spaces, e.g. "A Team" gives 'A'; an
                // empty result falls back to a space. The same character picks the background
                // colour from the xbb_colors array.
                String sb = StringUtils.pass(data.getName()).replace(" ", "");
                char c = ' ';
                if (sb.length() > 0) {
                    c = sb.charAt(0);
                }
                avatarTextView.setText(c + "");
                avatarImageView.setBackgroundColor(ColorUtils.getColorInt(R.array.xbb_colors, c));
            } else {
                //单人
                Picasso.with(mContext).load(R.drawable.default_face).into(avatarImageView);
                // Single conversations without an avatar get the default face through Picasso,
                // which replaces any earlier request for this recycled view, and the text avatar
                // is hidden.
                avatarTextView.setVisibility(View.GONE);
            }
        }

    }
}

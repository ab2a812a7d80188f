/*
 * Renders comments as rows of an author label and the comment text. The inflated row views are
 * reused through a holder stored in each view's tag.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.CommentEntity;

public class CommentAdapter extends BaseListAdapter<CommentEntity> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CommentViewHolder(this);
            convertView = inflater.inflate(R.layout.item_comment_list, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        CommentEntity entity = getItem(position);
        // With a referenced staff name the label reads as a reply, so staff A answering B shows
        // "A回复B:". With an empty or null reference it is just "A:".
        if (!TextUtils.isEmpty(entity.getRefStaffName())) {
            viewHolder.nameView.setText(entity.getStaffName() + "回复" + entity.getRefStaffName() + ":");
        } else {
            viewHolder.nameView.setText(entity.getStaffName() + ":");
        }
        viewHolder.contentView.setText(entity.getContent());

        return convertView;
    }
}

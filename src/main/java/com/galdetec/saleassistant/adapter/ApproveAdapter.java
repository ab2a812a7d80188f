/*
 * Binds each Approval to a recycled list row: a holder caches the row's views once per inflated
 * row, then each getView call refills avatar, name, time, reason and a status badge from the item
 * at that position. The badge text and its background come from two parallel arrays indexed by
 * status minus one, except for entries with receive type 2, which get a fixed label and the
 * disabled background.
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
import com.galdetec.saleassistant.entity.approve.Approval;

public class ApproveAdapter extends BaseListAdapter<Approval> {

    /**
     * Supplied by the caller and read at status minus one, so index 0 is the label for status 1;
     * its order must match approveIcons.
     */
    private String[] statusLabels;
    /**
     * Badge backgrounds for statuses 1 to 4 in order; the last one is also used for entries with
     * receive type 2.
     */
    private int[] approveIcons = new int[]{
            R.drawable.selector_approve_init,       // 默认图标
            R.drawable.selector_approve_agree,      // 同意
            R.drawable.selector_approve_reject,     // 不同意
            R.drawable.selector_approve_disable
    };

    private String[] typeNames;

    public ApproveAdapter(Context context, String[] labels) {
        super(context);
        this.statusLabels = labels;
        // Read once here rather than per row; index k holds the label for type k + 1.
        this.typeNames = context.getResources().getStringArray(R.array.approve_type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApproveViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ApproveViewHolder(this);
            convertView = inflater.inflate(R.layout.item_receive_approve_list, null);

            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_header);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ApproveViewHolder) convertView.getTag();
        }

        final Approval entity = this.getItem(position);

        // With no avatar URL, any pending load for this recycled view is cancelled first, so a
        // download started for an earlier item cannot later replace the default face.
        if (TextUtils.isEmpty(entity.getStaffAvatar())) {
            Picasso.with(context).cancelRequest(viewHolder.avatarView);
            viewHolder.avatarView.setImageResource(R.drawable.default_face);
        } else {
            // Avatars are scaled to 100 by 100 pixels, and the default face shows while loading
            // and on failure.
            Picasso.with(context)
                    .load(entity.getStaffAvatar())
                    .resize(100, 100)
                    .error(R.drawable.default_face)
                    .placeholder(R.drawable.default_face)
                    .into(viewHolder.avatarView);
        }

        viewHolder.typeText.setText(entity.getStaffName());
        viewHolder.nameText.setText(entity.getStaffName());

        // Types 1 to 6 take the label written to nameText from typeNames, e.g. type 4 reads
        // typeNames[3]; any other value, including 0, uses the type name carried by the entity.
        if (entity.getType() > 0 && entity.getType() < 7) {
            viewHolder.nameText.setText(typeNames[entity.getType() - 1]);
        } else {
            viewHolder.nameText.setText(entity.getTypeName());
        }

        viewHolder.timeText.setText(DateUtils.getString(entity.getAddTime(), DateUtils.DISPLAY_FORMAT));
        viewHolder.contentText.setText(entity.getReason());

        // Receive type 2 takes precedence over status: the fixed label and the disabled background
        // are shown whatever the status is.
        if ((entity.getReceiveType() == 2)) {
            viewHolder.statusText.setText("抄送");
            viewHolder.statusText.setBackgroundResource(R.drawable.selector_approve_disable);
        } else {
            // Expects status to be from 1 up to the length of both arrays; status 2 shows
            // statusLabels[1] on selector_approve_agree.
            viewHolder.statusText.setText(statusLabels[entity.getStatus() - 1]);
            viewHolder.statusText.setBackgroundResource(approveIcons[entity.getStatus()-1]);
        }

        return convertView;
    }

}

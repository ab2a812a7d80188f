package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.ColorUtils;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.SmileUtils;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.im.Conversation;

/**
 * 会话列表
 */
public class ImConversionAdapter extends BaseListAdapter<Conversation> {

  /**
   * Titles for system conversation types 1 to 10. Type n uses index n - 1, the same index as
   * typeIcons.
   */
  public static String[] typeNames = {
      "公司公告",
      "业务消息",
      "销售机会消息",
      "合同消息",
      "任务消息",
      "工作报告消息",
      "审批消息",
      "协同日程消息",
      "微营销",
      "小助手"
  };
  /**
   * Icons in the same order as typeNames. Both arrays must keep ten entries to match the 1 to 10
   * range check in getView.
   */
  private int[] typeIcons = {
      R.drawable.icon_push_message_1,
      R.drawable.icon_push_message_2,
      R.drawable.icon_push_message_3,
      R.drawable.icon_push_message_4,
      R.drawable.icon_push_message_5,
      R.drawable.icon_push_message_6,
      R.drawable.icon_push_message_7,
      R.drawable.icon_push_message_8,
      R.drawable.ic_micromarketing_dynamic,
      R.drawable.ic_helper_dynamic
  };

  public ImConversionAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImConversionAdapter$ViewHolder holder;
    if (convertView != null) {
      holder = (ImConversionAdapter$ViewHolder) convertView.getTag();
    } else {
      convertView = inflater.inflate(R.layout.item_im_conversion_list, parent, false);
      holder = new ImConversionAdapter$ViewHolder(convertView);
      convertView.setTag(holder);
    }

    Conversation conversion = getItem(position);
    String lastText = conversion.getLastText();
    Spannable sp = SmileUtils.getSmiledText(context, lastText);
    holder.contentView.setText(sp, TextView.BufferType.SPANNABLE);
    holder.timeView.setText(DateUtils.getString(conversion.getLastTouchTime().intValue()));

    Integer isUnread = conversion.getIsUnread();
    // A null unread flag counts as read. Any nonzero value shows the red dot.
    if ((isUnread == null ? 0 : isUnread) == 0) {
      holder.redPointView.setVisibility(View.INVISIBLE);
    } else {
      holder.redPointView.setVisibility(View.VISIBLE);
    }

    // 加载头像和消息类型相关内容
    Integer type = conversion.getType();
    // Hides and empties the letter avatar first, so a recycled row never shows a previous
    // conversation's letter.
    holder.avatarTv.setVisibility(View.GONE);
    holder.avatarTv.setText("");
    // Null or 0 is a person or group conversation, shown with its own name and avatar.
    if (type == null || type == 0) {
      holder.nameView.setText(conversion.getName());
      if (!TextUtils.isEmpty(conversion.getAvatar())) {
        Picasso.with(context)
            .load(conversion.getAvatar())
            .resize(64, 64)
            .centerCrop()
            .placeholder(R.drawable.default_depart_header)
            .error(R.drawable.default_depart_header)
            .into(holder.avatarView);
      } else if (conversion.getIsGroup() == 1) {
        holder.avatarTv.setVisibility(View.VISIBLE);
        char first = ' ';
        // Spaces are removed before taking the first character. For example "A B" gives 'A'. An
        // empty result leaves the blank ' '.
        String name = StringUtils.pass(conversion.getName()).replace(" ", "");
        if (name.length() > 0) {
          first = name.charAt(0);
        }
        holder.avatarTv.setText(first + "");
        Log.i("xyz char ", " " + first + (int) first);
        // ColorUtils picks the background from xbb_colors using the first character.
        holder.avatarTv.setBackgroundColor(ColorUtils.getColorInt(R.array.xbb_colors, first));
      } else {
        Picasso.with(context)
            .load(R.drawable.default_face)
            .into(holder.avatarView);
        holder.avatarTv.setVisibility(View.GONE);
      }
    } else if (type > 0 && type < 11) {
      // Types 1 to 10 index the fixed arrays at type - 1. A type outside 0 to 10 sets neither the
      // name nor the avatar.
      Picasso.with(context).cancelRequest(holder.avatarView);
      holder.avatarView.setImageResource(typeIcons[conversion.getType() - 1]);
      holder.nameView.setText(typeNames[conversion.getType() - 1]);
      holder.avatarTv.setVisibility(View.GONE);
    }

    return convertView;
  }

}

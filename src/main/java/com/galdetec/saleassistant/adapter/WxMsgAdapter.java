/*
 * Renders a list of message entities in time order. Each row gets a date header, hidden when it
 * matches the previous item's header. A message with children shows a cover image, a title and a
 * child row for each child, and each child row gets a click listener. Any other message shows its
 * title, date, image and description. Images load through Picasso, resized from the screen width
 * saved in the app preferences.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.WxMsgEntity;

/**
 * 微信消息
 */
public class WxMsgAdapter extends SimpleListAdapter<WxMsgEntity> {

  /**
   * Image height as a fraction of the screen width. For a width of 1080 px the images are resized
   * to 1080 by 475, since 475.2 is truncated by the int cast.
   */
  private static final Float CONTENT_WIDTH_RATIO = 0.44f;
  /**
   * Read once in the constructor, so later changes to the stored width do not affect this adapter.
   */
  private int screenWidth;
  /**
   * Date header of the item before the row being bound. A row hides its header when its date
   * matches this.
   */
  private String lastDateText;

  public WxMsgAdapter(Context context) {
    super(context);
    screenWidth = AppPreferences.getInstance(context).getPreferenceScreenWidth();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    WxMsgAdapter$ViewHolder holder;
    if (convertView != null) {
      holder = (WxMsgAdapter$ViewHolder) convertView.getTag();
    } else {
      convertView = inflater.inflate(R.layout.item_assistant_list, parent, false);
      holder = new WxMsgAdapter$ViewHolder(convertView);
      convertView.setTag(holder);
    }

    WxMsgEntity wxMsgEntity = getItem(position);

    // The header text of this message, which is compared with the previous item's header text
    // below.
    String timeText = DateUtils.getString(wxMsgEntity.getSendTime(), DateUtils.FORMAT_HEADER_TIME);
    DateUtils.getString(wxMsgEntity.getSendTime(), DateUtils.FORMAT_SEND_TIME);

    // Null for the first row, so it always shows its header.
    lastDateText = position > 0
        ? DateUtils.getString(getItem(position - 1).getSendTime(), DateUtils.FORMAT_HEADER_TIME)
        : null;
    // Example: when two consecutive messages give the same header text, the second row hides its
    // header, while a change of header text shows it again.
    if (lastDateText != null && lastDateText.equals(timeText)) {
      holder.mTimeTv.setVisibility(View.GONE);
    } else {
      holder.mTimeTv.setVisibility(View.VISIBLE);
      holder.mTimeTv.setText(timeText);
      lastDateText = timeText;
    }

    // A null or non-positive child count takes the single-message branch.
    if (wxMsgEntity.getHasChild() != null && wxMsgEntity.getHasChild() > 0) {
      holder.mSingleLl.setVisibility(View.GONE);
      holder.mMultiRl.setVisibility(View.VISIBLE);
      // 设置内容
      Picasso.with(context).load(wxMsgEntity.getPicUrl())
          .centerCrop()
          .resize(screenWidth, (int) (screenWidth * CONTENT_WIDTH_RATIO))
          .placeholder(R.drawable.ic_wx_msg_default)
          .into(holder.mMultiIv);
      holder.mMultiTv.setText(wxMsgEntity.getTitle());

      // 加载子项目
      holder.mMultiChildLl.removeAllViewsInLayout();
      // The child container was emptied just above, so a recycled row does not keep the previous
      // message's child rows. Each child gets a newly inflated row on every bind.
      for (WxMsgEntity childEntity : wxMsgEntity.getChildList()) {
        // A null parent means the child row's root layout parameters are not applied. addView
        // gives it the container's defaults instead.
        View convertChild = inflater.inflate(R.layout.item_assistant_child, null);
        TextView textView = (TextView) convertChild.findViewById(R.id.textView);
        ImageView imageView = (ImageView) convertChild.findViewById(R.id.imageView);
        textView.setText(childEntity.getTitle());
        Picasso.with(context).load(childEntity.getPicUrl())
            .placeholder(R.drawable.ic_wx_msg_small_defalut)
            .into(imageView);
        // Each child row gets its own listener built from this adapter, that child's entity and
        // the row holder.
        holder.mMultiChildLl.addView(convertChild);
        // 添加点击事件
        convertChild.setOnClickListener(new WxMsgClickListener(this,childEntity, holder));
      }

    } else {
      // Both groups have their visibility set in each branch, so a row recycled from the other
      // kind of message shows only the right group.
      holder.mSingleLl.setVisibility(View.VISIBLE);
      holder.mMultiRl.setVisibility(View.GONE);
      // 设置内容
      holder.mSingleTitleTv.setText(wxMsgEntity.getTitle());
      // The date text uses the item-date format, separate from the header format used for the time
      // header.
      String dateText = DateUtils.getString(wxMsgEntity.getSendTime(), DateUtils.FORMAT_ITEM_DATE);
      holder.mSingleDateTv.setText(dateText);
      Picasso.with(context).load(wxMsgEntity.getPicUrl())
          .centerCrop()
          .resize(screenWidth, (int) (screenWidth * CONTENT_WIDTH_RATIO))
          .placeholder(R.drawable.ic_wx_msg_default)
          .into(holder.mSingleIv);
      holder.mSingleContentTv.setText(wxMsgEntity.getDescription());
    }

    return convertView;
  }

}

/*
 * Holds the views of one message row. The time header comes first, then a single-message group and
 * a multi-message group. The constructor binds all of them through ButterKnife, and the adapter
 * makes one group visible per row.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;

/**
 * 微信消息
 */
class WxMsgAdapter$ViewHolder {
  /**
   * The header above the message. The adapter hides it when the previous message has the same
   * header text.
   */
  @Bind(R.id.time_textView)
  TextView mTimeTv;
  @Bind(R.id.single_linearLayout)
  LinearLayout mSingleLl;
  @Bind(R.id.single_textView)
  TextView mSingleTitleTv;
  @Bind(R.id.single_date_textView)
  TextView mSingleDateTv;
  @Bind(R.id.single_imageView)
  ImageView mSingleIv;
  @Bind(R.id.single_content_textView)
  TextView mSingleContentTv;


  /**
   * The views from here on belong to the multi-message layout, shown for messages with children.
   */
  @Bind(R.id.multi_relativeLayout)
  RelativeLayout mMultiRl;
  @Bind(R.id.multi_imageView)
  ImageView mMultiIv;
  @Bind(R.id.multi_textView)
  TextView mMultiTv;
  @Bind(R.id.multi_child_linearLayout)
  LinearLayout mMultiChildLl;

  public WxMsgAdapter$ViewHolder(View convertView) {
    ButterKnife.bind(this, convertView);
  }

}

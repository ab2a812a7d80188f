/*
 * Holds the six views of one conversation-list row: name, content and time texts, the red point
 * image, and the avatar as both an image and a text. The constructor fills them from the row view
 * through ButterKnife.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;

/**
 * 会话列表
 */
class ImConversionAdapter$ViewHolder {
  @Bind(R.id.tv_name)
  TextView nameView;
  @Bind(R.id.tv_content)
  TextView contentView;
  @Bind(R.id.tv_time)
  TextView timeView;
  @Bind(R.id.iv_red_point)
  ImageView redPointView;
  @Bind(R.id.iv_avatar)
  ImageView avatarView;
  @Bind(R.id.tv_avatar)
  TextView avatarTv;

  public ImConversionAdapter$ViewHolder(View convertView) {
    ButterKnife.bind(this, convertView);
  }

}

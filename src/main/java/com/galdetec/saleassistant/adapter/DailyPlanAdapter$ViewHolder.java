/*
 * Holds the title, content and checkbox views of one daily plan row. The constructor fills them
 * from the row view through ButterKnife, so the adapter can keep the holder in the row's tag and
 * reuse it.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;

/**
 * 工作计划-当日计划
 */
class DailyPlanAdapter$ViewHolder {
  @Bind(R.id.title_textView)
  TextView mTitleTv;
  @Bind(R.id.content_textView)
  TextView mContentTv;
  @Bind(R.id.checkBox)
  CheckBox mCheckBox;

  public DailyPlanAdapter$ViewHolder(View convertView) {
    ButterKnife.bind(this, convertView);
  }

}

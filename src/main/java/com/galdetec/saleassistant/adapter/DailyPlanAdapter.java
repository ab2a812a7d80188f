/*
 * Shows a list of work plan entities, one row each, with the plan's name, its content and a
 * checkbox for its status. Rows are recycled: a holder is created once per inflated row and is
 * read back from the row's tag afterwards.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.WorkPlanEntity;

/**
 * 工作计划-当日计划
 */
public class DailyPlanAdapter extends BaseListAdapter<WorkPlanEntity> {

  public DailyPlanAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DailyPlanAdapter$ViewHolder holder;
    if (convertView != null) {
      holder = (DailyPlanAdapter$ViewHolder) convertView.getTag();
    } else {
      // attachToRoot is false because the list adds the returned row itself; parent only supplies
      // the layout parameters.
      convertView = inflater.inflate(R.layout.item_daily_plan, parent, false);
      holder = new DailyPlanAdapter$ViewHolder(convertView);
      convertView.setTag(holder);
    }

    WorkPlanEntity workPlanEntity = getItem(position);
    holder.mTitleTv.setText(workPlanEntity.getName());
    holder.mContentTv.setText(workPlanEntity.getContent());
    // Only status 1 checks the box. Any other value, 0 included, unchecks it, which also clears
    // the state a recycled row had before.
    holder.mCheckBox.setChecked(workPlanEntity.getStatus() == 1);
    return convertView;
  }
}

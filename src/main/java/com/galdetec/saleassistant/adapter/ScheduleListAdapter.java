/*
 * Binds schedule entries to list rows with start and end times, content, a source label and a
 * colour bar. The source type picks both the label and the colour, and type 0 hides the label.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.ScheduleEntity;

public class ScheduleListAdapter extends BaseListAdapter<ScheduleEntity> {

	/**
	 * Labels indexed by source type, so the type must be 0 to 3; index 0 is blank and that label
	 * is hidden.
	 */
	private String[] sourceLabels = new String[]{ "","来自协同", "来自回款", "来自任务" };

	public ScheduleListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleViewHolder holder;
		if(convertView == null){
			holder = new ScheduleViewHolder(this);
			convertView = inflater.inflate(R.layout.item_schedule_list, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_schedule_content);
			holder.sourceView = (TextView) convertView.findViewById(R.id.tv_schedule_from);
			holder.startTimeView = (TextView) convertView.findViewById(R.id.tv_start_time);
			holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
			holder.colorView = convertView.findViewById(R.id.view_color);
			convertView.setTag(holder);
		}else{
			holder = (ScheduleViewHolder) convertView.getTag();
		}

		ScheduleEntity schedule = (ScheduleEntity) getItem(position);
		holder.startTimeView.setText(DateUtils.getString(schedule.getStartTime(), DateUtils.FORMAT_SCHEDULE_TIME));
		holder.endTimeView.setText(DateUtils.getString(schedule.getEndTime(), DateUtils.FORMAT_SCHEDULE_TIME));
		holder.contentView.setText(schedule.getContent());

		int sourceType = schedule.getSourceType();
		// Text and visibility are both set on every bind, so a recycled row never keeps an earlier
		// item's label or hidden state.
		holder.sourceView.setText(sourceLabels[sourceType]);
		if(sourceType == 0){
			holder.sourceView.setVisibility(View.GONE);
		}else{
			holder.sourceView.setVisibility(View.VISIBLE);
		}

		// Type 0 is orange, type 1 red, and every other type, 2 and 3 included, blue.
		if (sourceType == 0) {
			holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.orange));
		}else if(sourceType == 1){
			holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.red));
		}else {
			holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.blue));
		}

		return convertView;
	}

}

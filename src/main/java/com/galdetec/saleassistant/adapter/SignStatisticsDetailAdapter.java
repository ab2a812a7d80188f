/*
 * Binds per-person sign statistics to rows with a name and start- and end-of-work times. A time of
 * 0 is shown as "无" in blue; any other time is formatted and shown in light black.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.SignStatisticsDetailEntity;

public class SignStatisticsDetailAdapter extends BaseListAdapter<SignStatisticsDetailEntity> {

	public SignStatisticsDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignStatisticsDetailViewHolder holder;
		if(convertView == null){
			holder = new SignStatisticsDetailViewHolder();
			convertView = inflater.inflate(R.layout.item_sign_statistics_detail_list, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.startWorkView = (TextView) convertView.findViewById(R.id.tv_sign);
			holder.endWorkView = (TextView) convertView.findViewById(R.id.tv_unsign);
			convertView.setTag(holder);
		}else{
			holder = (SignStatisticsDetailViewHolder) convertView.getTag();
		}

		SignStatisticsDetailEntity signStatisticsDetail = (SignStatisticsDetailEntity) getItem(position);
		// A null item skips all binding, and the row keeps whatever it showed before.
		if (signStatisticsDetail!=null) {
			holder.nameView.setText(signStatisticsDetail.getRealname());
			// Colour is set in both branches because rows are reused: without the reset, a row
			// that once showed "无" would keep blue text for a real time.
			if (signStatisticsDetail.getStartWork() == 0) {
				holder.startWorkView.setText("无");
				holder.startWorkView.setTextColor(context.getResources().getColor(R.color.blue));
			} else {
				holder.startWorkView.setText(DateUtils.getString(Integer.valueOf(signStatisticsDetail.getStartWork()), DateUtils.FORMAT_TIME));
				holder.startWorkView.setTextColor(context.getResources().getColor(R.color.light_black));
			}
			// The end-of-work time follows the same 0 rule and colour reset.
			if (signStatisticsDetail.getEndWork() == 0) {
				holder.endWorkView.setText("无");
				holder.endWorkView.setTextColor(context.getResources().getColor(R.color.blue));
			} else {
				holder.endWorkView.setText(DateUtils.getString(Integer.valueOf(signStatisticsDetail.getEndWork()), DateUtils.FORMAT_TIME));
				holder.endWorkView.setTextColor(context.getResources().getColor(R.color.light_black));
			}
		}

		return convertView;
	}

}

/*
 * Binds daily sign statistics to rows showing the date with its weekday, and counts of people who
 * signed in and who did not. Each row's holder is made once and kept in the view's tag.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.SignStatisticsEntity;

public class SignStatisticsListAdapter extends BaseListAdapter<SignStatisticsEntity> {

	public SignStatisticsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignStatisticsViewHolder holder;
		if(convertView == null){
			holder = new SignStatisticsViewHolder();
			convertView = inflater.inflate(R.layout.item_sign_statistics_list, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.signInView = (TextView) convertView.findViewById(R.id.tv_sign);
			holder.unSignInView = (TextView) convertView.findViewById(R.id.tv_unsign);
			convertView.setTag(holder);
		}else{
			holder = (SignStatisticsViewHolder) convertView.getTag();
		}

		SignStatisticsEntity signStatistics = (SignStatisticsEntity) getItem(position);
		// Formats the same date twice, once as a date and once as a weekday, joined by a space.
		holder.timeView.setText(DateUtils.getString(Integer.valueOf(signStatistics.getDate()), DateUtils.FORMAT_DATE)
				+ " " + DateUtils.getString(Integer.valueOf(signStatistics.getDate()), DateUtils.FORMAT_WEEK));
		// Counts get the suffix "人", so 12 signed in shows as "12人".
		holder.signInView.setText(signStatistics.getSignIn() + "人");
		holder.unSignInView.setText(signStatistics.getUnSignIn() + "人");

		return convertView;
	}

}

/*
 * Binds each announcement in the list to a recycled row, filling four text views with title,
 * source, a shortened summary and the add time. The row holder is made once per inflated view and
 * kept in its tag, so later binds skip the view lookups.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.AnnouncementEntity;

public class AnnouncementListAdapter extends BaseListAdapter<AnnouncementEntity> {

	public AnnouncementListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WxMsgViewHolder holder;
		if(convertView == null){
			holder = new WxMsgViewHolder(this);
			convertView = inflater.inflate(R.layout.item_announcement_list, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_announcement_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_announcement_source);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_announcement_summary);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_announcement_time);
			convertView.setTag(holder);
		}else{
			holder = (WxMsgViewHolder) convertView.getTag();
		}

		AnnouncementEntity news = (AnnouncementEntity) getItem(position);
		String summary;

		summary = news.getSummary();
		// Summaries longer than 30 characters are cut to their first 30 and get "..." appended, so
		// a 45-character summary shows 33 characters; 30 or fewer are shown whole.
		if (summary.length() > 30) {
			summary = news.getSummary().substring(0, 30) + "...";
		}
		holder.titleView.setText(news.getTitle());
		holder.timeView.setText(news.getSource());
		holder.countView.setText(summary);
		holder.tagView.setText(DateUtils.getString(news.getAddTime().intValue()));

		return convertView;
	}

}

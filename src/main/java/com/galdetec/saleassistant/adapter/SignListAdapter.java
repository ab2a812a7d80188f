/*
 * Feeds an expandable list of sign-in records grouped by day: each group row shows its date and
 * weekday, and each child row shows a record's time, address, an out-of-range warning icon and an
 * image area. Groups live in an internal list that callers append to and clear; tapping a child's
 * image area passes its group and child position to the listener set through
 * setOnSignImageClickListener.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Locus;
import com.galdetec.saleassistant.entity.LocusGroup;

import java.util.ArrayList;
import java.util.List;

public class SignListAdapter extends BaseExpandableListAdapter {

	/**
	 * Package-visible so each SignImageClickListener can read it when clicked; null means taps are
	 * ignored.
	 */
	OnSignImageClickListener signImageClickListener;
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<LocusGroup> locusGroups;

	public SignListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.locusGroups = new ArrayList<LocusGroup>();
	}

	/**
	 * Appends to the groups already held rather than replacing them, so two calls with two groups
	 * each give four; reload false lets several calls be made with one refresh on the last.
	 */
	public void setList(List<LocusGroup> locusGroups, boolean reload) {
		this.locusGroups.addAll(locusGroups);
		if (reload) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the internal list itself, so changes made through it alter the adapter's data
	 * directly.
	 */
	public List<LocusGroup> getList() {
		return locusGroups;
	}

	/**
	 * Empties the groups and refreshes the view at once.
	 */
	public void clear() {
		this.locusGroups.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return locusGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's children are its day's sign-in records, so the group at that position must
		// exist.
		return locusGroups.get(groupPosition).getDaySignIns().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return locusGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return locusGroups.get(groupPosition).getDaySignIns().get(childPosition);
	}

	/**
	 * Ids are the positions themselves: group 2 has id 2, and child 0 of any group has id 0.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group and child rows share one holder class; each kind fills only its own fields.
		SignListViewHolder holder;
		if (convertView == null) {
			holder = new SignListViewHolder(this);
			convertView = inflater.inflate(R.layout.item_sign_list_parent,null);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.weekView = (TextView) convertView.findViewById(R.id.tv_week);
			convertView.setTag(holder);
		} else {
			holder = (SignListViewHolder) convertView.getTag();
		}

		LocusGroup lg = (LocusGroup) getGroup(groupPosition);
		int timestamp = lg.getDate();
		holder.dateView.setText(DateUtils.getDateString(timestamp));
		holder.weekView.setText(DateUtils.getString(timestamp, DateUtils.FORMAT_WEEK));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		SignListViewHolder holder;
		if(convertView == null) {
			holder = new SignListViewHolder(this);
			convertView = inflater.inflate(R.layout.item_sign_list_child, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
			holder.outOfRangeIconView = (ImageView) convertView.findViewById(R.id.iv_warn);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (SignListViewHolder) convertView.getTag();
		}
		Locus locus = (Locus) getChild(groupPosition, childPosition);
		holder.timeView.setText(DateUtils.getString(Integer.valueOf(locus.getAddTime()), DateUtils.FORMAT_TIME));
		holder.addressView.setText(locus.getAddress());
		// A flag of 1 shows the warning icon; any other value makes it INVISIBLE, which keeps its
		// space in the layout.
		if (locus.getIsOutOfRange() == 1) {
			holder.outOfRangeIconView.setVisibility(View.VISIBLE);
		} else {
			holder.outOfRangeIconView.setVisibility(View.INVISIBLE);
		}
		// The image area follows the same rule, driven by the has-image flag.
		if (locus.getHasImg() == 1) {
			holder.imageLayout.setVisibility(View.VISIBLE);
		} else {
			holder.imageLayout.setVisibility(View.INVISIBLE);
		}
		// A new listener is attached on every bind, so a recycled row reports its current
		// positions rather than those it was first built for.
		holder.imageLayout.setOnClickListener(new SignImageClickListener(this, groupPosition, childPosition));

		return convertView;
	}

	public void setOnSignImageClickListener(OnSignImageClickListener listener) {
		this.signImageClickListener = listener;
	}
}

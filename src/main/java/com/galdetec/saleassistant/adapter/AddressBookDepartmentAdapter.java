package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.AddressBook;
import com.galdetec.saleassistant.entity.DepartmentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list with departments as groups and their address book entries as children.
 */
public class AddressBookDepartmentAdapter extends BaseExpandableListAdapter {

	private List<DepartmentEntity> departments;
	private Context context = null;
	private LayoutInflater inflater = null;
	public AddressBookDepartmentAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.departments = new ArrayList<DepartmentEntity>();
	}

	/**
	 * Empties the list and refreshes the view at once.
	 */
	public void clear() {
		this.departments.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list instead of replacing it, so call clear() first when reloading.
	 * With notify false, the view shows the new rows only after a later notifyDataSetChanged.
	 */
	public void setList(List<DepartmentEntity> list, boolean notify) {
		this.departments.addAll(list);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return this.departments.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every department must return a non-null getAddressBooks(), or the count and child
		// lookups throw.
		return this.departments.get(groupPosition).getAddressBooks().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.departments.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.departments.get(groupPosition).getAddressBooks().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are list positions.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		AddressBookDepartmentViewHolder holder = null;
		// A row is inflated only when none is passed in. Otherwise the holder is taken from the
		// row's tag.
		if (null == convertView) {
			holder = new AddressBookDepartmentViewHolder(this);
			convertView = inflater.inflate(R.layout.item_address_book_depart_parent, null);
			holder.titleView =  (TextView) convertView.findViewById(R.id.tv_department_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
			convertView.setTag(holder);
		} else {
			holder = (AddressBookDepartmentViewHolder) convertView.getTag();
		}

		DepartmentEntity departmentEntity = (DepartmentEntity) getGroup(groupPosition);
		// A null or empty department name shows "无部门".
		holder.titleView.setText((TextUtils.isEmpty(departmentEntity.getDepartmentName())) ? "无部门" : departmentEntity.getDepartmentName());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		AddressBookDepartmentViewHolder holder = null;
		if (null == convertView) {
			// A holder from a child row has only the child fields set, and a group row only
			// titleView and imageView.
			holder = new AddressBookDepartmentViewHolder(this);
			convertView = inflater.inflate(R.layout.item_address_book_depart_child, null);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.detailView = (TextView) convertView.findViewById(R.id.tv_level);
			holder.actionImage = (ImageView) convertView.findViewById(R.id.iv_head);
			convertView.setTag(holder);
		} else {
			holder = (AddressBookDepartmentViewHolder) convertView.getTag();
		}
		AddressBook addressBook = (AddressBook) getChild(groupPosition, childPosition);

		holder.subtitleView.setText(addressBook.getName());
		holder.detailView.setText(addressBook.getPosition());
		// An empty avatar URL shows the default head directly. Otherwise Picasso also uses the
		// default head as placeholder and on error.
		if (!TextUtils.isEmpty(addressBook.getAvatar())) {
			Picasso.with(context).load(addressBook.getAvatar()).error(R.drawable.default_user_head).placeholder(R.drawable.default_user_head).into(holder.actionImage);
		} else {
			Picasso.with(context).cancelRequest(holder.actionImage);
			holder.actionImage.setImageResource(R.drawable.default_user_head);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

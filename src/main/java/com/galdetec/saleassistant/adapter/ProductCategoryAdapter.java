/*
 * Feeds an ExpandableListView with product category groups and their child categories. Groups are
 * held in one list that setList appends to and clear empties, and each group's children come from
 * its getChildList. Group and child rows are inflated from separate layouts. They share the
 * ProductCategoryHolder class, with each filling only its own name view.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.ProductCategory;
import com.galdetec.saleassistant.entity.ProductCategoryGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类适配器
 */
public class ProductCategoryAdapter extends BaseExpandableListAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<ProductCategoryGroup> groups;

	/**
	 * 构造函数
	 *
	 * @param context 上下文环境
	 */
	public ProductCategoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		groups = new ArrayList<>();
	}

	public void clear() {
		groups.clear();
		notifyDataSetChanged();
	}

	/**
	 * 设置列表
	 *
	 * @param list       数据集合
	 * @param notifyNow  是否立即更新
	 */
	public void setList(List<ProductCategoryGroup> list, boolean notifyNow) {
		// Appends rather than replaces, so call clear first to load a new set. With notifyNow
		// false the list changes, but the view is not refreshed until notifyDataSetChanged is
		// called.
		groups.addAll(list);
		if (notifyNow) {
			notifyDataSetChanged();
		}
	}

	public List<ProductCategoryGroup> getList() {
		// Returns the adapter's own list, not a copy, so changes made to it affect what is
		// displayed after the next refresh.
		return groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ProductCategoryGroup group = groups.get(groupPosition);
		// A group must have a non-null child list; an empty one yields 0 children.
		return group.getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ProductCategoryGroup group = groups.get(groupPosition);
		return group.getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions. Group ids are unique across groups, but child ids repeat in
		// every group, so a child is identified only together with its group position.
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

	/**
	 * Group的视图
	 *
	 * @param groupPosition 分组位置
	 * @param isExpanded    是否展开组
	 * @param convertView   旧视图
	 * @param parent        父控件
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ProductCategoryHolder holder;
		if (convertView == null) {
			holder = new ProductCategoryHolder(this);
			convertView = inflater.inflate(R.layout.item_contract_product_type_list_parent, null);
			// Group holders fill only nameView and child holders fill only childNameView, so each
			// holder works only with the kind of row it was made for.
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_parent_name);
			convertView.setTag(holder);
		} else {
			holder = (ProductCategoryHolder) convertView.getTag();
		}
		ProductCategoryGroup productCategoryGroup = (ProductCategoryGroup) getGroup(groupPosition);
		holder.nameView.setText(productCategoryGroup.getName());
		return convertView;
	}

	/**
	 * Child的视图
	 *
	 * @param groupPosition 分组位置
	 * @param childPosition 组内子项位置
	 * @param isLastChild   是否是最后的子项
	 * @param convertView   旧视图
	 * @param parent        父视图
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ProductCategoryHolder holder;
		if (convertView == null) {
			holder = new ProductCategoryHolder(this);
			convertView = inflater.inflate(R.layout.item_contract_product_type_list_child, null);
			holder.childNameView = (TextView) convertView.findViewById(R.id.tv_child_name);
			convertView.setTag(holder);
		} else {
			holder = (ProductCategoryHolder) convertView.getTag();
		}
		ProductCategory productCategory = (ProductCategory) getChild(groupPosition, childPosition);
		holder.childNameView.setText(productCategory.getName());
		return convertView;
	}
}

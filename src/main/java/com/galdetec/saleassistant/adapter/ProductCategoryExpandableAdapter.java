/*
 * Shows product categories as a two-level list: each ProductCategoryGroup is a header, and the
 * categories in its child list are its rows. The data lives in one list of groups owned by the
 * adapter, which callers fill with setList and empty with clear. Group and child rows use the same
 * holder class, each setting only the field for its own level.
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

public class ProductCategoryExpandableAdapter extends BaseExpandableListAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;
    private List<ProductCategoryGroup> groups;

    public ProductCategoryExpandableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        groups = new ArrayList<>();
    }

    public void clear() {
        groups.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends instead of replacing, so call clear first to swap the data; with isAdded false the
     * list changes without notifying the view, which is not refreshed until notifyDataSetChanged
     * is called.
     */
    public void setList(List<ProductCategoryGroup> groups, boolean isAdded) {
        this.groups.addAll(groups);
        if (isAdded) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what the adapter shows.
     */
    public List<ProductCategoryGroup> getList() {
        return groups;
    }


    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Each group must return a non-null child list, because its size is read without a check.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildList().get(childPosition);
    }

    /**
     * Ids are the positions themselves: group n has id n, and a child's id is its index within its
     * group, so children of different groups share ids.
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
        ProductCategoryViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ProductCategoryViewHolder(this);
            convertView = inflater.inflate(R.layout.item_product_type_list_parent, null);

            // A group row looks up only parentNameText; childNameText stays null in its holder.
            viewHolder.parentNameText = (TextView) convertView.findViewById(R.id.tv_parent_name);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ProductCategoryViewHolder) convertView.getTag();
        }

        ProductCategoryGroup group = (ProductCategoryGroup) getGroup(groupPosition);
        viewHolder.parentNameText.setText(group.getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProductCategoryViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ProductCategoryViewHolder(this);
            convertView = inflater.inflate(R.layout.item_product_type_list_child, null);

            // A child row fills only childNameText; parentNameText stays null in its holder.
            viewHolder.childNameText = (TextView) convertView.findViewById(R.id.tv_child_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductCategoryViewHolder) convertView.getTag();
        }

        ProductCategory category = (ProductCategory) getChild(groupPosition, childPosition);
        viewHolder.childNameText.setText(category.getName());

        return convertView;
    }


}

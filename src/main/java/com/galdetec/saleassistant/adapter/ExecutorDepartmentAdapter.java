/*
 * Renders department tree nodes from BaseItemAdapter as rows with an expand arrow and a name
 * label. Tapping the label toggles nothing here. A LabelClickListener forwards the row position to
 * the OnLabelClickListener registered through setLabelClickExpandOrCollapseListener, and that
 * listener decides what happens.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.widget.tree.BaseItemAdapter;
import com.galdetec.saleassistant.widget.tree.DepartmentTreeNode;

/**
 * 执行人部门列表数据适配器
 */
public class ExecutorDepartmentAdapter extends BaseItemAdapter<OrganizationUnit> {

    /**
     * Package-private so LabelClickListener can read it at click time; when null, label taps are
     * ignored.
     */
    OnLabelClickListener labelClickListener;

    /**
     * 构造函数
     * 
     * @param context 上下文环境
     */
    public ExecutorDepartmentAdapter(Context context, int numOfExpand) {
        super(context, numOfExpand);
    }


    @Override
    public View getConvertView(DepartmentTreeNode treeNode, final int position,
            View view, ViewGroup parent) {
        DepartmentViewHolder holder;
        if (view == null) {
            holder = new DepartmentViewHolder(this);
            view = inflater.inflate(R.layout.item_executor_department_list, null);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (DepartmentViewHolder) view.getTag();
        }
        holder.nameView.setText(treeNode.getName());
        // An icon of -1 marks a node with no arrow; INVISIBLE keeps the arrow's space so the names
        // stay aligned.
        if (treeNode.getIcon() == -1) {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(treeNode.getIcon());
        }

        // A fresh listener on each bind captures the current position, so a recycled row never
        // reports its old position.
        holder.nameView.setOnClickListener(new LabelClickListener(this, position));
        return view;
    }

    
    public void setLabelClickExpandOrCollapseListener(OnLabelClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }
}

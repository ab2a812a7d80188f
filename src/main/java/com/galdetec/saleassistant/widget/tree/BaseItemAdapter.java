package com.galdetec.saleassistant.widget.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdetec.saleassistant.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表适配器。数据类用 IdColumn、NameColumn、ParentColumn 标注字段，
 * setDataList 把数据转成 DepartmentTreeNode 树，列表只显示展开部分的节点。
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {

    /** 每级缩进(dp) */
    private static final int LEVEL_INDENT_DP = 15;

    protected Context context;

    protected LayoutInflater inflater;

    /** 按树的先序排列的全部节点 */
    protected List<DepartmentTreeNode> allNodes = new ArrayList<DepartmentTreeNode>();

    /** 可见节点 */
    protected List<DepartmentTreeNode> visibleNodes = new ArrayList<DepartmentTreeNode>();

    /** 默认展开的层数 */
    private int defaultExpandLevel;

    public BaseItemAdapter(Context context, int defaultExpandLevel) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.defaultExpandLevel = defaultExpandLevel;
    }

    /**
     * Replaces the tree with the given data. Nodes above defaultExpandLevel start expanded; for
     * example, 1 shows the roots and their children. A node whose parent id is not in the data is
     * a root.
     *
     * @throws IllegalAccessException when an annotated field cannot be read
     */
    public void setDataList(List<T> dataList, boolean notifyDataSetChanged) throws IllegalAccessException {
        List<DepartmentTreeNode> nodes = new ArrayList<DepartmentTreeNode>();
        Map<Integer, DepartmentTreeNode> nodeMap = new HashMap<Integer, DepartmentTreeNode>();
        for (T data : dataList) {
            DepartmentTreeNode node = toNode(data);
            nodes.add(node);
            nodeMap.put(node.getId(), node);
        }
        for (DepartmentTreeNode node : nodes) {
            DepartmentTreeNode parent = nodeMap.get(node.getParentId());
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }

        allNodes.clear();
        for (DepartmentTreeNode node : nodes) {
            if (node.isRoot()) {
                addWithDescendants(node);
            }
        }
        updateVisibleNodes();
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    private DepartmentTreeNode toNode(T data) throws IllegalAccessException {
        int id = 0;
        int parentId = 0;
        String name = null;
        for (Field field : data.getClass().getDeclaredFields()) {
            if (field.getAnnotation(IdColumn.class) != null) {
                field.setAccessible(true);
                id = ((Number) field.get(data)).intValue();
            } else if (field.getAnnotation(ParentColumn.class) != null) {
                field.setAccessible(true);
                parentId = ((Number) field.get(data)).intValue();
            } else if (field.getAnnotation(NameColumn.class) != null) {
                field.setAccessible(true);
                name = (String) field.get(data);
            }
        }
        return new DepartmentTreeNode(id, parentId, name);
    }

    private void addWithDescendants(DepartmentTreeNode node) {
        allNodes.add(node);
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        updateIcon(node);
        for (DepartmentTreeNode child : node.getChildren()) {
            addWithDescendants(child);
        }
    }

    private void updateIcon(DepartmentTreeNode node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else if (node.isExpand()) {
            node.setIcon(R.drawable.arrow_down);
        } else {
            node.setIcon(R.drawable.icon_right_arrow);
        }
    }

    private void updateVisibleNodes() {
        visibleNodes.clear();
        for (DepartmentTreeNode node : allNodes) {
            updateIcon(node);
            if (node.isParentExpand()) {
                visibleNodes.add(node);
            }
        }
    }

    /**
     * 展开或收起可见列表中该位置的节点，叶子节点不变
     */
    public void expandOrCollapse(int position) {
        DepartmentTreeNode node = visibleNodes.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            updateVisibleNodes();
            notifyDataSetChanged();
        }
    }

    public List<DepartmentTreeNode> getVisibleNodes() {
        return visibleNodes;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row is indented by its node's level.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentTreeNode node = visibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        int indent = (int) (LEVEL_INDENT_DP * context.getResources().getDisplayMetrics().density);
        convertView.setPadding(node.getLevel() * indent, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(DepartmentTreeNode node, int position, View convertView, ViewGroup parent);
}

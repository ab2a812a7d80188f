package com.galdetec.saleassistant.widget.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点(部门)
 */
public class DepartmentTreeNode {

    private int id;
    /** 父节点ID */
    private int parentId;
    private String name;
    /** 是否展开 */
    private boolean expand;
    /** 箭头图标，-1 表示叶子节点没有图标 */
    private int icon = -1;

    private DepartmentTreeNode parent;

    private List<DepartmentTreeNode> children = new ArrayList<DepartmentTreeNode>();

    public DepartmentTreeNode(int id, int parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public DepartmentTreeNode getParent() {
        return parent;
    }

    public void setParent(DepartmentTreeNode parent) {
        this.parent = parent;
    }

    public List<DepartmentTreeNode> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 层级，根节点为 0
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Collapsing a node also collapses all its descendants, so reopening it shows one level.
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            for (DepartmentTreeNode child : children) {
                child.setExpand(false);
            }
        }
    }

    /**
     * 所有上级节点都已展开时，该节点才可见
     */
    public boolean isParentExpand() {
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}

/*
 * Describes one organization unit as a flat record whose parentId holds another unit's id, so a
 * set of these records forms a hierarchy. The id, name and parentId fields carry the tree widget
 * package's IdColumn, NameColumn and ParentColumn annotations, and the remaining fields carry
 * none. Every accessor just reads or writes its own field, with no checks.
 */
package com.galdetec.saleassistant.entity;

import com.galdetec.saleassistant.widget.tree.IdColumn;
import com.galdetec.saleassistant.widget.tree.NameColumn;
import com.galdetec.saleassistant.widget.tree.ParentColumn;

public class OrganizationUnit {

    /**
     * 组织单元ID
     */
    @IdColumn
    private int id;
    /**
     * 企业ID
     */
    private int companyId;
    /**
     * 组织单元名称
     */
    @NameColumn
    private String name;
    /**
     * 父级组织单元ID
     */
    @ParentColumn
    private int parentId;
    /**
     * 创建时间
     */
    private int addTime;
    /**
     * 修改时间
     */
    private int updateTime;
    /**
     * 是否删除
     */
    private int del;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the creation time as a raw int; nothing here converts units or validates the value.
     */
    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }
}

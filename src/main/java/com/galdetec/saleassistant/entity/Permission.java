package com.galdetec.saleassistant.entity;

import java.io.Serializable;

/**
 * 登录返回的 permission_list 的一项。
 */
public class Permission implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 权限别名，登录后以它为键 */
    private String alias;
    private String name;
    /** 1 表示可管理下属的数据 */
    private int manageSub;

    public Permission() {
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getManageSub() {
        return manageSub;
    }

    public void setManageSub(int manageSub) {
        this.manageSub = manageSub;
    }

}

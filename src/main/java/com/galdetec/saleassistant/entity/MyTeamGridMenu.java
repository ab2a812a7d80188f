package com.galdetec.saleassistant.entity;

/**
 * 团队/聊天面板中的一个网格菜单项：id、图标和名称。
 */
public class MyTeamGridMenu {

    /** 菜单id（view id，点击时按它区分） */
    private int id;
    /** 图标资源id */
    private int resId;
    /** 菜单名称 */
    private String name;

    public MyTeamGridMenu() {
    }

    public MyTeamGridMenu(int id, int resId, String name) {
        this.id = id;
        this.resId = resId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

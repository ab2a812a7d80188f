package com.galdetec.saleassistant.entity;

import java.io.Serializable;

/**
 * 登录用户，序列化后存入偏好设置。
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 未加入公司时为 0 或 null */
    private Integer companyId;
    private String companyName;
    private String mobile;
    private String realname;

    public User() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

}

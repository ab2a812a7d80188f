package com.galdetec.saleassistant.entity;

import java.io.Serializable;

/**
 * 登录返回的员工会话，序列化后存入偏好设置。
 */
public class StaffSession implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 登录会话码，请求签名用 */
    private String sessionCode;

    public StaffSession() {
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

}

/*
 * Plain record for one sales stage: ids, a stage name, an int type, add and update times kept as
 * ints, plus code and enable. Every accessor reads or writes its field directly, with no
 * validation.
 */
package com.galdetec.saleassistant.entity;

public class SalesStage {

    private int id;
    private int companyId;
    private String stageName;
    private int type;
    private int addTime;
    private int updateTime;
    /**
     * Boxed, unlike the int fields, so code and enable stay null until set, and unboxing a null
     * from either getter into an int throws.
     */
    private Integer code;
    private Integer enable;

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

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }
}

package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 业务模板（template_List、customerApproval_list 的一项）。
 */
public class TemplateEntity implements Parcelable {

    private int id;
    private Integer companyId;
    /** 模板所属业务类型 */
    private int type;
    private int enable;
    private String name;
    /** 说明 */
    private String instruction;

    public TemplateEntity() {
    }

    public TemplateEntity(int id, Integer companyId, int type, int enable, String name) {
        this.id = id;
        this.companyId = companyId;
        this.type = type;
        this.enable = enable;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeValue(this.companyId);
        dest.writeInt(this.type);
        dest.writeInt(this.enable);
        dest.writeString(this.name);
        dest.writeString(this.instruction);
    }

    TemplateEntity(Parcel in) {
        this.id = in.readInt();
        this.companyId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = in.readInt();
        this.enable = in.readInt();
        this.name = in.readString();
        this.instruction = in.readString();
    }

    public static final Parcelable.Creator<TemplateEntity> CREATOR = new TemplateEntityCreator();
}

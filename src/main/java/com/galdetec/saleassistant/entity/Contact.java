package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A contact person of a customer. phone is JSON array text of {"name","telNum"} objects;
 * mainPhone is filled from it by initMainPhone. birthDayInt is in Unix seconds and travels
 * as "birthday" in requests and replies.
 */
public class Contact extends IndexLetter {

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    private int id;
    private int customerId;
    private String customerName;
    private String name;
    private String phone;
    private String department;
    private String position;
    private int level;
    private int importantDegree;
    private String email;
    private String qq;
    private String address;
    private int sex;
    private String hobbies;
    @JSONField(alternateNames = "birthday")
    private int birthDayInt;
    private String relationship;
    private int intimateDegree;
    private String memo;
    private String zipCode;
    private String honorificTitle;
    private String mainPhone;

    public Contact() {
    }

    protected Contact(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.customerId = in.readInt();
        this.customerName = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.department = in.readString();
        this.position = in.readString();
        this.level = in.readInt();
        this.importantDegree = in.readInt();
        this.email = in.readString();
        this.qq = in.readString();
        this.address = in.readString();
        this.sex = in.readInt();
        this.hobbies = in.readString();
        this.birthDayInt = in.readInt();
        this.relationship = in.readString();
        this.intimateDegree = in.readInt();
        this.memo = in.readString();
        this.zipCode = in.readString();
        this.honorificTitle = in.readString();
        this.mainPhone = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getImportantDegree() {
        return importantDegree;
    }

    public void setImportantDegree(int importantDegree) {
        this.importantDegree = importantDegree;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public int getBirthDayInt() {
        return birthDayInt;
    }

    public void setBirthDayInt(int birthDayInt) {
        this.birthDayInt = birthDayInt;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public int getIntimateDegree() {
        return intimateDegree;
    }

    public void setIntimateDegree(int intimateDegree) {
        this.intimateDegree = intimateDegree;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getHonorificTitle() {
        return honorificTitle;
    }

    public void setHonorificTitle(String honorificTitle) {
        this.honorificTitle = honorificTitle;
    }

    public String getMainPhone() {
        return mainPhone;
    }

    public void setMainPhone(String mainPhone) {
        this.mainPhone = mainPhone;
    }

    /**
     * Sets mainPhone to the telNum of the first entry of the phone JSON array, or to "" when
     * there is no usable entry.
     */
    public void initMainPhone() {
        this.mainPhone = "";
        if (TextUtils.isEmpty(phone) || !phone.trim().startsWith("[")) {
            return;
        }
        JSONArray phones = JSON.parseArray(phone);
        if (phones != null && phones.size() > 0) {
            JSONObject first = phones.getJSONObject(0);
            if (first != null && first.getString("telNum") != null) {
                this.mainPhone = first.getString("telNum");
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.customerId);
        dest.writeString(this.customerName);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.department);
        dest.writeString(this.position);
        dest.writeInt(this.level);
        dest.writeInt(this.importantDegree);
        dest.writeString(this.email);
        dest.writeString(this.qq);
        dest.writeString(this.address);
        dest.writeInt(this.sex);
        dest.writeString(this.hobbies);
        dest.writeInt(this.birthDayInt);
        dest.writeString(this.relationship);
        dest.writeInt(this.intimateDegree);
        dest.writeString(this.memo);
        dest.writeString(this.zipCode);
        dest.writeString(this.honorificTitle);
        dest.writeString(this.mainPhone);
    }
}

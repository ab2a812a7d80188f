package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the company address book. mobile holds a JSON array text of objects with
 * "name" and "telNum".
 */
public class AddressBook extends IndexLetter {

    public static final Parcelable.Creator<AddressBook> CREATOR = new Parcelable.Creator<AddressBook>() {
        @Override
        public AddressBook createFromParcel(Parcel source) {
            return new AddressBook(source);
        }

        @Override
        public AddressBook[] newArray(int size) {
            return new AddressBook[size];
        }
    };

    private int id;
    private String name;
    private String mobile;
    private String department;
    private String position;
    private String email;
    private String qq;
    private String address;
    private String weixin;
    private String avatar;

    public AddressBook() {
    }

    protected AddressBook(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.mobile = in.readString();
        this.department = in.readString();
        this.position = in.readString();
        this.email = in.readString();
        this.qq = in.readString();
        this.address = in.readString();
        this.weixin = in.readString();
        this.avatar = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.department);
        dest.writeString(this.position);
        dest.writeString(this.email);
        dest.writeString(this.qq);
        dest.writeString(this.address);
        dest.writeString(this.weixin);
        dest.writeString(this.avatar);
    }
}

package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ordered product line of a contract or an opportunity.
 */
public class ContractOpportunityProductEntity implements Parcelable {

    public static final Parcelable.Creator<ContractOpportunityProductEntity> CREATOR = new ContractOpportunityProductEntityCreator();

    private int productId;
    private String productName;
    private int companyId;
    private int categoryId;
    private double price;
    private int productNum;
    private String spec;
    private String thumbnail;

    public ContractOpportunityProductEntity() {
    }

    ContractOpportunityProductEntity(Parcel in) {
        this.productId = in.readInt();
        this.productName = in.readString();
        this.companyId = in.readInt();
        this.categoryId = in.readInt();
        this.price = in.readDouble();
        this.productNum = in.readInt();
        this.spec = in.readString();
        this.thumbnail = in.readString();
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.productId);
        dest.writeString(this.productName);
        dest.writeInt(this.companyId);
        dest.writeInt(this.categoryId);
        dest.writeDouble(this.price);
        dest.writeInt(this.productNum);
        dest.writeString(this.spec);
        dest.writeString(this.thumbnail);
    }
}

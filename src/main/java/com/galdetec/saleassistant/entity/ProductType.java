package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品。经 Intent 以 Parcelable 传递（放在 HashMap 里时由 Parcel 逐值写出）。
 */
public class ProductType implements Parcelable {

    private int id;
    private int companyId;
    private String name;
    /** 产品编号 */
    private String productNo;
    private int categoryId;
    private String categoryName;
    private double price;
    /** 选购数量（本地） */
    private int productNum;
    /** 库存 */
    private int stock;
    private String specification;
    /** 说明（html） */
    private String instruction;
    private String thumbnail;
    /** 图片地址的 JSON 数组文本 */
    private String productImgs;

    public ProductType() {
    }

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

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getProductImgs() {
        return productImgs;
    }

    public void setProductImgs(String productImgs) {
        this.productImgs = productImgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.companyId);
        dest.writeString(this.name);
        dest.writeString(this.productNo);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeDouble(this.price);
        dest.writeInt(this.productNum);
        dest.writeInt(this.stock);
        dest.writeString(this.specification);
        dest.writeString(this.instruction);
        dest.writeString(this.thumbnail);
        dest.writeString(this.productImgs);
    }

    protected ProductType(Parcel in) {
        this.id = in.readInt();
        this.companyId = in.readInt();
        this.name = in.readString();
        this.productNo = in.readString();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.price = in.readDouble();
        this.productNum = in.readInt();
        this.stock = in.readInt();
        this.specification = in.readString();
        this.instruction = in.readString();
        this.thumbnail = in.readString();
        this.productImgs = in.readString();
    }

    public static final Parcelable.Creator<ProductType> CREATOR = new Parcelable.Creator<ProductType>() {
        @Override
        public ProductType createFromParcel(Parcel source) {
            return new ProductType(source);
        }

        @Override
        public ProductType[] newArray(int size) {
            return new ProductType[size];
        }
    };
}

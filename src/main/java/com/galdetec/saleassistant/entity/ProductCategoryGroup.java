package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 产品分类组，带子分类列表（productCategory_list 的一项）。
 */
public class ProductCategoryGroup implements Parcelable {

    private int id;
    private String name;
    /** 子分类 */
    private List<ProductCategory> childList;

    public ProductCategoryGroup() {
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

    public List<ProductCategory> getChildList() {
        return childList;
    }

    public void setChildList(List<ProductCategory> childList) {
        this.childList = childList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.childList);
    }

    ProductCategoryGroup(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.childList = in.createTypedArrayList(ProductCategory.CREATOR);
    }

    public static final Parcelable.Creator<ProductCategoryGroup> CREATOR = new ProductCategoryGroupCreator();
}

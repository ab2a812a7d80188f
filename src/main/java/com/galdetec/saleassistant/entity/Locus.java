package com.galdetec.saleassistant.entity;

/**
 * One sign-in. hasImg and isOutOfRange are 0/1 flags; imgUrl is the image file index;
 * addTime is Unix seconds.
 */
public class Locus {

    private int hasImg;
    private double longitude;
    private double latitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;
    private String content;
    private String imgUrl;
    private int isOutOfRange;
    private int addTime;

    public int getHasImg() {
        return hasImg;
    }

    public void setHasImg(int hasImg) {
        this.hasImg = hasImg;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsOutOfRange() {
        return isOutOfRange;
    }

    public void setIsOutOfRange(int isOutOfRange) {
        this.isOutOfRange = isOutOfRange;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }
}

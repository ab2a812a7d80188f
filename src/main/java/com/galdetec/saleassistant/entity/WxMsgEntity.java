package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 微信营销文章。
 */
public class WxMsgEntity implements Parcelable {

    private int id;
    private String title;
    private String description;
    private String content;
    private String picUrl;
    private String sourceUrl;
    private String targetUrl;
    private Integer addTime;
    /** 推送时间（秒） */
    private int sendTime;
    private int depId;
    /** 阅读数 */
    private Integer hits;
    /** 分享数 */
    private Integer shareCount;
    /** 大于 0 表示多图文 */
    private Integer hasChild;
    /** 多图文的子文章 */
    private List<WxMsgEntity> childList;

    public WxMsgEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public Integer getAddTime() {
        return addTime;
    }

    public void setAddTime(Integer addTime) {
        this.addTime = addTime;
    }

    public int getSendTime() {
        return sendTime;
    }

    public void setSendTime(int sendTime) {
        this.sendTime = sendTime;
    }

    public int getDepId() {
        return depId;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public Integer getHits() {
        return hits;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public Integer getHasChild() {
        return hasChild;
    }

    public void setHasChild(Integer hasChild) {
        this.hasChild = hasChild;
    }

    public List<WxMsgEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<WxMsgEntity> childList) {
        this.childList = childList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.content);
        dest.writeString(this.picUrl);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.targetUrl);
        dest.writeValue(this.addTime);
        dest.writeInt(this.sendTime);
        dest.writeInt(this.depId);
        dest.writeValue(this.hits);
        dest.writeValue(this.shareCount);
        dest.writeValue(this.hasChild);
        dest.writeTypedList(this.childList);
    }

    WxMsgEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.content = in.readString();
        this.picUrl = in.readString();
        this.sourceUrl = in.readString();
        this.targetUrl = in.readString();
        this.addTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sendTime = in.readInt();
        this.depId = in.readInt();
        this.hits = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shareCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hasChild = (Integer) in.readValue(Integer.class.getClassLoader());
        this.childList = in.createTypedArrayList(WxMsgEntity.CREATOR);
    }

    public static final Parcelable.Creator<WxMsgEntity> CREATOR = new WxMsgEntityCreator();
}

package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A knowledge base entry. name is its category name; attachmentList is JSON array text of
 * attachments; addTime is Unix seconds.
 */
public class KnowledgeBaseEntity implements Parcelable {

    public static final Parcelable.Creator<KnowledgeBaseEntity> CREATOR = new KnowledgeBaseEntityCreator();

    private int id;
    private String title;
    private String summary;
    private String content;
    private String name;
    private String attachmentList;
    private String uploadStaffName;
    private int addTime;

    public KnowledgeBaseEntity() {
    }

    KnowledgeBaseEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.content = in.readString();
        this.name = in.readString();
        this.attachmentList = in.readString();
        this.uploadStaffName = in.readString();
        this.addTime = in.readInt();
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(String attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getUploadStaffName() {
        return uploadStaffName;
    }

    public void setUploadStaffName(String uploadStaffName) {
        this.uploadStaffName = uploadStaffName;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    /**
     * Two instances are equal when their id is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((KnowledgeBaseEntity) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.content);
        dest.writeString(this.name);
        dest.writeString(this.attachmentList);
        dest.writeString(this.uploadStaffName);
        dest.writeInt(this.addTime);
    }
}

package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 封装的视频实体
 */
public class VideoEntity implements Parcelable {
    /**
     * 视频id
     */
    public int id;
    /**
     * 视频名称
     */
    public String title;
    /**
     * 视频路径
     */
    public String filePath;
    /**
     * 视频大小
     */
    public long size;
    /**
     * 视频时长
     */
    public int duration;

    public VideoEntity() {
    }

    public int getID() {
        return this.id;
    }

    public void setID(int id) {
        this.id = id;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * @return the size
     */
    public long getSize() {
        return size;
    }

    /**
     * @param size the size to set
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly: id, title, filePath, size, duration.
     * A new field has to go at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeString(filePath);
        out.writeLong(size);
        out.writeInt(duration);
    }

    public static final Parcelable.Creator<VideoEntity> CREATOR = new VideoEntityCreator();

    /**
     * Reads the fields in the order writeToParcel wrote them. A mismatch shifts every later value
     * and corrupts the entity.
     */
    VideoEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.filePath = in.readString();
        this.size = in.readLong();
        this.duration = in.readInt();
    }
}

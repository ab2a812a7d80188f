package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从报告详情进入列表页时带上的过滤参数，经 Intent/Bundle 以 Parcelable 传递。
 */
public class ParamFromReportDetail implements Parcelable {

    /** 报告时间（秒） */
    private int reportTime;
    /** 报告所属员工id */
    private int sId;
    /** 报告类型 */
    private int workReportType;

    public ParamFromReportDetail() {
    }

    public int getReportTime() {
        return reportTime;
    }

    public void setReportTime(int reportTime) {
        this.reportTime = reportTime;
    }

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getWorkReportType() {
        return workReportType;
    }

    public void setWorkReportType(int workReportType) {
        this.workReportType = workReportType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.reportTime);
        dest.writeInt(this.sId);
        dest.writeInt(this.workReportType);
    }

    protected ParamFromReportDetail(Parcel in) {
        this.reportTime = in.readInt();
        this.sId = in.readInt();
        this.workReportType = in.readInt();
    }

    public static final Parcelable.Creator<ParamFromReportDetail> CREATOR = new Parcelable.Creator<ParamFromReportDetail>() {
        @Override
        public ParamFromReportDetail createFromParcel(Parcel source) {
            return new ParamFromReportDetail(source);
        }

        @Override
        public ParamFromReportDetail[] newArray(int size) {
            return new ParamFromReportDetail[size];
        }
    };
}

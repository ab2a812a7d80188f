package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工作报告提交统计（管理者视图）。
 */
public class WorkReportStatisticsEntity implements Parcelable {

    /** 周期开始时间（秒） */
    private int startTime;
    /** 已交人数 */
    private int doneReport;
    /** 未交人数 */
    private int undoneReport;

    public WorkReportStatisticsEntity() {
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDoneReport() {
        return doneReport;
    }

    public void setDoneReport(int doneReport) {
        this.doneReport = doneReport;
    }

    public int getUndoneReport() {
        return undoneReport;
    }

    public void setUndoneReport(int undoneReport) {
        this.undoneReport = undoneReport;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.startTime);
        dest.writeInt(this.doneReport);
        dest.writeInt(this.undoneReport);
    }

    WorkReportStatisticsEntity(Parcel in) {
        this.startTime = in.readInt();
        this.doneReport = in.readInt();
        this.undoneReport = in.readInt();
    }

    public static final Parcelable.Creator<WorkReportStatisticsEntity> CREATOR = new WorkReportStatisticsEntityCreator();
}

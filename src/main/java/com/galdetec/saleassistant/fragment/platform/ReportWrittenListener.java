package com.galdetec.saleassistant.fragment.platform;

import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;

import java.util.List;

/**
 * 上报报告回调接口
 */
public interface ReportWrittenListener {

    /**
     * 报告已经上报
     *
     * @param statisticContent  统计数据
     * @param todayPlans        今日计划完成情况
     * @param tomorrowPlans     明日计划
     * @param workReportEntity  总结
     */
    public void onReportedWritten(String statisticContent,
                                  List<WorkPlanEntity> todayPlans, List<WorkPlanEntity> tomorrowPlans,
                                  WorkReportEntity workReportEntity);
}

/*
 * Writes the schedule response straight into DailyRemindFragment's public fields and views.
 * Success and failure both set scheduleLoaded and then call hideProgressWhenLoaded, so the
 * fragment can tell this request has finished.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Fills section 3 of DailyRemindFragment with today's schedules from the response.
 */
class ScheduleResponseHandler extends SessionResponseHandler {
    final DailyRemindFragment fragment;

    ScheduleResponseHandler(DailyRemindFragment dailyRemindFragment, Context context)
    {
        super(context);
        fragment = dailyRemindFragment;
    }

    @Override
    public void updateViewOnFailure(int statusCode, String responseString, JSONObject jsonObject)
    {
        // On failure, section 3 is neither shown nor hidden.
        fragment.scheduleLoaded = true;
        fragment.hideProgressWhenLoaded();
    }

    @Override
    public void updateViewOnSuccess(String s, JSONObject object)
    {
        // A null body or a totalCount below 1 hides section 3.
        if (object == null || object.getIntValue("totalCount") < 1) {
            fragment.hideSection(3);
        } else {
            JSONArray jsonArray = object.getJSONArray("schedule_list");
            fragment.scheduleList = JSON.parseArray(jsonArray.toJSONString(), ScheduleEntity.class);
            // The header uses the server's totalCount, not the size of the parsed list, so the two
            // can differ.
            fragment.mScheduleContentTv.setText((new StringBuilder("今天有")).append(object.getIntValue("totalCount")).append("条新日程：").toString());
            StringBuffer buffer = new StringBuffer();
            // At most five entries are listed: with 8 schedules the header says 8 and the detail
            // shows the first 5. Each entry is a "start～end" line in TIME_FORMAT, followed by a
            // line with its content.
            for (int i=0; i<fragment.scheduleList.size()&&i != 5; i++) {
                ScheduleEntity scheduleEntity = (ScheduleEntity) fragment.scheduleList.get(i);
                buffer.append((new StringBuilder()).append(DateUtils.getString(scheduleEntity.getStartTime(), DateUtils.TIME_FORMAT)).append("～").append(DateUtils.getString(scheduleEntity.getEndTime(), DateUtils.TIME_FORMAT)).append("\n").append(scheduleEntity.getContent()).append("\n").toString());
            }

            fragment.mScheduleDetailTv.setText(buffer);
            fragment.showSection(3);
        }
        // Runs after either branch, so an empty result also counts as loaded.
        fragment.scheduleLoaded = true;
        fragment.hideProgressWhenLoaded();
    }
}

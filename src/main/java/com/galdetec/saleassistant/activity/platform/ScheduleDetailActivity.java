/*
 * Shows one schedule loaded from the server by id and offers edit, delete and forward actions from
 * a drop-down menu. The id comes from the "scheduleId" extra or from a passed entity. loadDetail
 * sends it to ScheduleApi with loadHandler, and showSchedule renders the schedule field into the
 * views. Menu choices go to the edit screen (request 1025), to delete via deleteHandler, or to the
 * conversation picker. When edit returns a schedule, the screen reloads its details and restarts
 * that schedule's alarm.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.api.ScheduleApi;
import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ScheduleDao;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.ScheduleAlarmManager;

import org.apache.http.HttpException;

/**
 * 日程详情信息
 */
public class ScheduleDetailActivity extends ActivityBase implements PopMenuClickListener{

    public static String TAG = ScheduleDetailActivity.class.getSimpleName();

    private ScheduleApi scheduleApi;
    private SessionResponseHandler loadHandler, deleteHandler;
    private TextView contentView, teamworkView, timeView, notifyTimeView, fromStaffView;
    private IndexedDropDownMenu popMenu;
    ScheduleEntity schedule;
    private String[] notifyTypeNames;

    /**
     * Set from the "isFromIm" extra; when true, the menu button stays hidden and no action can be
     * reached.
     */
    private boolean isFromIm;

    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    ScheduleDao scheduleDao;

    @Override
    public void initActivityView(Bundle savedInstance) {
        setContentView(R.layout.activity_schedule_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.schedule_detail);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_edit, R.drawable.selector_kb_menu, "");
        showTitleBar();
        // The menu button starts hidden and is shown below only when the schedule was not opened
        // from IM.
        findViewById(R.id.menu_edit).setVisibility(View.INVISIBLE);

        notifyTypeNames = resources.getStringArray(R.array.schedule_notify_type);

        schedule = getIntent().getParcelableExtra("schedule");

        // The explicit id extra wins; the passed entity's id is used only when that extra is
        // missing or 0, and with neither the request is sent with id 0.
        int scheduleId = getIntent().getIntExtra("scheduleId", 0);
        if (scheduleId == 0 && schedule != null) {
            scheduleId = schedule.getId();
        }
        isFromIm = getIntent().getBooleanExtra("isFromIm", false);
        if (isFromIm) {
            // 来自IM数据 不能修改
            findViewById(R.id.menu_edit).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.menu_edit).setVisibility(View.VISIBLE);
        }
        scheduleApi = new ScheduleApi(context);

        initLoadHandler();
        initDeleteHandler();
        // Opens a writable database named "xbb" through UpgradeOpenHelper and keeps a ScheduleDao
        // from a new DAO session.
        initDatabase(context, "xbb", null);

        findViews();
        initPopMenu();

        loadDetail(scheduleId, loadHandler);

    }

    private void initDatabase(Context context, String dbName,
                              SQLiteDatabase.CursorFactory factory) {
        database = (new UpgradeOpenHelper(context, dbName, factory)).getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        scheduleDao = daoSession.getScheduleDao();
    }

    private void findViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
        teamworkView = (TextView) findViewById(R.id.tv_teamwork);
        timeView = (TextView) findViewById(R.id.tv_time);
        notifyTimeView = (TextView) findViewById(R.id.tv_notify_time);
        fromStaffView = (TextView) findViewById(R.id.tv_from_staff);
    }

    /**
     * 更多操作菜单
     */
    private void initPopMenu() {
        // onPopMenuClick matches these labels by their text, so a label changed here must also be
        // changed there.
        popMenu = new IndexedDropDownMenu(this, new String[]{"编辑日程", "删除日程", "内部转发"});
        popMenu.setOnPopMenuClickListener(this);
    }

    /**
     * 显示日程详情
     */
    final void showSchedule() {
        // Does nothing until schedule holds an entity, from the intent or from an edit result.
        if (schedule != null) {
            contentView.setText(schedule.getContent());
            // Same +1 shift as the add screen: code -1 is index 0, code 0 is index 1, and any code
            // out of range shows index 0.
            if (schedule.getTriggerTime() >= -1 && schedule.getTriggerTime() <= 8) {
                notifyTimeView.setText(notifyTypeNames[schedule.getTriggerTime() + 1]);
            } else {
                notifyTimeView.setText(notifyTypeNames[0]);
            }
            // Each end is shown as date, then day, then time after a comma, and the two ends are
            // joined by a dash.
            timeView.setText(DateUtils.getString(schedule.getStartTime(), DateUtils.DATE_PATTERN)
                        + DateUtils.getString(schedule.getStartTime(), DateUtils.DAY_PATTERN)
                        + ", " + DateUtils.getString(schedule.getStartTime(), DateUtils.TIME_PATTERN)
                        + " —— " + DateUtils.getString(schedule.getEndTime(), DateUtils.DATE_PATTERN)
                        + DateUtils.getString(schedule.getEndTime(), DateUtils.DAY_PATTERN)
                        + ", " + DateUtils.getString(schedule.getEndTime(), DateUtils.TIME_PATTERN));

            // 协同人
            JSONArray staffIds = new JSONArray();
            StringBuilder realnames = new StringBuilder();
            JSONArray realNameList = JSON.parseArray(schedule.getRealnames());
            if (realNameList != null && realNameList.size() > 0) {
                for (int i = 0; i < realNameList.size(); i++) {
                    JSONObject realNameItem = realNameList.getJSONObject(i);
                    staffIds.add(realNameItem.getIntValue("staffId"));
                    realnames.append(realNameItem.getString("staffName"));
                    realnames.append(";");
                }
            }
            teamworkView.setText(realnames.toString());
            // Rebuilds staffs as a JSON array of staffId values from realnames, so the entity
            // handed to the edit screen or forwarded carries collaborator ids.
            schedule.setStaffs(staffIds.toJSONString());
            fromStaffView.setText(schedule.getRealname());
        }
    }

    private void initLoadHandler() {
        loadHandler = new ScheduleDetailCallback(this, context);
    }

    private void initDeleteHandler() {
        deleteHandler = new ScheduleDeleteCallback(this, context);
    }

    /**
     * 标题栏按钮事件
     */
    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            case R.id.menu_edit:
                if (popMenu != null) {
                    popMenu.showPop(titleBar);
                }
                break;
        }
    }

    @Override
    public void onPopMenuClick(View v) {
        String menuName = ((TextView)v.findViewById(R.id.tv_item_name)).getText().toString();
        if (menuName.equals("编辑日程")) {
            Intent intent = new Intent(context, ScheduleAddActivity.class);
            // The current entity is passed so the add screen opens in edit mode.
            intent.putExtra("schedule", schedule);
            startActivityForResult(intent, 1025);
        } else if (menuName.equals("删除日程")) {
            if (schedule != null) {
                deleteSchedule(schedule.getId(), deleteHandler);
            }
        } else if (menuName.equals("内部转发")) {
            if (schedule != null) {
                Intent intent = new Intent(context, RecentConversationActivity.class);
                intent.putExtra("businessData", schedule);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not the result code.
        if (requestCode == 1025 && data != null) {
            schedule = data.getParcelableExtra("schedule");
            loadDetail(schedule.getId(), loadHandler);

            // The returned schedule is used right away for the alarm, while the reload fills the
            // views when its response arrives.
            ScheduleAlarmManager.getInstance().startAlarm(schedule, context);
        }
    }

    /**
     * 加载网络详情
     */
    private void loadDetail(final Integer scheduleId, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            // The progress dialog is shown first and closed here only if sending fails.
            showDialog();
            scheduleApi.getScheduleDetail(scheduleId, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            dismissDialog();
        }
    }

    private void deleteSchedule(final Integer scheduleId, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            showDialog();
            scheduleApi.deleteSchedule(scheduleId, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            dismissDialog();
        }
    }

}

/*
 * Lets the user create a new schedule or edit one passed in as the "schedule" extra, using a form
 * of content, all-day flag, start and end times, reminder, repeat type and collaborating staff.
 * Form state lives partly in views (text, times) and partly in fields (scheduleId, triggerTime,
 * circleType, staffs). The dialogs and the staff picker update those fields and views. Saving runs
 * buildSchedule to turn that state into a ScheduleEntity, then validateSchedule to check it, then
 * sends it through ScheduleApi to the shared responseHandler.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.ScheduleApi;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DateTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpException;

/**
 * 日程添加/修改
 */
public class ScheduleAddActivity extends ActivityBase implements View.OnClickListener{

    public static final String TAG = ScheduleAddActivity.class.getSimpleName();

    /**
     * Zero for a new schedule and set from the passed entity when editing, so buildSchedule sends
     * the id that decides add versus modify.
     */
    private int scheduleId;
    private EditText contentView;
    private CheckBox allDayCheck;
    private TextView beginTimeView;
    private TextView endTimeView;
    private TextView teamworkView;
    TextView notifyTimeView;
    TextView repeatCountView;
    /**
     * JSON array text of the chosen staff ids; buildSchedule derives the source type from it, and
     * empty or "[]" means no collaborators.
     */
    private String staffs;
    private ScheduleEntity schedule;
    private DateTimePicker datePicker;
    private String[] notifyTypeNames, circleTypeNames;
    me.drakeet.materialdialog.MaterialDialog dialog;
    /**
     * Codes chosen in the repeat and reminder dialogs; they index circleTypeNames and
     * notifyTypeNames and are copied into the entity at save time.
     */
    int circleType, triggerTime;
    private SessionResponseHandler responseHandler;

    @Override
    public void initActivityView(Bundle savedInstance) {
        setContentView(R.layout.activity_schedule_add);
        findTitleBarById();
        setTitleBarTitle(R.string.schedule_add);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu,
                resources.getString(R.string.save));
        showTitleBar();

        circleTypeNames = resources.getStringArray(R.array.schedule_circle_type);
        notifyTypeNames = resources.getStringArray(R.array.schedule_notify_type);

        // A non-null extra switches the screen into edit mode, which fillForm, the collaborator
        // click and validateSchedule all check.
        schedule = getIntent().getParcelableExtra("schedule");
        if (schedule != null) {
            setTitleBarTitle(R.string.schedule_edit);
        }

        initViews();
    }

    private void initViews() {
        // The handler is created before any view can trigger a save, because both save paths pass
        // it to saveSchedule.
        initResponseHandler();

        findViewById(R.id.lay_teamwork).setOnClickListener(this);
        findViewById(R.id.lay_begin_time).setOnClickListener(this);
        findViewById(R.id.lay_end_time).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.lay_check).setOnClickListener(this);
        findViewById(R.id.lay_notify_time).setOnClickListener(this);
        findViewById(R.id.lay_repeat_count).setOnClickListener(this);
        contentView = (EditText) findViewById(R.id.ed_content);
        allDayCheck = (CheckBox) findViewById(R.id.cb_all_day);
        beginTimeView = (TextView) findViewById(R.id.tv_begin_time);
        endTimeView = (TextView) findViewById(R.id.tv_finish_time);
        notifyTimeView = (TextView) findViewById(R.id.tv_notify_time);
        repeatCountView = (TextView) findViewById(R.id.tv_repeat_count);
        teamworkView = (TextView) findViewById(R.id.tv_teamwork);

        fillForm();
    }

    /**
     * 填充日程信息到表单
     */
    private void fillForm() {
        if (schedule != null) {
            scheduleId = schedule.getId();
            circleType = schedule.getCircleType();
            triggerTime = schedule.getTriggerTime();
            contentView.setText(schedule.getContent());
            beginTimeView.setText(DateUtils.getString(schedule.getStartTime(), DateUtils.DATE_TIME_PATTERN));
            endTimeView.setText(DateUtils.getString(schedule.getEndTime(), DateUtils.DATE_TIME_PATTERN));
            // The repeat code is used directly as the label index.
            repeatCountView.setText((circleTypeNames[circleType]));

            // The reminder label list is shifted by one, so code -1 maps to index 0 and code 0 to
            // index 1; any code outside -1..8 also shows label 0.
            if (triggerTime >= -1 && triggerTime <= 8) {
                notifyTimeView.setText(notifyTypeNames[triggerTime + 1]);
            } else {
                notifyTimeView.setText(notifyTypeNames[0]);
            }

            staffs = schedule.getStaffs();
            StringBuilder realnames = new StringBuilder();
            // Realnames holds a JSON array of objects, and only their staffName values are joined
            // with ";" for display, for example "Li;Wang;".
            JSONArray realNameList = JSON.parseArray(schedule.getRealnames());
            if (realNameList != null && realNameList.size() > 0) {
                for (int i = 0; i < realNameList.size(); i++) {
                    realnames.append(realNameList.getJSONObject(i).getString("staffName"));
                    realnames.append(";");
                }
            }

            teamworkView.setText(realnames.toString());
        } else {
            // 默认开始时间为当前时间后半小时，结束时间为开始时间后一小时
            int now = (int) (new Date().getTime() / 1000);
            beginTimeView.setText(DateUtils.getString(1800 + now, DateUtils.DATE_TIME_PATTERN));
            endTimeView.setText(DateUtils.getString(3600 + 1800 + now, DateUtils.DATE_TIME_PATTERN));

            // Reminder code 0 matches label index 1 under the +1 shift used when editing.
            triggerTime = 0;
            circleType = 0;
            notifyTimeView.setText(notifyTypeNames[1]);
            repeatCountView.setText(circleTypeNames[0]);
        }
    }

    private void initResponseHandler() {
        responseHandler = new ScheduleAddCallback(this, this);
    }

    /**
     * 标题栏按钮处理
     */
    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            case R.id.menu_save:
                // The title-bar save and the btn_save button run the same build, validate and send
                // path.
                saveSchedule(buildSchedule(), responseHandler);
                break;
        }
    }

    /**
     * 处理控件的点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveSchedule(buildSchedule(), responseHandler);
                break;
            case R.id.lay_teamwork:
                // In edit mode collaborators are locked, so staffs keeps the value taken from the
                // passed schedule.
                if (schedule != null) {
                    toaster.showToast("编辑时协同人不能修改");
                    break;
                }
                Intent intent = new Intent(context, SelectApprovePeopleActivity.class);
                intent.putExtra("intentTag", 2007);
                // onActivityResult reads the picked staff only for request code 1061.
                startActivityForResult(intent, 1061);
                break;
            case R.id.lay_check:
                allDayCheck.toggle();
                break;
            case R.id.lay_begin_time:
                Calendar calendar = Calendar.getInstance();
                // The picker starts at the time already shown, or at the current time if the field
                // is empty; the view is handed to the picker, and buildSchedule later parses the
                // time back from that same text.
                if (!TextUtils.isEmpty(beginTimeView.getText().toString())) {
                    Date oldDate = DateUtils.getDate(beginTimeView.getText().toString(), DateUtils.DATE_TIME_PATTERN);
                    calendar.setTime(oldDate);
                }
                datePicker = new DateTimePicker(context, calendar);
                datePicker.showDateTimePicker(beginTimeView);
                break;
            case R.id.lay_end_time:
                Calendar c = Calendar.getInstance();
                if (!TextUtils.isEmpty(endTimeView.getText().toString())) {
                    Date d = DateUtils.getDate(endTimeView.getText().toString(), DateUtils.DATE_TIME_PATTERN);
                    c.setTime(d);
                }
                datePicker = new DateTimePicker(context, c);
                datePicker.showDateTimePicker(endTimeView);
                break;
            case R.id.lay_notify_time:
                showNotifyDialog();
                break;
            case R.id.lay_repeat_count:
                showRepeatDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1061) {
                // A cancelled pick or a missing intent skips this block, so the previous selection
                // stays; an empty selection clears both the names and the ids.
                ArrayList<Staff> checkedPeople = data.getParcelableArrayListExtra("checkedPeople");
                if (checkedPeople != null && checkedPeople.size() > 0) {
                    StringBuilder staffNames = new StringBuilder();
                    JSONArray staffIds = new JSONArray();
                    for (Staff person : checkedPeople) {
                        staffIds.add(person.getId());
                        staffNames.append(person.getRealname());
                        staffNames.append(";");
                    }
                    teamworkView.setText(staffNames.toString());
                    // Ids are stored as JSON text, for example [3,7], which buildSchedule passes
                    // on unchanged.
                    staffs = staffIds.toJSONString();
                } else {
                    teamworkView.setText("");
                    staffs = "";
                }
            }
        }
    }

    /**
     * 保存日程
     */
    private void saveSchedule(ScheduleEntity schedule, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        // 参数校验
        if (!validateSchedule(schedule)) {
            // Validation has already shown a toast, so nothing is sent and no progress dialog
            // appears.
            return;
        }
        showDialog();
        ScheduleApi scheduleApi = new ScheduleApi(context);
        try {
            scheduleApi.addOrModifySchedule(schedule, responseHandler);
        } catch (HttpException e) {
            // Only this failure path closes the progress dialog here; on success the request goes
            // to the handler.
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 创建日程
     */
    private ScheduleEntity buildSchedule() {
        ScheduleEntity entity = new ScheduleEntity();
        // An empty time field leaves 0, which validateSchedule reports as a missing time.
        int beginTime = 0, endTime = 0;
        if (!TextUtils.isEmpty(beginTimeView.getText().toString())) {
            beginTime = DateUtils.getInt(beginTimeView.getText().toString(), DateUtils.DATE_TIME_PATTERN);
        }
        if (!TextUtils.isEmpty(endTimeView.getText().toString())) {
            endTime = DateUtils.getInt(endTimeView.getText().toString(), DateUtils.DATE_TIME_PATTERN);
        }
        entity.setId(scheduleId);
        entity.setTriggerTime(triggerTime);
        entity.setContent(contentView.getText().toString());
        entity.setStartTime(beginTime);
        entity.setEndTime(endTime);
        entity.setTitle("");
        entity.setAddress("");
        entity.setCircleType(circleType);
        entity.setStaffs(staffs);
        // Source type 1 marks a schedule with collaborators; null, empty or "[]" gives 0.
        if (!TextUtils.isEmpty(staffs) && !staffs.equals("[]")) {
            entity.setSourceType(1);
        } else {
            entity.setSourceType(0);
        }
        return entity;
    }

    /**
     * 参数校验
     */
    private boolean validateSchedule(ScheduleEntity schedule) {
        // The checks run in order and only the first failure is shown.
        boolean isOK = false;
        if (TextUtils.isEmpty(schedule.getContent())) {
            toaster.showLongToast("日程内容不能为空");
        } else if (schedule.getStartTime() == 0) {
            toaster.showLongToast("开始时间不能为空");
        } else if (this.schedule == null && schedule.getStartTime() < DateUtils.getInt()) {
            toaster.showLongToast("开始时间不能小于当前时间");
        } else if (schedule.getEndTime() == 0) {
            toaster.showLongToast("结束时间不能为空");
        } else if (schedule.getEndTime() < DateUtils.getInt()) {
            toaster.showLongToast("结束时间不能小于当前时间");
        } else if (schedule.getEndTime() <= schedule.getStartTime()) {
            toaster.showLongToast("结束时间必须大于开始时间");
        } else {
            isOK = true;
        }
        return isOK;
    }

    /**
     * 显示提醒方式对话框
     */
    private void showNotifyDialog() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                R.layout.item_dialog_content_view_list, R.id.tv_item_name, notifyTypeNames);
        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(arrayAdapter);
        // The listener gets this activity and the adapter, and the dialog is kept in the dialog
        // field.
        listView.setOnItemClickListener(new ScheduleAddTypeItemClickListener(this,
                arrayAdapter));

        dialog = new me.drakeet.materialdialog.MaterialDialog(this)
                .setTitle("提醒方式")
                .setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 重复方式
     */
    private void showRepeatDialog() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                R.layout.item_dialog_content_view_list, R.id.tv_item_name, circleTypeNames);
        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(arrayAdapter);
        // Same list dialog as the reminder one, but over circleTypeNames and with the repeat
        // listener.
        listView.setOnItemClickListener(new ScheduleAddItemClickListener(this, arrayAdapter));

        dialog = new me.drakeet.materialdialog.MaterialDialog(this)
                .setTitle("循环方式")
                .setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}

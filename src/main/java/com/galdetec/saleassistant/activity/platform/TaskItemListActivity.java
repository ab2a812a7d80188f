/*
 * Shows one task's detail for a given executor. initActivityView reads taskId and toStaffId from
 * the intent extras, builds the response handler, binds the header views, then sends the detail
 * request through TaskApi while a progress dialog is shown. showTaskInfo fills the header from a
 * TaskEntity and a deadline value: content, executor name and avatar, status icon, and a remaining
 * or overdue label. It then hosts a TaskItemListFragment that receives the checklist entries as
 * arguments. The views and taskHandler must exist before the request goes out, so initActivityView
 * creates them first.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.TaskItemListEntity;
import com.galdetec.saleassistant.fragment.platform.TaskItemListFragment;
import com.galdetec.saleassistant.api.TaskApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 任务详情
 */
public class TaskItemListActivity extends ActivityBase {

    private int taskId;
    private int toStaffId;

    /**
     * 执行人头像
     */
    private ImageView avatarView;

    /**
     * 任务状态
     */
    private ImageView statusView;

    /**
     * 执行人
     */
    private TextView staffNameView;

    /**
     * 剩余天数
     */
    private TextView leftDayView;

    /**
     * 任务内容
     */
    private TextView contentView;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_item_list);
        findTitleBarById();
        setTitleBarTitle(R.string.task_detail);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        Bundle bundle = getIntent().getExtras();
        taskId = bundle.getInt("taskId");
        toStaffId = bundle.getInt("toStaffId");

        // initHandler must run before loadTaskDetail, because the handler field is passed straight
        // into the request and would otherwise still be null.
        initHandler();

        initViews();

        loadTaskDetail(taskId, toStaffId, taskHandler);
    }

    private SessionResponseHandler taskHandler;

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_staff_avatar);
        statusView = (ImageView) findViewById(R.id.iv_task_status);
        staffNameView = (TextView) findViewById(R.id.tv_staff_name);
        leftDayView = (TextView) findViewById(R.id.tv_left_day);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * 显示任务信息及任务清单
     */
    void showTaskInfo(String content, List<TaskItemListEntity> entities,
            TaskEntity task, int dateline) {
        contentView.setText(content);
        staffNameView.setText(task.getToStaffName());
        if (TextUtils.isEmpty(task.getToStaffAvatar())) {
            avatarView.setImageResource(R.drawable.default_user_head);
        } else {
            // An empty avatar URL skips Picasso entirely. Otherwise the default head image is
            // shown while the picture loads and stays if the load fails.
            Picasso.with(context).load(task.getToStaffAvatar())
                    .error(R.drawable.default_user_head)
                    .placeholder(R.drawable.default_user_head)
                    .into(avatarView);
        }

        if (task.getStatus() == 1) { // 未完成
            statusView.setImageResource(R.drawable.icon_task_unfinish);
            leftDayView.setVisibility(View.VISIBLE);
            // diff counts days from now to the deadline. A positive value is days left and a
            // negative one is days overdue: 3 gives "剩余3天" and -2 gives "超时2天". Zero falls through
            // to the minute-level text below.
            int diff = DateUtils.betweenDays(DateUtils.getInt(), dateline);
            if (diff > 0) {
                leftDayView.setText("剩余" + diff + "天");
            } else if (diff < 0) {
                leftDayView.setText("超时" + -diff + "天");
            } else {
                // On the deadline's own day, the minute difference decides the label, and the
                // direction comes from comparing the raw timestamps.
                String minutes = DateUtils.betweenMinutes(
                        DateUtils.getInt(), dateline);
                if (dateline > DateUtils.getInt()) { // 还剩余多少分钟
                    leftDayView.setText("剩余" + minutes);
                } else { // 超时多少分钟
                    leftDayView.setText("超时" + minutes);
                }
            }
        } else {
            // For a task that is no longer unfinished, days counts from the deadline to the finish
            // time. Positive means it was finished late and gets the delay icon. Negative means
            // early, so the label is hidden.
            int days = DateUtils.betweenDays(dateline, task.getFinishTime());
            if (days > 0) { // 超时了
                statusView.setImageResource(R.drawable.icon_task_delay);
                leftDayView.setVisibility(View.VISIBLE);
                leftDayView.setText("超时" + days + "天");
            } else if (days < 0) {
                statusView.setImageResource(R.drawable.icon_task_finish);
                leftDayView.setVisibility(View.GONE);
            } else {
                // When finished on the deadline day, the delay icon appears only if the finish
                // timestamp is strictly after the deadline. An equal timestamp counts as on time.
                String minutes = DateUtils.betweenMinutes(dateline,
                        task.getFinishTime());
                if (task.getFinishTime() > dateline) { // 超时多少分钟
                    statusView.setImageResource(R.drawable.icon_task_delay);
                    leftDayView.setVisibility(View.VISIBLE);
                    leftDayView.setText("超时" + minutes);
                } else {
                    statusView.setImageResource(R.drawable.icon_task_finish);
                    leftDayView.setVisibility(View.GONE);
                }
            }
        }

        TaskItemListFragment taskFragment = new TaskItemListFragment();
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList, so the incoming List is copied into one.
        bundle.putParcelableArrayList("task_item_list", new ArrayList<TaskItemListEntity>(
                entities));
        bundle.putBoolean("isShow", true);
        taskFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction commit even if the activity state was
        // already saved, for example when the response arrives late. The cost is that the fragment
        // may not be restored. Each call adds another fragment to the container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_task_item_container, taskFragment)
                .commitAllowingStateLoss();
    }

    private void initHandler() {
        taskHandler = new TaskItemListHandler(this,context);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }

    /**
     * The progress dialog stays up once the asynchronous request has been sent. Here, only the
     * HttpException path dismisses it.
     */
    private void loadTaskDetail(Integer taskId, Integer toStaffId, com.loopj.android.http.ResponseHandlerInterface handler) {
        showDialog();
        TaskApi taskApi = new TaskApi(context);
        try {
            taskApi.getStubStaffTaskDetail(taskId, toStaffId, handler);
        } catch (HttpException e) {
            e.printStackTrace();
            dismissDialog();
        }
    }
}

/*
 * Shows a task received by the current staff member and lets them mark it, or its checklist items,
 * finished. initActivityView takes the task, or just its id, from the intent and sends the detail
 * request through TaskApi. It also sets up the checklist adapter and the forward pop menu.
 * bindTask and applyFinishedItems fill the header and checklist from a TaskEntity. Finishing goes
 * through a confirm dialog and changeTaskStatus with status 2, and checkAllItemsDone submits the
 * same request once every checklist item is complete. When opened from IM, the finish button and
 * item toggles are disabled. Leaving always returns RESULT_OK with a hasChangeStatus flag.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.adapter.TaskItemListAdapter;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.TaskItemListEntity;
import com.galdetec.saleassistant.helper.DropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.api.TaskApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 收到的任务详情
 */
public class TaskReceiveDetailActivity extends ActivityBase implements View.OnClickListener, PopMenuClickListener {

    /**
     * Used as the log tag for every Logger.e call in this activity.
     */
    public static String simpleName = TaskListActivity.class
            .getSimpleName();

    /**
     * 发布人头像
     */
    private ImageView senderAvatarView;

    /**
     * 发布人
     */
    private TextView senderNameText;

    /**
     * 发布时间
     */
    private TextView sendTimeText;

    /**
     * 完成期限
     */
    private TextView finishTimeText;

    /**
     * 任务内容
     */
    private TextView contentText;

    /**
     * 优先级
     */
    private TextView priorityText;

    /**
     * 剩余天数
     */
    private TextView leftDayText;

    /**
     * 任务状态
     */
    private ImageView statusIcon;

    /**
     * 完成按钮
     */
    private Button finishButton;

    private boolean fromIm;

    private ListView executorList;
    TaskItemListAdapter itemAdapter;
    List<TaskItemListEntity> itemEntities;

    /**
     * 弹出菜单
     */
    private DropDownMenu popMenu;

    int flag;
    int taskId;
    private TaskApi taskApi;
    TaskEntity task;
    SessionResponseHandler detailHandler;
    private SessionResponseHandler statusHandler;
    /**
     * This value is sent back as the hasChangeStatus extra by finishWithResult. Nothing in this
     * file sets it other than this false default.
     */
    boolean statusChanged = false;
    me.drakeet.materialdialog.MaterialDialog confirmDialog;
    private String[] priorityLabels;
    /**
     * These backgrounds line up with priorityLabels by index, and priority 1..4 maps to index
     * 0..3. For example, priority 3 gives index 2, the blue background. Any value outside 1..4
     * falls back to index 0.
     */
    private int[] priorityBackgrounds = {R.drawable.shape_gray_round_corner_rectangle,
            R.drawable.shape_green_round_corner_rectangle,
            R.drawable.shape_blue_round_corner_rectangle,
            R.drawable.shape_red_round_corner_rectangle};

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receiver_task_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.task_detail);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");

        addTitleBarRightMenu(R.id.menu_more, R.drawable.ic_more_selector, "");

        showTitleBar();
        priorityLabels = resources.getStringArray(R.array.task_important);

        // With a parcelled task, flag and id come from it. Otherwise flag is 0 and the id comes
        // from the "taskId" extra, defaulting to 0 when absent.
        task = getIntent().getParcelableExtra("task");
        if (task != null) {
            flag = task.getFlag();
            taskId = task.getId();
        } else {
            flag = 0;
            taskId = getIntent().getIntExtra("taskId", 0);
        }
        fromIm = getIntent().getBooleanExtra("isFromIm", false);
        // The more button is added and then hidden straight away. handleTitleBarMenuClickEvent
        // still checks that popMenu is non-null before showing it.
        findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);

        // The detail request is sent before initViews creates itemAdapter. Work on itemAdapter
        // therefore depends on the asynchronous response arriving after initActivityView returns.
        initViewsAndLoad();

        initViews();

        initPopMenu();
    }

    /**
     * 初始化 View
     */
    private void initViews() {
        executorList = (ListView) findViewById(R.id.lv_executor);
        // From IM the adapter is built with both flags false and no status listener, so items are
        // read-only. The normal path enables them and routes item changes to
        // TaskReceiveItemStatusListener.
        if (fromIm) {
            itemAdapter = new TaskItemListAdapter(context, false, false);
        } else {
            itemAdapter = new TaskItemListAdapter(context, true, true);
            itemAdapter.setOnTaskItemStatusChangedListener(new TaskReceiveItemStatusListener(this));
        }
        executorList.setAdapter(itemAdapter);
    }

    /**
     * 初始化View并且load任务详情
     */
    private void initViewsAndLoad() {
        taskApi = new TaskApi(context);
        initDetailHandler();
        initStatusHandler();
        senderAvatarView = (ImageView) findViewById(R.id.iv_sender_header);
        senderNameText = (TextView) findViewById(R.id.tv_sender);
        sendTimeText = (TextView) findViewById(R.id.tv_send_time);
        finishTimeText = (TextView) findViewById(R.id.tv_finish_time);
        contentText = (TextView) findViewById(R.id.tv_content);
        priorityText = (TextView) findViewById(R.id.tv_important);
        leftDayText = (TextView) findViewById(R.id.tv_left_day);
        statusIcon = (ImageView) findViewById(R.id.iv_task_status);
        finishButton = (Button) findViewById(R.id.btn_finish);
        if (fromIm) {
            finishButton.setVisibility(View.GONE);
        } else {
            finishButton.setOnClickListener(this);
        }

        loadTaskDetail(taskId, flag, detailHandler);
    }

    /**
     * 初始化PopMenu
     */
    private void initPopMenu() {
        List<String> items = new ArrayList<String>();
        final ArrayList<Integer> icons = new ArrayList<Integer>();// 弹出菜单的图标
        items.add("内部转发");
        icons.add(R.drawable.ic_yichat_msg);
        popMenu = new DropDownMenu(this, items, icons);
        popMenu.setOnPopMenuClickListener(this);
    }

    @Override
    public void onPopMenuClick(View v) {
        // The menu is matched by its label text, which must equal the string added in initPopMenu.
        // While task is null, for example when only an id was passed, nothing is forwarded.
        if (v.getTag().toString().equals("内部转发") && task != null) {
            Intent intent = new Intent(context, RecentConversationActivity.class);
            intent.putExtra("businessData", task);
            startActivity(intent);
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        if (view.getId() == R.id.menu_more && popMenu != null) {
            popMenu.showPop(titleBar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                showFinishConfirm();
                break;
        }
    }

    /**
     * 任务详情的回调
     */
    private void initDetailHandler() {
        detailHandler = new TaskReceiveDetailHandler(this, context);
    }

    /**
     * 修改任务状态的回调
     */
    private void initStatusHandler() {
        statusHandler = new TaskReceiveUpdateHandler(this, context);
    }

    /**
     * This returns at the first incomplete item, so finish-all is submitted only when every item
     * is complete. An empty adapter list submits it immediately.
     */
    final void checkAllItemsDone() {
        List<TaskItemListEntity> datas = itemAdapter.getList();
        for (TaskItemListEntity item : datas) {
            if (!item.isComplete()) {
                return;
            }
        }
        // submit finish all
        submitFinishAll();
    }

    /**
     * 构建所有子项的id
     */
    private String buildFinishedItemsJson() {
        // This collects the ids of all items in itemEntities, not only completed ones. Ids 5 and 8
        // give "[5,8]".
        JSONArray array = new JSONArray();
        for (TaskItemListEntity item : itemEntities) {
            array.add(item.getId());
        }
        return JSON.toJSONString(array);
    }

    /**
     * 标记已完成的子项并刷新清单
     */
    void applyFinishedItems(TaskEntity task) {
        // finishedItems is parsed as a JSON array of ids, and each matching item is marked
        // complete. For example, "[5]" with items 5 and 8 completes only item 5. Items that are
        // not listed keep their current state. With no items, the checklist block is hidden and
        // the button reads "完成" instead of "全部完成".
        if (itemEntities != null && itemEntities.size() > 0) {
            JSONArray array = JSON.parseArray(task.getFinishedItems());
            if (array != null && array.size() > 0) {
                for (TaskItemListEntity item : itemEntities) {
                    for (int i = 0; i < array.size(); i++) {
                        // Each array element is cast to Integer, so the parsed ids must be small
                        // integer values.
                        if (((Integer) array.get(i)).intValue() == item.getId()) {
                            item.setComplete(true);
                            break;
                        }
                    }
                }
            }
            itemAdapter.clear();
            itemAdapter.setList(itemEntities, true);
            findViewById(R.id.lay_list_task).setVisibility(View.VISIBLE);
            finishButton.setText("全部完成");
        } else {
            findViewById(R.id.lay_list_task).setVisibility(View.GONE);
            finishButton.setText("完成");
        }
    }

    /**
     * 显示任务信息
     */
    final void bindTask(TaskEntity task) {
        if (TextUtils.isEmpty(task.getAvatar())) {
            senderAvatarView.setImageResource(R.drawable.default_user_head);
        } else {
            Picasso.with(context).load(task.getAvatar()).error(R.drawable.default_user_head)
                    .placeholder(R.drawable.default_user_head).into(senderAvatarView);
        }
        senderNameText.setText(task.getFromStaffName());
        // 设置优先级
        if (task.getPriority() <= 0 || task.getPriority() >= 5) {
            priorityText.setText(priorityLabels[0]);
            priorityText.setBackgroundResource(priorityBackgrounds[0]);
        } else {
            priorityText.setText(priorityLabels[task.getPriority() - 1]);
            priorityText.setBackgroundResource(priorityBackgrounds[task.getPriority() - 1]);
        }

        sendTimeText.setText("发布时间: "
                + DateUtils.getString(task.getAddTime(), DateUtils.DATE_FORMAT));
        contentText.setText(task.getContent());
        finishTimeText.setText(" "
                + DateUtils.getString(task.getDeadline(), DateUtils.DATE_FORMAT));

        if (task.getStatus() == 1) {
            // 未完成
            finishButton.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.icon_task_unfinish);
            // diff counts days from now to the deadline: positive is days left, negative is days
            // overdue. On the deadline day, the minute text is used, with its direction taken from
            // the timestamps.
            int diff = DateUtils.betweenDays(DateUtils.getInt(),
                    task.getDeadline());
            if (diff > 0) {
                leftDayText.setText("剩余" + diff + "天");
            } else if (diff < 0) {
                leftDayText.setText("已超" + -diff + "天");
            } else {
                String minutes = DateUtils.betweenMinutes(
                        DateUtils.getInt(), task.getDeadline());
                if (task.getDeadline() > DateUtils.getInt()) { // 还剩余多少分钟
                    leftDayText.setText("剩余" + minutes);
                } else { // 超时多少分钟
                    leftDayText.setText("已超" + minutes);
                }
            }
        } else { // 已完成
            finishButton.setVisibility(View.GONE);
            // The icon here depends only on the raw timestamps. The day and minute logic below
            // only chooses the overdue text, and finishing early leaves the text blank.
            if (task.getFinishTime() > task.getDeadline()) {
                statusIcon.setImageResource(R.drawable.icon_task_delay);
            } else {
                statusIcon.setImageResource(R.drawable.icon_task_finish);
            }
            int days = DateUtils.betweenDays(task.getDeadline(),
                    task.getFinishTime());
            if (days > 0) { // 超时了
                leftDayText.setText("已超" + days + "天");
            } else if (days < 0) {
                leftDayText.setText("");
            } else {
                String minutes = DateUtils.betweenMinutes(
                        task.getDeadline(), task.getFinishTime());
                if (task.getFinishTime() > task.getDeadline()) { // 超时多少分钟
                    leftDayText.setText("已超" + minutes);
                } else {
                    leftDayText.setText("");
                }
            }
        }
    }

    /**
     * The dialog shown here is left up once the request is sent. Only the HttpException path logs,
     * shows a network toast and dismisses it. changeTaskStatus and modifyItemStatus follow the
     * same pattern.
     */
    void loadTaskDetail(int taskId, int flag, com.loopj.android.http.ResponseHandlerInterface handler) {
        showDialog();
        try {
            taskApi.getTaskDetail(taskId, flag, handler);
        } catch (HttpException e) {
            Logger.e(simpleName, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            dismissDialog();
        }
    }

    private void changeTaskStatus(Integer taskId, Integer status, String finishedItems,
            com.loopj.android.http.ResponseHandlerInterface handler) {
        showDialog();
        try {
            taskApi.changeTaskStatus(taskId, status, finishedItems, handler);
        } catch (HttpException e) {
            Logger.e(simpleName, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            dismissDialog();
        }
    }

    void modifyItemStatus(Integer itemId, String finishTime, com.loopj.android.http.ResponseHandlerInterface handler) {
        showDialog();
        try {
            taskApi.modifyTaskBusinessItemStatus(itemId, finishTime, handler);
        } catch (HttpException e) {
            Logger.e(simpleName, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            dismissDialog();
        }
    }

    /**
     * 显示确定完成任务的对话框
     */
    private void showFinishConfirm() {
        confirmDialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("修改任务状态")
                .setMessage("确定要将任务状态修改为已完成么?修改完成后将不能再进行修改")
                .setNegativeButton(R.string.cancel, new TaskReceiveDismissClickListener(this))
                .setPositiveButton(R.string.ensure, new TaskReceiveConfirmClickListener(this));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * 提交完成全部
     */
    final void submitFinishAll() {
        // finishedItems stays null when the task has no checklist. Status 2 is sent either way.
        String finishedItems = null;
        if (itemEntities != null && itemEntities.size() > 0) {
            finishedItems = buildFinishedItemsJson();
        }
        changeTaskStatus(taskId, 2, finishedItems, statusHandler);
    }

    /**
     * 显示确定完成任务清单子项的对话框
     */
    void showFinishAllConfirm(int position) {
        // The tapped item's position goes to TaskItemCompleteClickListener, so the item can be
        // located after the user confirms.
        confirmDialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("修改任务清单状态")
                .setMessage("确定要将任务清单状态修改为已完成么?修改完成后将不能再进行修改")
                .setNegativeButton(R.string.cancel, new TaskReceiveCancelClickListener(this))
                .setPositiveButton(R.string.ensure, new TaskItemCompleteClickListener(this, position));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * RESULT_OK is always returned. Callers learn whether anything changed only from the
     * hasChangeStatus extra.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("hasChangeStatus", statusChanged);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void finishCurrentActivity() {
        finishWithResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back press event (repeat count 0) is consumed and routed through
        // finishWithResult. Repeated key events and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishCurrentActivity();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}

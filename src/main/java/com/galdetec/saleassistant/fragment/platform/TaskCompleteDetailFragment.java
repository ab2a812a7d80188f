/*
 * Shows how the recipients of a task have progressed, as counts of finished, late and unfinished
 * people above an expandable list grouped the same way. onCreate reads the recipients' entries and
 * the parent task from the arguments. initFragmentView must build the groups before showing the
 * counts and list, because showCounts and initExecutorList only display what buildExecutorGroups
 * computed. Tapping a group rotates its arrow and toggles it. Tapping a child opens
 * TaskItemListActivity for that person's task.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.TaskItemListActivity;
import com.galdetec.saleassistant.adapter.TaskExecutorAdapter;
import com.galdetec.saleassistant.adapter.TaskExecutorViewHolder;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.im.TaskExecutorGroup;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.widget.NoScrollExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务完成情况
 *
 */
public class TaskCompleteDetailFragment extends BaseFragment implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private ArrayList<TaskEntity> completeTasks;
    private TextView finishedView;// 完成人数
    private TextView delayFinishedView;// 延期完成人数
    private TextView unfinishedView;// 未完成人数
    /**
     * The three counts are only incremented, inside buildExecutorGroups, and are read by
     * showCounts.
     */
    private int finishedCount; // 完成人数
    private int delayFinishedCount; // 延期人数
    private int unfinishedCount; // 未完成人数
    private List<TaskExecutorGroup> executorGroups;
    private TaskExecutorAdapter executorAdapter;
    private NoScrollExpandableListView executorListView;
    /**
     * Parent task; its deadline separates on-time finishes from late ones.
     */
    private TaskEntity task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments the list is empty and the task is blank, so buildExecutorGroups
            // adds no groups and all counts stay 0.
            completeTasks = bundle
                    .<TaskEntity> getParcelableArrayList("task_complete_list");
            task = bundle.getParcelable("taskEntity");
        } else {
            completeTasks = new ArrayList<TaskEntity>();
            task = new TaskEntity();
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_task_complete_detail,
                null);
        // Must run first, because the two calls after it display the counts and groups computed
        // here.
        buildExecutorGroups(); // 获取数据
        showCounts(); // 显示人数
        initExecutorList(); // 初始化分组列表
        return fragmentView;
    }

    /**
     * 显示任务完成 延期完成 未完成的人数
     * 
     */
    private void showCounts() {
        finishedView = (TextView) fragmentView
                .findViewById(R.id.tv_finish);
        delayFinishedView = (TextView) fragmentView
                .findViewById(R.id.tv_delay_finish);
        unfinishedView = (TextView) fragmentView
                .findViewById(R.id.tv_un_finish);
        finishedView.setText("已完成:" + finishedCount + "人");
        delayFinishedView.setText("延期完成:" + delayFinishedCount + "人");
        unfinishedView.setText("未完成:" + unfinishedCount + "人");
    }

    /**
     * 初始化任务分配人列表
     * 
     */
    private void initExecutorList() {
        executorListView = (NoScrollExpandableListView) fragmentView
                .findViewById(R.id.lv_executor);
        // Removes the built-in indicator; the arrow in the group row, rotated by onGroupClick,
        // takes its place.
        executorListView.setGroupIndicator(null);
        executorListView.setChildDivider(new ColorDrawable(getResources()
                .getColor(R.color.divider_line)));
        executorAdapter = new TaskExecutorAdapter(getActivity());
        executorListView.setAdapter(executorAdapter);
        executorAdapter.setList(executorGroups, true);
        executorListView.setOnChildClickListener(this);
        executorListView.setOnGroupClickListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // Each child is a recipient's TaskEntity. Its task id and its to-staff value, converted to
        // an int, become the extras for TaskItemListActivity.
        TaskEntity entity = (TaskEntity) executorAdapter.getChild(
                groupPosition, childPosition);
        Intent intent = new Intent(getActivity(), TaskItemListActivity.class);
        intent.putExtra("taskId", entity.getTaskId());
        intent.putExtra("toStaffId", Integer.valueOf(entity.getToStaff()).intValue());
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // Expects the group row's tag to be a TaskExecutorViewHolder so that its arrow can be
        // animated.
        TaskExecutorViewHolder holder = (TaskExecutorViewHolder) v.getTag();
        final ImageView imgArrow = holder.arrow;
        // Expanded groups rotate the arrow from 90 to 0 degrees over 200 ms and collapse; closed
        // groups do the reverse. Returning true stops the list from toggling the group a second
        // time on its own.
        if (executorListView.isGroupExpanded(groupPosition)) {
            ObjectAnimator.ofFloat(imgArrow, "rotation", 90f, 0f)
                    .setDuration(200).start();
            executorListView.collapseGroup(groupPosition);
        } else {
            ObjectAnimator.ofFloat(imgArrow, "rotation", 0f, 90f)
                    .setDuration(200).start();
            executorListView.expandGroup(groupPosition);
        }
        return true;
    }

    /**
     * 获取数据 分是否已完成 还是 分为延期完成 未能按时完成
     * 
     */
    private void buildExecutorGroups() {
        executorGroups = new ArrayList<TaskExecutorGroup>();
        TaskExecutorGroup f_TaskExecutorGroup = new TaskExecutorGroup("已完成");
        List<TaskEntity> f_TaskExecutors = new ArrayList<TaskEntity>();
        f_TaskExecutorGroup.setTaskExecutorList(f_TaskExecutors);
        TaskExecutorGroup d_TaskExecutorGroup = new TaskExecutorGroup("延期完成");
        List<TaskEntity> d_TaskExecutors = new ArrayList<TaskEntity>();
        d_TaskExecutorGroup.setTaskExecutorList(d_TaskExecutors);
        TaskExecutorGroup u_TaskExecutorGroup = new TaskExecutorGroup("未完成");
        List<TaskEntity> u_TaskExecutors = new ArrayList<TaskEntity>();
        u_TaskExecutorGroup.setTaskExecutorList(u_TaskExecutors);
        // Status 1 counts as unfinished whatever the finish time. Otherwise, with a deadline of
        // 1000, a finish time of 1200 is late, while 1000 or 900 counts as finished.
        for (TaskEntity entity : completeTasks) {
            if (entity.getStatus() == 1) {
                unfinishedCount++;
                u_TaskExecutors.add(entity);
            } else if (entity.getFinishTime() > task.getDeadline()) {
                delayFinishedCount++;
                d_TaskExecutors.add(entity);
            } else {
                finishedCount++;
                f_TaskExecutors.add(entity);
            }
        }
        // Empty groups are left out, so group positions do not match fixed categories. With no
        // late entries, position 0 is finished and position 1 is unfinished.
        if (f_TaskExecutors.size() > 0) { // 添加分组
            executorGroups.add(f_TaskExecutorGroup);
        }
        if (d_TaskExecutors.size() > 0) {
            executorGroups.add(d_TaskExecutorGroup);
        }
        if (u_TaskExecutors.size() > 0) {
            executorGroups.add(u_TaskExecutorGroup);
        }
    }
}

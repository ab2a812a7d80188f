/*
 * Shows a dialog that lists the schedule entries passed in through the fragment arguments, and
 * opens a detail screen for a tapped entry. newInstance stores the list under an argument key that
 * onViewCreated reads back into a ScheduleListAdapter. onItemClick chooses the detail activity
 * from the entry's source type and plays the same grow-and-shrink animation in each case. When the
 * dialog is dismissed, it asks its target DailyRemindFragment to reload that fragment's plans.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;
import com.galdetec.saleassistant.activity.platform.TaskReceiveDetailActivity;
import com.galdetec.saleassistant.adapter.ScheduleListAdapter;
import com.galdetec.saleassistant.entity.ScheduleEntity;

import java.util.ArrayList;

/**
 * 日常日程提醒
 */
public class DailyScheduleFragment extends android.support.v4.app.DialogFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = DailyScheduleFragment.class.getSimpleName();
    @Bind(R.id.title_textView)
    TextView mTitleTv;
    @Bind(R.id.listView)
    ListView mListView;

    private Context context;
    private ScheduleListAdapter adapter;
    private ArrayList<ScheduleEntity> scheduleList;

    public static DailyScheduleFragment newInstance(ArrayList<ScheduleEntity> list) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onViewCreated, or the list comes back null.
        bundle.putParcelableArrayList("com.xbongbong.dailyschedulefragment.list", list);
        DailyScheduleFragment fragment = new DailyScheduleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the theme to take effect.
        setStyle(STYLE_NORMAL, R.style.style_activity_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the plan dialog layout; the binder needs it to contain both title_textView and
        // listView, and the title text is set in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_daily_plan, null);
        context = getActivity();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTv.setText("今日日程");
        scheduleList = getArguments().getParcelableArrayList("com.xbongbong.dailyschedulefragment.list");
        adapter = new ScheduleListAdapter(context);
        adapter.setList(scheduleList, true);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal triggers a plan reload on the remind screen, not a schedule reload; the target
        // must have been set through setTargetFragment to a DailyRemindFragment.
        DailyRemindFragment remindFragment = (DailyRemindFragment) getTargetFragment();
        remindFragment.refreshPlan();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the item straight from the adapter, so position must index the adapter's list.
        ScheduleEntity scheduleEntity = (ScheduleEntity) adapter.getItem(position);

        int sourceType = scheduleEntity.getSourceType();
        Intent intent = new Intent();
        // Source type 2 opens the contract with refId as contractId, 3 opens the task with refId
        // as taskId, and any other type passes the whole parcelable entity to the schedule detail
        // screen. For example, an entry with sourceType 3 and refId 42 starts
        // TaskReceiveDetailActivity with taskId 42.
        if (sourceType == 2) {
            // 合同
            intent.setClass(context, ContractDetailActivity.class);
            intent.putExtra("contractId", scheduleEntity.getRefId());
            startActivity(intent);
            overrideTransition();
        } else if (sourceType == 3) {
            // 任务
            intent.setClass(context, TaskReceiveDetailActivity.class);
            intent.putExtra("taskId", scheduleEntity.getRefId());
            startActivity(intent);
            overrideTransition();
        } else {
            // 日程详情界面
            intent.setClass(context, ScheduleDetailActivity.class);
            intent.putExtra("schedule", scheduleEntity);
            // Only this branch starts the activity for a result, with request code 1062; this
            // class does not override onActivityResult.
            startActivityForResult(intent, 1062);
            overrideTransition();
        }
    }

    private void overrideTransition() {
        // Must follow startActivity, so that the activity's next transition uses these enter and
        // exit animations.
        getActivity().overridePendingTransition(
                R.anim.abc_grow_fade_in_from_bottom,
                R.anim.abc_shrink_fade_out_from_bottom);
    }
}

/*
 * Shows a read-only list of task item entries passed in through the arguments. onCreate takes the
 * list under "task_item_list" and the flag under "isShow". With no arguments it uses an empty list
 * and false. initListView then hands both to a TaskItemListAdapter once the layout is inflated.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.TaskItemListAdapter;
import com.galdetec.saleassistant.entity.TaskItemListEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务完成情况列表
 */

public class TaskItemListFragment extends BaseFragment {

    private ListView listView;
    private TaskItemListAdapter adapter;
    private List<TaskItemListEntity> taskItems;
    /**
     * Read from "isShow" and passed as the adapter's third constructor argument; the second
     * argument is always false here.
     */
    private boolean showDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskItems = bundle
                    .<TaskItemListEntity> getParcelableArrayList("task_item_list");
            showDetails = bundle.getBoolean("isShow");
        } else {
            taskItems = new ArrayList<TaskItemListEntity>();
            showDetails = false;
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_task_item_list, null);
        initListView();
        return fragmentView;
    }

    private void initListView() {
        listView = (ListView) fragmentView.findViewById(R.id.lv_executor);
        adapter = new TaskItemListAdapter(getActivity(), false, showDetails);
        listView.setAdapter(adapter);
        adapter.setList(taskItems, true);
    }
}

/*
 * Shows the organisation's departments as a tree list for choosing an executor by department, and
 * returns the choice to the hosting ExecutorSelectActivity. setupViews creates the adapter before
 * requesting the department list, because DepartmentCallback writes the result into that adapter
 * field. Tapping a row, or tapping the label of a leaf node, finishes the activity with a JSON
 * holding the department's id and name. Tapping the label of a non-leaf node expands or collapses
 * it instead.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.adapter.ExecutorDepartmentAdapter;
import com.galdetec.saleassistant.adapter.OnLabelClickListener;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.tree.DepartmentTreeNode;

import java.util.Map;

import org.apache.http.HttpException;

/**
 * 执行人选择 - 按部门分类fragment
 */
public class ExecutorDepartmentFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, OnLabelClickListener {

    public static String TAG = ExecutorDepartmentFragment.class.getSimpleName();

    private UserApi departmentApi;

    private SessionResponseHandler departmentCallback;

    private ListView listView;

    ExecutorDepartmentAdapter adapter;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_executor_department, null);
        setupViews();
        return fragmentView;
    }

    /**
     * 组建部件
     */
    private void setupViews() {
        departmentApi = new UserApi(getActivity());
        listView = (ListView) fragmentView.findViewById(R.id.lv_executor);
        adapter = new ExecutorDepartmentAdapter(getActivity(), 4);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setLabelClickExpandOrCollapseListener(this);
        createDepartmentCallback();
        // The request is sent only after the adapter exists, because its callback fills
        // fragment.adapter.
        requestDepartments(departmentCallback);
    }

    /**
     * 创建部门回调
     */
    private void createDepartmentCallback() {
        departmentCallback = new DepartmentCallback(this, getActivity());
    }

    /**
     * 获取部门列表
     */
    private void requestDepartments(com.loopj.android.http.ResponseHandlerInterface handler) {
        // Only an HttpException thrown while issuing the request is handled here, by logging it
        // and showing a toast. Server results arrive later through the handler.
        try {
            departmentApi.getDepartmentList(handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 获得已选部门Ids
     * @param position 部门在可见节点列表中的位置
     * @return 以JSON格式将部门信息返回
     */
    @SuppressWarnings("unchecked")
    public String getSelectedItemsIds(int position) {
        // The result has the form {"ids":[id],"names":[name]} with exactly one entry in each
        // array, which is the same shape ExecutorTeamFragment returns for several staff.
        JSONObject idsJson = new JSONObject();
        JSONArray idArray = new JSONArray();
        JSONArray nameArray = new JSONArray();
        idsJson.put("ids", idArray);
        idsJson.put("names", nameArray);

        @SuppressWarnings("rawtypes")
        Map map = application.getDepartmentMap();
        DepartmentTreeNode node = (DepartmentTreeNode) adapter.getVisibleNodes().get(position);
        OrganizationUnit department = (OrganizationUnit) map.get(node.getId());
        
        idArray.add(department.getId());
        nameArray.add(department.getName());
        
        Logger.e(TAG, "选择执行人" + idsJson.toJSONString());
        return idsJson.toJSONString();
    }

    /**
     * 部门点击事件回调监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        finishWithSelection(position);
    }

    /**
     * 返回执行人选择Activity所选择的结果
     * @param position 被选部门在可见节点列表中的位置
     */
    private void finishWithSelection(int position) {
        Intent intent = new Intent();
        // The host activity must be an ExecutorSelectActivity. The result carries its current tab
        // next to the selection JSON.
        intent.putExtra("currentTab",
                ((ExecutorSelectActivity) getActivity()).getCurrentTab());
        intent.putExtra("selectedExecutors",
                getSelectedItemsIds(position));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 标签点击监听器
     */
    @Override
    public void onLabelClick(int position) {
        DepartmentTreeNode node = (DepartmentTreeNode) adapter.getVisibleNodes().get(position);
        // Non-leaf nodes only toggle their children in the visible list. Leaf nodes are selected
        // and end the activity, just like a row click.
        if (!node.isLeaf()) {
            adapter.expandOrCollapse(position);
        } else {
            finishWithSelection(position);
        }
    }
}

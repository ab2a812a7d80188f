/*
 * Lets the user pick staff from the list returned by ApproveApi's recent-approve request, and
 * hands the choice back to the hosting activity as a result. Loading runs through the
 * pull-to-refresh frame: initViews posts an automatic refresh, onRefreshBegin clears the
 * selections and sends the request, and RecentApproveResponseHandler fills staffAdapter and ends
 * the refresh. Depending on intentTag, a tap either returns one staff at once or toggles a
 * checkbox. The checkbox state is kept in the adapter's position map, which getSelectStaffs reads.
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

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.ApprovePeopleSelectAdapter;
import com.galdetec.saleassistant.adapter.PeopleSelectViewHolder;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.ApproveApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.Sidebar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * Staff 选择
 */
public class SelectRecentApproveFragment extends BaseFragment implements AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = SelectRecentApproveFragment.class.getSimpleName();

    private ListView listView;
    private Sidebar sidebar;
    /**
     * Package-visible, together with staffAdapter, because RecentApproveRefreshTask and
     * RecentApproveResponseHandler use both fields directly.
     */
    PtrFrameLayout refreshLayout;

    private ApproveApi service;
    private SessionResponseHandler handler;
    ApprovePeopleSelectAdapter staffAdapter;

    /**
     * Selects the selection mode; when the argument is missing it defaults to 2004, which
     * onItemClick treats as a single pick.
     */
    private int intentTag;
    /**
     * Rebuilt from scratch before every return, so the result holds only the current pick.
     */
    private List<Staff> selectedStaffs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentTag = getArguments().getInt("intentTag", 2004);
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_select_approve, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        // init RequestService
        service = new ApproveApi(getActivity());
        // The handler is created before the adapter and refresh layout are assigned; it touches
        // them only when a response arrives.
        createHandler();

        sidebar = (Sidebar) fragmentView.findViewById(R.id.sidebar);
        listView = (ListView) fragmentView.findViewById(R.id.listview);
        //set the listView to the sidebar
        sidebar.setListView(listView);

        // set the staffAdapter to the staffListView.
        staffAdapter = new ApprovePeopleSelectAdapter(getActivity());
        listView.setAdapter(staffAdapter);
        listView.setOnItemClickListener(this);

        // Init RefreshLayout
        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        // refreshLayout is assigned before the delayed refresh task is posted, so the task always
        // finds it set.
        refreshLayout.setPtrHandler(this);
        // header
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        // First load the data.
        refreshLayout.postDelayed(new RecentApproveRefreshTask(this), 100);
    }

    private void createHandler() {
        handler = new RecentApproveResponseHandler(this, getActivity());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list cannot scroll further up; otherwise the
        // gesture scrolls the list.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Every pull reloads the full list, and the handler replaces all rows, so the selections
        // kept by position are cleared first.
        clearSelectedStatus();
        loadRecentApproves(handler);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tags 2004 and 2006 take the tapped staff and finish immediately; any other tag toggles a
        // checkbox and waits for getSelectStaffs.
        if (intentTag == 2004 || intentTag == 2006) {
            Staff s = (Staff) staffAdapter.getItem(i);
            selectedStaffs.clear();
            selectedStaffs.add(s);
            finishWithResult();
        } else {
            PeopleSelectViewHolder holder = (PeopleSelectViewHolder) view.getTag();
            holder.checkBox.toggle();
            // The checked state is stored by list position, so it is valid only until the rows are
            // replaced; that is why a refresh clears it.
            staffAdapter.getSelectedItemMap().put(i, holder.checkBox.isChecked());
            staffAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects every position marked true in the adapter's map and finishes with those staff. If
     * none are marked, it shows a toast chosen by intentTag and the screen stays open. Nothing is
     * returned to the caller of this method.
     */
    public void getSelectStaffs() {
        selectedStaffs.clear();
        for (Map.Entry<Integer, Boolean> entry : staffAdapter.getSelectedItemMap().entrySet()) {
            if (entry.getValue()) {
                Staff staff = (Staff) staffAdapter.getItem(entry.getKey());
                selectedStaffs.add(staff);
            }
        }

        // With nothing checked, 2004 and 2005 each get their own message and every other tag gets
        // the third.
        if (selectedStaffs.size() == 0) {
            if (intentTag == 2004) {
                toaster.showToast("没有选择审批人");
            } else if (intentTag == 2005) {
                toaster.showToast("没有选择抄送人");
            } else {
                toaster.showToast("没有选择转发对象");
            }
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The result is set before finish(), so the calling activity receives RESULT_OK with a
        // copy of the selected list under checkedPeople.
        intent.putExtra("checkedPeople", (ArrayList<Staff>) new ArrayList<Staff>(selectedStaffs));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void clearSelectedStatus() {
        // The null check covers calls made before initViews has created the adapter.
        if (staffAdapter != null) {
            staffAdapter.clearSelectedStatus();
        }
    }

    /***
     * 加载最近的审批人
     */
    private void loadRecentApproves(com.loopj.android.http.ResponseHandlerInterface handler) {
        // An HttpException thrown by the call itself is handled here by ending the refresh. Failed
        // responses arrive in the handler's updateViewOnFailure instead.
        try {
            service.getRecentApproveList(handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            refreshLayout.refreshComplete();
        }
    }
}

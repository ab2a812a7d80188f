/*
 * Shows a pull-to-refresh list of messages of the kind given by the "type" argument, loaded page
 * by page through WxMsgApi. onViewCreated creates the API and a WxMsgLoadCallback, then requests
 * the first page, and each later pull-down calls loadMessages for the next page. The callback
 * writes straight into this fragment's package-private fields to end the refresh, advance
 * pageIndex and refill the adapter. Tapping a row opens WxMsgDetailActivity with that message's
 * title, id and department id.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.WxMsgDetailActivity;
import com.galdetec.saleassistant.adapter.WxMsgAdapter;
import com.galdetec.saleassistant.entity.WxMsgEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.WxMsgApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

public class WxMsgFragment extends BaseFragment implements AdapterView.OnItemClickListener, PtrHandler {

    ListView listView;
    PtrFrameLayout refreshLayout;
    WxMsgAdapter adapter;                     //列表适配器
    List<WxMsgEntity> msgList;

    private int msgType;

    private WxMsgApi msgApi;
    private SessionResponseHandler loadCallback;
    /**
     * Page requested next; the callback advances it after each success, and any value above 99
     * ends paging.
     */
    int pageIndex = 1;                      //获取数据的页数号
    /**
     * Also the end-of-data threshold: a response with fewer than 5 rows is treated as the last
     * page.
     */
    int pageSize = 5;                       //每次获取数据的个数
    boolean hasMore;
    int lastCount;
    /**
     * Cleared by the callback after the first success, which jumps to the last row instead of
     * scrolling.
     */
    boolean firstLoad = true;
    int pendingCount;
    private boolean loadOnStart = true;

    int scrollOffset = 0;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_dynamic_assistant, null);
        // Needs arguments to be set; a missing "type" falls back to 1.
        msgType = getArguments().getInt("type", 1);
        listView = (ListView) fragmentView.findViewById(R.id.listview);
        adapter = new WxMsgAdapter(getActivity());
        adapter.setList(msgList, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        // The header is both the header view and a UI handler of the frame, so it receives the
        // pull and refresh state changes.
        refreshLayout.addPtrUIHandler(header);
        setupTouchListener();
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        msgApi = new WxMsgApi(getActivity());
        // Must come before loadMessages, which passes loadCallback to the request.
        createLoadCallback();
        loadMessages();
    }

    /**
     * 载入数据
     */
    final void loadMessages() {
        // After a short page the callback leaves pageIndex at 101, so further pulls only end the
        // refresh animation without a request.
        if (pageIndex > 99) {
            refreshLayout.refreshComplete();
            return;
        }

        try {
            msgApi.getMsgSendList(msgType, pageIndex, pageSize, loadCallback);
        } catch (HttpException e) {
            // pageIndex is not advanced here, so the next pull retries the same page.
            e.printStackTrace();
            refreshLayout.refreshComplete();
            toaster.showToast(R.string.network_exception);
        }
    }

    private void createLoadCallback() {
        loadCallback = new WxMsgLoadCallback(this, getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WxMsgEntity entity = (WxMsgEntity) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), WxMsgDetailActivity.class);
        intent.putExtra("title", entity.getTitle());
        intent.putExtra("msgId", entity.getId());
        intent.putExtra("depId", entity.getDepId());
        startActivity(intent);
    }

    private void setupTouchListener() {
        listView.setOnTouchListener(new PhoneListTouchListener(this));
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the list cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each pull requests the next page rather than the first one again.
        loadMessages();
    }
}

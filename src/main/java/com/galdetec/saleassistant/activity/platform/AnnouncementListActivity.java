package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.adapter.AnnouncementListAdapter;
import com.galdetec.saleassistant.api.AnnouncementApi;
import com.galdetec.saleassistant.entity.AnnouncementEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 公告列表 (工作平台 → 公告). Pages of 10 from announcement/list.do; a row opens
 * AnnouncementDetailActivity with its "announcementId".
 */
public class AnnouncementListActivity extends SwipeBackActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PtrHandler {

	public static String TAG = AnnouncementListActivity.class.getSimpleName();

	private static final int PAGE_SIZE = 10;

	private AnnouncementApi announcementApi;
	private SessionResponseHandler listCallback;

	private ListView listView;
	private AnnouncementListAdapter adapter;
	/** Ids of the rows, in adapter order (the list entity carries no id). */
	private List<Integer> announcementIds = new ArrayList<Integer>();

	PtrFrameLayout refreshLayout;

	private int page = 1;
	/** Cleared while a next page is being asked for; loadListData sets it from the page size. */
	private boolean hasMore = true;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_announcement_list);
		findTitleBarById();
		// The title is entry 8 of the platform menu titles.
		setTitleBarTitle(resources.getStringArray(R.array.platform_menu_titles)[8]);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		showTitleBar();
		initViews();
	}

	private void initViews() {
		announcementApi = new AnnouncementApi(context);
		listCallback = new AnnouncementListCallback(this, this);

		listView = (ListView) findViewById(R.id.listview);
		adapter = new AnnouncementListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// 下拉刷新
		refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		refreshLayout.setPtrHandler(this);
		final MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
		header.setPtrFrameLayout(refreshLayout);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		// The first page is loaded through the pull-to-refresh, 100 ms after setup.
		refreshLayout.postDelayed(new AnnouncementListRefreshTask(this), 100);
	}

	/**
	 * 处理公告列表
	 */
	final void loadListData(JSONObject response) {
		JSONArray array = response.getJSONArray("announcement_list");
		if (array == null) {
			array = new JSONArray();
		}
		List<AnnouncementEntity> list = JSON.parseArray(array.toJSONString(), AnnouncementEntity.class);
		// Page 1 replaces the list and ends the refresh animation.
		if (page == 1) {
			adapter.clear();
			announcementIds.clear();
			refreshLayout.refreshComplete();
		}
		for (int i = 0; i < array.size(); i++) {
			announcementIds.add(array.getJSONObject(i).getInteger("id"));
		}
		adapter.setList(list, true);
		// A page shorter than PAGE_SIZE is the last one.
		hasMore = list.size() >= PAGE_SIZE;
	}

	private void requestAnnouncementList(int page, com.loopj.android.http.ResponseHandlerInterface handler) {
		try {
			announcementApi.announcementList(page, PAGE_SIZE, handler);
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			refreshLayout.refreshComplete();
			if (page > 1) {
				this.page = page - 1;
				hasMore = true;
			}
		}
	}

	@Override
	public void handleTitleBarMenuClickEvent(View menuView) {
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		page = 1;
		requestAnnouncementList(page, listCallback);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 滚动到底部时加载下一页
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount >= PAGE_SIZE && firstVisibleItem + visibleItemCount == totalItemCount) {
			if (hasMore) {
				hasMore = false;
				page++;
				requestAnnouncementList(page, listCallback);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Integer announcementId = announcementIds.get(position);
		if (announcementId != null) {
			Intent intent = new Intent(context, AnnouncementDetailActivity.class);
			intent.putExtra("announcementId", announcementId.intValue());
			startActivity(intent);
		}
	}
}

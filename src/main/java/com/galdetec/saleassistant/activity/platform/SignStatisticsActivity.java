/*
 * Lists the attendance statistics of subordinates, with pull-to-refresh and scroll paging in pages
 * of 10. A refresh resets pageNo to 1 and requests the first page, and onScroll requests the next
 * page once the list reaches its end. Both paths go through loadStatistics to SignInApi with one
 * shared SignStatisticsHandler built with this activity. Tapping a row opens
 * SignStatisticsDetailActivity for that row's date.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.SignStatisticsListAdapter;
import com.galdetec.saleassistant.entity.SignStatisticsEntity;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.SignInApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import org.apache.http.HttpException;

/**
 * 下属考勤列表界面
 */
public class SignStatisticsActivity extends ActivityBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler{

	public static String tag = SignStatisticsActivity.class.getSimpleName();
	
	SignStatisticsListAdapter adapter;
	PtrFrameLayout ptrFrame;
	private ListView listView;
	private SignInApi signApi;
	private SessionResponseHandler responseHandler;
	
	/**
	 * Number of the last requested page, starting at 1.
	 */
	int pageNo = 1;
	/**
	 * Gate for scroll paging. It is cleared when a next page is requested, so later scroll events
	 * send no duplicate request. This class sets it back to true only when a request fails to
	 * send.
	 */
	boolean hasMore = true;
	
	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sign_statistics);
		findTitleBarById();
		setTitleBarTitle(R.string.sign_in_statistics);
		addTitleBarLeftMenu(R.id.menu_back,R.drawable.selector_back_btn, "");
		showTitleBar();
		initView();
	}
	
	/**
	 * 初始化View.
	 */
	private void initView(){
		signApi = new SignInApi(context);
		// The handler is created before any load, because both load paths pass this field.
		initResponseHandler();
		
		listView = (ListView) findViewById(R.id.listview);
		adapter = new SignStatisticsListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		ptrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		ptrFrame.setPtrHandler(this);
		
		MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
		header.setPtrFrameLayout(ptrFrame);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		// The refresh task is posted to run on the frame 100 ms after setup.
		ptrFrame.postDelayed(new SignStatisticsRefreshTask(this), 100);
		
	}
	
	/**
	 * 初始化ResponseHandler.
	 */
	private void initResponseHandler(){
		responseHandler = new SignStatisticsHandler(this, this);
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,int position, long itemId) {
		SignStatisticsEntity s = (SignStatisticsEntity) adapter.getItem(position);
		Intent intent = new Intent(context, SignStatisticsDetailActivity.class);
		// The row's date goes out under "signTime", the key that SignStatisticsDetailActivity
		// reads with getIntExtra.
		intent.putExtra("signTime", s.getDate());
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		// 至少有一页数据并滚动到底部时才加载下一页.
		if (totalItemCount >= 10 && firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
			hasMore = false;
			pageNo++;
			Logger.e(tag, "page-------------------------->" + pageNo);
			Logger.e(tag, "pageSize-------------------------->10");
			loadStatistics(pageNo, 10, responseHandler);
		}
	}

	/**
	 * 下拉刷新 
	 */
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header){
		// A refresh can start only when PtrDefaultHandler finds the content scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame){
		pageNo = 1;
		loadStatistics(pageNo, 10, responseHandler);
	}
	
	/**
	 * 加载考勤信息
	 */
	private void loadStatistics(Integer pageNo, Integer pageSize, com.loopj.android.http.ResponseHandlerInterface handler){  
		try {
			signApi.getSignStatistics(pageNo, pageSize, handler);
		} catch (HttpException e){
			Logger.e(tag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			// If the first page fails to send, the refresh spinner is stopped. For a later page,
			// pageNo is stepped back (a failed page 3 leaves 2) and paging is re-enabled, so the
			// next scroll to the bottom retries.
			if (pageNo == 1) {
				ptrFrame.refreshComplete();
			} else {
				// The parameter shadows the field, so the field must be addressed as this.pageNo
				// to roll it back.
				this.pageNo = pageNo - 1;
				hasMore = true;
			}
		}
	}
	
}

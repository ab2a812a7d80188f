/*
 * Shows the per-staff sign-in details of one day in a three-column list, with pull-to-refresh. The
 * day arrives as the int "signTime" extra and also appears in the title. Each refresh requests
 * page 1 with 10 rows through SignInApi, and the shared SignStatisticsDetailHandler receives the
 * reply. Tapping a row opens SignTraceActivity for that staff member on the same day.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.SignStatisticsDetailAdapter;
import com.galdetec.saleassistant.entity.SignStatisticsDetailEntity;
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
public class SignStatisticsDetailActivity extends ActivityBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

	public static String tag = SignStatisticsDetailActivity.class.getSimpleName();

	SignStatisticsDetailAdapter adapter;
	PtrFrameLayout ptrFrame;
	private ListView listView;
	private SignInApi signApi;
	private SessionResponseHandler responseHandler;

	/**
	 * The day being shown, as the int value DateUtils works with. It is sent with each request and
	 * forwarded to the trace screen.
	 */
	private int signTime;// 签到时间
	int pageNo = 1;
	boolean hasMore = true;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sign_statistics_detail);
		findTitleBarById();
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		showTitleBar();
		// Without the extra, the value of DateUtils.getInt() is used.
		signTime = getIntent().getIntExtra("signTime", DateUtils.getInt()); // 签到时间
		// The title resource is a format string whose argument is the day rendered with
		// DATE_PATTERN.
		setTitleBarTitle(String.format(resources.getString(R.string.sign_in_statistics_detail), DateUtils.getString(signTime, DateUtils.DATE_PATTERN)));
		initColumnHeaders();
		initList();

	}

	/**
	 * The three column header views get their labels in code: name, start-of-work punch and
	 * end-of-work punch.
	 */
	private void initColumnHeaders() {
		TextView tvName = (TextView) findViewById(R.id.tv_grid_time);
		TextView tvSign = (TextView) findViewById(R.id.tv_grid_sign);
		TextView tvUnsign = (TextView) findViewById(R.id.tv_grid_unsign);
		tvName.setText("姓名");
		tvSign.setText("上班打卡");
		tvUnsign.setText("下班打卡");
		
	}

	/**
	 * 初始化List.
	 */
	private void initList() {
		signApi = new SignInApi(context);
		// The handler must exist before the first refresh, since onRefreshBegin passes this field.
		initResponseHandler();

		listView = (ListView) findViewById(R.id.listview);
		adapter = new SignStatisticsDetailAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		
		ptrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		ptrFrame.setPtrHandler(this);

		MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
		header.setPtrFrameLayout(ptrFrame);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);

		// The refresh task is posted to run 100 ms after the list and its header are set up.
		ptrFrame.postDelayed(new SignStatisticsDetailRefreshTask(this), 100);
	}

	/**
	 * 初始化ResponseHandler.
	 */
	private void initResponseHandler() {
		responseHandler = new SignStatisticsDetailHandler(this, this);
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
		SignStatisticsDetailEntity s = (SignStatisticsDetailEntity) adapter.getItem(position);
		Intent intent = new Intent(context, SignTraceActivity.class);
		intent.putExtra("signTime", signTime);
		// The trace screen gets both the day and the row's subId, and reads each with a default of
		// 0 when it is missing.
		intent.putExtra("subId", s.getSubId());
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// loadStatisticsDetail is called only from here, so every load asks for page 1 with 10
		// rows.
		pageNo = 1;
		loadStatisticsDetail(signTime, pageNo, 10, responseHandler);
	}

	/**
	 * 加载考勤统计信息
	 */
	private void loadStatisticsDetail(int signTime, Integer pageNo, Integer pageSize, com.loopj.android.http.ResponseHandlerInterface handler) {
		try {
			signApi.getSignStatisticsDetail(signTime, pageNo, pageSize, handler);
		} catch (HttpException e) {
			Logger.e(tag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

}

/*
 * Shows a subordinate's sign-in trace for one day on a Baidu map. The day and the staff id come
 * from Intent extras, each 0 when absent. The map view is fetched, a SignTraceHandler is built
 * with the context, and the trace request is sent while a progress dialog shows. The lifecycle
 * overrides forward onPause, onResume and onDestroy to the MapView.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.SignInApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

/**
 * 考勤轨迹Activity
 */
public class SignTraceActivity extends ActivityBase {

	public static String tag = SignTraceActivity.class.getSimpleName();
	
	private MapView mapView;
	BaiduMap baiduMap;
	BitmapDescriptor markerIcon;
	
	private SessionResponseHandler responseHandler;
	
	private int signTime;
	private int subId;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sign_trace);
		findTitleBarById();
		setTitleBarTitle(R.string.sign_in_trace);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		showTitleBar();

		signTime = getIntent().getIntExtra("signTime", 0);
		subId = getIntent().getIntExtra("subId", 0);

		initMap();
		// The handler is built before loadTrace runs, because loadTrace hands it to the API.
		initResponseHandler();
		loadTrace(signTime, subId, responseHandler);
	}

	/**
	 * 初始化百度地图view
	 */
	private void initMap() {
		// 百度地图bmap
		mapView = (MapView) findViewById(R.id.baidu_map);// 地图
		baiduMap = mapView.getMap();
	}

	private void initResponseHandler() {
		responseHandler = new SignTraceHandler(this, context);
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
	}
	
	/**
	 * 得到考勤轨迹点集合
	 */
	private void loadTrace(int signTime, int subId, com.loopj.android.http.ResponseHandlerInterface handler) {
		try {
			// The dialog is shown before the request is sent; if sending throws, the catch
			// dismisses it.
			showDialog();
			SignInApi api = new SignInApi(context);
			api.getSubStaffTrace(signTime, subId, handler);
		} catch (HttpException e) {
			Logger.e(tag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			dismissDialog();
		}
	}
	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mapView. onPause ()，实现地图生命周期管理
		mapView.onPause();
		super.onPause();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		// 在activity执行onResume时执行mapView. onResume ()，实现地图生命周期管理
		mapView.onResume();
		super.onResume();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		// recycle when finish
		if (markerIcon != null) {
			// This class never assigns markerIcon, so it is recycled only when something else has
			// set it.
			markerIcon.recycle();
		}
		super.onDestroy();
	}
}

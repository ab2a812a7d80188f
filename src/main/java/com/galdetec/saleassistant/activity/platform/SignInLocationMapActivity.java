/*
 * Shows a sign-in location on a Baidu map. The coordinates arrive as Intent extras, and initMap
 * drops a marker there and animates the camera to that point. The lifecycle overrides pass
 * onResume, onPause and onDestroy on to the MapView. initActivityView sets the content view before
 * initMap runs, because initMap looks the MapView up in that layout.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;

public class SignInLocationMapActivity extends ActivityBase{

	public static String tag = SignInLocationMapActivity.class.getSimpleName();
	
	private double latitude;
	private double longitude;
	
	private MapView mapView;
    private BaiduMap baiduMap;
    private BitmapDescriptor markerIcon ;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		//百度地图bmap
		setContentView(R.layout.activity_sign_in_map);
		findTitleBarById();
        setTitleBarTitle(R.string.sign_in_location);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn,"");
        showTitleBar();
        
        //获取上一个Activity的intent
        latitude = getIntent().getDoubleExtra("latitude", 39.963175);// 纬度
        longitude = getIntent().getDoubleExtra("longitude", 116.400244);// 经度
        Logger.e(tag, "latitude     " + latitude);
        Logger.e(tag, "longitude    " + longitude);
        initMap();
	}

	/** 
	 * 初始化地图
	 */
	private void initMap() {
		mapView = (MapView) findViewById(R.id.baidu_map);//地图
        baiduMap = mapView.getMap();
        
        // The same point serves as the marker position and the camera target, so the marker ends
        // up in the center of the view.
        LatLng point = new LatLng(latitude, longitude);
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        OverlayOptions option = new MarkerOptions().position(point).icon(markerIcon);
        baiduMap.addOverlay(option);
        // 定义地图状态
        MapStatus mapStatus = new MapStatus.Builder(baiduMap.getMapStatus())
            .zoom(17)
            .target(point)
            .build();
        // 定义MapStatusUpdate对象，以便描述地图将要发生的变化
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        // 改变地图状态
        baiduMap.animateMapStatus(mapStatusUpdate);
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		
	}

	@Override
	protected void onDestroy() {
		//在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		// recycle when finish
		if (markerIcon != null) {
			// Recycling releases the bitmap held by the marker icon. It runs after the map view
			// has been destroyed, and only if initMap created the icon.
			markerIcon.recycle();
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		//在activity执行onResume时执行mapView. onResume ()，实现地图生命周期管理
		mapView.onResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mapView. onPause ()，实现地图生命周期管理
		mapView.onPause();
		super.onPause();
	}
}

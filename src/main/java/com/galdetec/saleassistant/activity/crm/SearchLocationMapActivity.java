/*
 * Lets the user choose a location on a Baidu map and hands it back to the caller. The starting
 * point comes from the intent, or from device positioning when the intent has none. Text typed in
 * the address field is geocoded forward within the current city, and reverse geocoding fills
 * province, city, district and address. Map status changes go to SearchLocationMapStatusListener
 * and location fixes go to SearchLocationBDLocationListener, and each is built with this activity.
 * The save menu returns everything with RESULT_OK.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;

/**
 * 地址搜索 并展示在百度地图上
 */
public class SearchLocationMapActivity extends ActivityBase implements View.OnClickListener, OnGetGeoCoderResultListener {

    public static String TAG = SearchLocationMapActivity.class.getSimpleName();

    private EditText addressInput; // 地址输入框
    private Button searchButton; // 搜索按钮
    private ImageButton locationButton; // 定位按钮

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * latitude and longitude are the values returned on save; within this class, currentLatLng is
     * rebuilt from them when a forward geocode succeeds.
     */
    LatLng currentLatLng;
    double latitude;
    double longitude;

    LocationClient locationClient;
    GeoCoder geoCoder;

    /**
     * These are the fallback when the intent has no coordinates. initViews compares against these
     * exact values, so a caller that passes exactly this point also triggers device positioning
     * instead of a jump to the point.
     */
    private static double DEFAULT_LATITUDE = 39.963175;
    private static double DEFAULT_LONGITUDE = 116.400244;

    /**
     * These four are assigned only in onGetReverseGeoCodeResult, so saving before a successful
     * reverse geocode returns them as null.
     */
    private String province;
    private String city;
    private String district;
    private String address;

    @Override
    public void initActivityView(Bundle bundle) {
        setContentView(R.layout.activity_search_location_map);
        findTitleBarById();

        setTitleBarTitle(R.string.customer_set_location);

        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.ensure));
        showTitleBar();

        // Missing extras fall back to the defaults above, and initViews uses that to detect that
        // no point was passed.
        latitude = getIntent().getDoubleExtra("latitude", DEFAULT_LATITUDE);
        longitude = getIntent().getDoubleExtra("longitude", DEFAULT_LONGITUDE);

        Logger.e(TAG, "Intent传值latitude     " + latitude);
        Logger.e(TAG, "Intent传值longitude    " + longitude);

        initViews();
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.baidu_map);
        baiduMap = mapView.getMap();

        addressInput = (EditText) findViewById(R.id.ed_address);
        searchButton = (Button) findViewById(R.id.btn_search);
        locationButton = (ImageButton) findViewById(R.id.iv_location);

        searchButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        currentLatLng = new LatLng(latitude, longitude);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        setMapStatusListener();

        if (latitude == DEFAULT_LATITUDE && longitude == DEFAULT_LONGITUDE) { // 如果经纬度没有传过来
            startLocation(); // 开始定位
        } else {
            moveMapToTarget(); // 移动地图到目标地址
            // Reverse geocoding the passed point fills the address fields, including city, which
            // geocodeAddress needs before it will search.
            if (TextUtils.isEmpty(city)) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
            }
        }
    }

    /**
     * 地图拖动监听
     */
    private void setMapStatusListener() {
        SearchLocationMapStatusListener listener = new SearchLocationMapStatusListener(this);
        baiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * 移动地图到目标地址
     */
    final void moveMapToTarget() {
        // The builder starts from the map's current status, so only zoom (17) and target change;
        // animateMapStatus then moves the map there with animation.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus())
                .zoom(17)
                .target(currentLatLng)
                .build());
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The application's LocationClient is fetched and given the application's options only on
        // the first call; later calls reuse it.
        if (null == locationClient) {
            locationClient = application.locationClient;
            locationClient.setLocOption(application.initLocationOption());
        }

        // If the client is already running, it is asked for a new fix with requestLocation instead
        // of being started again.
        if (!locationClient.isStarted()) { // 如果定位客户端未启动，则启动之
            locationClient.start();
        }else{
            locationClient.requestLocation();
        }

        // Each call installs a new SearchLocationBDLocationListener, built with this activity, on
        // the application.
        application.setBDLocationResponse(new SearchLocationBDLocationListener(this));
    }

    /**
     * 地址编码，通过地址名称获取经纬度，显示在地图上
     */
    private void geocodeAddress() {
        String addressName = addressInput.getText().toString();
        // Forward geocoding is scoped to a city. If the input is empty, or no reverse geocode has
        // set city yet, the search does nothing and shows no message.
        if (TextUtils.isEmpty(addressName) || TextUtils.isEmpty(city)) return;
        geoCoder.geocode(new GeoCodeOption().city(city).address(addressName));
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        if (v.getId() == R.id.menu_save) { // 确定
            Intent data = new Intent();
            // All six values go back to the caller, and any address string that was never filled
            // is returned as null.
            data.putExtra("address", address);
            data.putExtra("province", province);
            data.putExtra("city", city);
            data.putExtra("district", district);
            data.putExtra("latitude", latitude);
            data.putExtra("longitude", longitude);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                geocodeAddress(); // 搜索该地址，并移动地图
                break;
            case R.id.iv_location: // 开始定位
                startLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            toaster.showLongToast("抱歉，未能找到结果");
        }else{
            // Only the coordinates and the map change here; province, city, district and address
            // keep their previous values.
            latitude = result.getLocation().latitude;
            longitude = result.getLocation().longitude;
            currentLatLng = new LatLng(latitude, longitude);
            moveMapToTarget();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code shows the same not-found toast and leaves the address
        // fields unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            toaster.showLongToast("抱歉，未能找到结果");
        }else{
            ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
            province = addressDetail.province;
            city = addressDetail.city;
            district = addressDetail.district;
            address = result.getAddress();

            Logger.e(TAG, province);
            Logger.e(TAG, city);
            Logger.e(TAG, district);
            Logger.e(TAG, address);
        }
    }

    @Override
    protected void onDestroy() {
        // The map view and geocoder are released before super.onDestroy. The shared location
        // client is stopped only if this activity obtained it and it is running.
        mapView.onDestroy();
        geoCoder.destroy();
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The map view is resumed and paused in step with the activity, as the map SDK expects.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }
}

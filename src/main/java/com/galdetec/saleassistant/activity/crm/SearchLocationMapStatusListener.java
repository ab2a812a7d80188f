/*
 * Tracks the map's center for the location search screen. Only when a pan or zoom finishes does it
 * store the new center as the current position and as latitude and longitude. It then starts a
 * reverse geocode of that point to look up its address.
 */
package com.galdetec.saleassistant.activity.crm;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.galdetec.android.common.log.Logger;

/**
 * 地图状态改变监听
 *
 */
class SearchLocationMapStatusListener implements BaiduMap.OnMapStatusChangeListener{
    final SearchLocationMapActivity activity;
    SearchLocationMapStatusListener(SearchLocationMapActivity activity) {
        this.activity = activity;
    }

    /**
     * 地图状态改变开始时执行的动作，这里不需要什么操作
     * 地图状态改变结束后执行两个方法反别是反地理编码和获取当前地图中心点
     *
     * @param status the map status
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    /**
     * This is left empty, so positions passed through during a drag do not start any geocoding.
     */
    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // status.target is the map's center point after the change; it becomes the point geocoded
        // below.
        activity.currentLatLng = status.target;
        activity.latitude = activity.currentLatLng.latitude;
        activity.longitude = activity.currentLatLng.longitude;
        Logger.e(activity.TAG, "地图状态改变结束latitude     " + activity.currentLatLng.latitude);
        Logger.e(activity.TAG, "地图状态改变结束longitude    " + activity.currentLatLng.longitude);
        //逆地理编码，获取地址
        activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(activity.currentLatLng));
    }
}

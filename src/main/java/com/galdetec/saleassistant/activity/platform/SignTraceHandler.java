/*
 * Draws a sign-in trace on SignTraceActivity's Baidu map from the response's signIn_list. The map
 * is centred on the first point at zoom 14, the points are joined with a red line when there are
 * enough of them, and each point gets a marker. A failure dismisses the dialog and toasts the
 * server message.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Locus;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

class SignTraceHandler extends SessionResponseHandler {

    final SignTraceActivity activity;

    SignTraceHandler(SignTraceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void updateViewOnSuccess(String msg, JSONObject response) {
        activity.dismissDialog();
        List<Locus> locusList = JSON.parseArray(response.getString("signIn_list"), Locus.class);
        // An empty list leaves the map untouched; the dialog has already been dismissed, so the
        // screen does not stay blocked.
        if (locusList.size() == 0) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<LatLng>();
        for (Locus locus : locusList) {
            latLngList.add(new LatLng(locus.getLatitude(), locus.getLongitude()));
        }
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(activity.baiduMap
                .getMapStatus())
                .zoom(14)
                .target(latLngList.get(0))
                .build());
        activity.baiduMap.animateMapStatus(msUpdate);
        // 添加轨迹
        if (latLngList.size() >= 2 && latLngList.size() <= 10000) {
            // The color is ARGB: alpha 0xAA with full red gives a semi-transparent red line. The
            // line needs at least 2 points and is skipped above 10000, so a single sign-in shows
            // only its marker.
            int color = 0xAAFF0000;
            OverlayOptions ooPolyline = new PolylineOptions().points(latLngList).dottedLine(false)
                    .color(color).width(5);
            activity.baiduMap.addOverlay(ooPolyline);
        }
        // The icon is stored on the activity, so each response replaces the previous descriptor
        // reference.
        activity.markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        for (LatLng latLng : latLngList) {
            OverlayOptions options = new MarkerOptions()
                    .position(latLng)  //设置marker的位置
                    .icon(activity.markerIcon);  //设置marker图标
            activity.baiduMap.addOverlay(options);
        }
    }

    public void updateViewOnFailure(int statusCode, String msg, JSONObject error) {
        activity.dismissDialog();
        activity.toaster.showToast(msg);
    }
}

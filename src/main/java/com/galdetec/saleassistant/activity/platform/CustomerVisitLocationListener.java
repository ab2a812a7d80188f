/*
 * Takes one location result and copies its latitude, longitude and address string onto the visit
 * form activity's fields. It then shows the address in the activity's address view and stops the
 * activity's location client.
 */
package com.galdetec.saleassistant.activity.platform;

import com.baidu.location.BDLocation;

import com.galdetec.saleassistant.app.LocationResponseCallback;

/**
 * 定位结果回调
 */
class CustomerVisitLocationListener implements LocationResponseCallback {
  final CustomerVisitAddActivity activity;

  CustomerVisitLocationListener(CustomerVisitAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void locationResponse(BDLocation location) {
    activity.latitude = location.getLatitude();
    activity.longitude = location.getLongitude();
    activity.address = location.getAddrStr();
    location.getProvince();
    location.getCity();
    location.getDistrict();
    activity.addressView.setText(activity.address);
    activity.locationClient.stop();
  }
}

/*
 * Copies a location fix's coordinates, province, city and district onto the add-customer activity
 * and shows the address text. It then stops the location client, so later fixes no longer update
 * the form.
 */
package com.galdetec.saleassistant.activity.crm;

import com.baidu.location.BDLocation;
import com.galdetec.saleassistant.app.LocationResponseCallback;

class CustomerAddLocationListener implements LocationResponseCallback {
    final CustomerAddActivity activity;

    CustomerAddLocationListener(CustomerAddActivity customerAddActivity) {
        super();
        activity = customerAddActivity;
    }

    @Override
    public void locationResponse(BDLocation result) {
        activity.latitude = result.getLatitude();
        activity.longitude = result.getLongitude();
        activity.province = result.getProvince();
        activity.city = result.getCity();
        activity.district = result.getDistrict();
        activity.addressView.setText(result.getAddrStr());
        activity.locationClient.stop();
    }
}

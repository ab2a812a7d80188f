/*
 * Receives the location fix that the pool fragment needs before it builds its screen. It dismisses
 * the activity's dialog, stops the location client if it is running and stores the latitude and
 * longitude. It then sets up filters, search views, the list and selection visibility.
 */
package com.galdetec.saleassistant.fragment.crm;

import com.baidu.location.BDLocation;
import com.galdetec.saleassistant.activity.crm.PublicCustomerListActivity;
import com.galdetec.saleassistant.app.LocationResponseCallback;

class PublicCustomerLocationCallback implements LocationResponseCallback {
    final PublicCustomerPoolFragment fragment;

    PublicCustomerLocationCallback(PublicCustomerPoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void locationResponse(BDLocation location) {
        ((PublicCustomerListActivity) fragment.getActivity()).dismissDialog();
        if (fragment.locationClient != null && fragment.locationClient.isStarted()) {
            fragment.locationClient.stop();
        }

        fragment.latitude = location.getLatitude();
        fragment.longitude = location.getLongitude();
        fragment.initFilter();//初始化配置全部筛选条件
        fragment.initSearchViews();
        fragment.initListView();// 初始化客户列表ListView
        fragment.updateSelectionVisibility();
    }
}

/*
 * Single-method callback that receives each location fix forwarded by LocationReceiver.
 */
package com.galdetec.saleassistant.app;

import com.baidu.location.BDLocation;

/**
 * 定位响应回调
 */
public interface LocationResponseCallback {

    void locationResponse(BDLocation location);

}

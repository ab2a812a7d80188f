package com.galdetec.saleassistant.net.callback;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 网络请求回调的公共类型。所有业务接口的回调(JsonHttpResponseHandler 及其子类，
 * 如 SessionResponseHandler)都是 BaseCallback，可直接交给请求方法使用。
 */
public interface BaseCallback extends ResponseHandlerInterface {
}

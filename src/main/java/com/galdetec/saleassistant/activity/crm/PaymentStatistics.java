/*
 * Fetches payment statistics once when the screen opens, passing the reply to StatisticsCallback.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Bundle;
import android.view.View;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.PaymentApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

public class PaymentStatistics extends ActivityBase {

    public static String TAG = PaymentStatistics.class.getSimpleName();
    /**
     * 回款 API
     */
    private PaymentApi paymentApi;
    /**
     * 统计数据回调
     */
    private SessionResponseHandler statisticsCallback = new StatisticsCallback(this, this);


    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment_statistics);
        findTitleBarById();
        setTitleBarTitle(R.string.pay_statistics);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The callback field is built when the activity is constructed, so it already exists when
        // this first request starts.
        paymentApi = new PaymentApi(context);
        requestStatistics(statisticsCallback);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {
    }

    /**
     * Shows the progress dialog before the request; only an HttpException is caught here, which
     * closes the dialog and shows a network toast.
     */
    private void requestStatistics(com.loopj.android.http.ResponseHandlerInterface callback) {
        showDialog();
        try {
            paymentApi.getPaymentStatistics(callback);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }
}

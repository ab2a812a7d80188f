/*
 * Handles the payment list response for ContractBackFragment. It parses payment_list into Payment
 * objects, labels each with its share of the fragment's totalAmount, and replaces the adapter's
 * list.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Payment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class PaymentListHandler extends SessionResponseHandler {
  final ContractBackFragment fragment;
  
  
   PaymentListHandler(final ContractBackFragment fragment, final Context context) {
    super(context);
    this.fragment = fragment;
  }
  
  

  @Override
  public void updateViewOnSuccess(String resultInfo, JSONObject baseInfo) {
    List<Payment> paymentList = JSON.parseArray(baseInfo.getString("payment_list"), Payment.class);

    for (Payment actor : paymentList) {
      // The int cast truncates, so 2500 of 7500 is labelled 33%.
      actor.setPercent((int) (actor.getAmount().doubleValue() / fragment.totalAmount
          * 100) + "%");
    }
    fragment.adapter.setList(paymentList, true);
  }

}

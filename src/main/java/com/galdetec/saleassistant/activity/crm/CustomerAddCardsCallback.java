/*
 * Turns the card SDK's result into a message for the activity's card handler, so the form is
 * filled on that handler's thread instead of inside this callback.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Message;

import cn.meldetro.uploadSdk.MkxBackCards;
import cn.meldetro.uploadSdk.MkxCard;

class CustomerAddCardsCallback implements MkxBackCards {
    final CustomerAddActivity activity;

    CustomerAddCardsCallback(CustomerAddActivity customerAddActivity) {
        super();
        activity = customerAddActivity;
    }

    @Override
    public void onBack(int nResult, String strJson, MkxCard[] card) {
        Message msg = activity.cardHandler.obtainMessage();
        // A zero result with at least one card succeeds and passes the first card. A zero result
        // with no cards, or any nonzero result, is sent as failure. obtainMessage takes the
        // message from the shared pool, already targeted at the handler.
        if (nResult == 0) {
            if (card.length == 0) {
                msg.what = CustomerAddActivity.MSG_CARD_FAILURE;
            } else {
                MkxCard realCard = card[0];
                msg.what = CustomerAddActivity.MSG_CARD_SUCCESS;
                msg.obj = realCard;
            }
        } else {
            msg.what = CustomerAddActivity.MSG_CARD_FAILURE;
        }

        activity.cardHandler.sendMessage(msg);
    }
}

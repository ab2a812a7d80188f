/*
 * Turns the server's reply for a contact's call records into list rows. On success it parses the
 * callRecord_list field into CallRecordEntity objects and swaps them into the fragment's adapter.
 * On failure it shows the server's message as a long toast.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.CallRecordEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class CallRecordHandler extends SessionResponseHandler {
        final ContactCallRecordFragment fragment;
        CallRecordHandler(ContactCallRecordFragment contextFragment, Context context) {
            super(context);
            fragment = contextFragment;
        }

        @Override
        public void updateViewOnSuccess(String message, JSONObject response) {
            super.updateViewOnSuccess(message, response);
            // The records arrive as a JSON string inside the response, so they are parsed a second
            // time into entities.
            List<CallRecordEntity> callRecords = JSON.parseArray(response.getString("callRecord_list"), CallRecordEntity.class);
            // Clearing first makes each reply replace the shown rows rather than add to them.
            fragment.callRecordAdapter.clear();
            fragment.callRecordAdapter.setList(callRecords, true);
        }

        @Override
        public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
            super.updateViewOnFailure(statusCode, message, response);
            fragment.toaster.showLongToast(message);
        }
    }

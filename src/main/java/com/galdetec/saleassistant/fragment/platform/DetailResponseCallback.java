package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Response handler for ContractListFragment. The base handling runs first in both cases. Then
 * success renders the contract list, and failure shows the server message as a long toast and
 * restores the fragment's refresh and paging.
 */
class DetailResponseCallback extends SessionResponseHandler {

    final ContractListFragment fragment;

    DetailResponseCallback(ContractListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /* @see com.galdetec.saleassistant.handler.SessionResponseHandler#updateViewOnSuccess(java.lang.String, com.alibaba
     * .fastjson.JSONObject) */
    @Override
    public void updateViewOnSuccess(String message, JSONObject jb) {
        super.updateViewOnSuccess(message, jb);
        fragment.renderContractList(jb);
    }

    /* @see com.galdetec.saleassistant.handler.SessionResponseHandler#updateViewOnFailure(int, java.lang.String, com.alibaba
     * .fastjson.JSONObject) */
    @Override
    public void updateViewOnFailure(int code, String message, JSONObject jb) {
        super.updateViewOnFailure(code, message, jb);
        fragment.toaster.showLongToast(message);
        fragment.restoreAfterFailedRequest();
    }

}

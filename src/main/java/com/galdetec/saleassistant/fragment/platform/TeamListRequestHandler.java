/*
 * Callback for team list requests: on success the response goes to the fragment's showStaffList,
 * which handles caching, adapter reset and paging. On failure only a first-page load ends the
 * refresh animation; for a later page, hasMore, which onScroll cleared, stays false until the next
 * successful load.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class TeamListRequestHandler extends SessionResponseHandler {

    final TeamListFragment fragment;

    TeamListRequestHandler(TeamListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String successMessage, JSONObject response) {
        super.updateViewOnSuccess(successMessage, response);
        fragment.showStaffList(response);
    }

    @Override
    public void updateViewOnFailure(int errorCode, String errorMessage, JSONObject errorResponse) {
        super.updateViewOnFailure(errorCode, errorMessage, errorResponse);
        if (fragment.pageIndex == 1)
            fragment.refreshLayout.refreshComplete();
    }
}

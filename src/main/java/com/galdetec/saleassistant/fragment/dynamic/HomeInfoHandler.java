/*
 * Receives the home-page request result for DynamicFragment. A success redraws from the reply and
 * caches it, and a failure redraws from whatever data the fragment already holds.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;

class HomeInfoHandler extends SessionResponseHandler {
    final DynamicFragment owner;

    HomeInfoHandler(DynamicFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void updateViewOnSuccess(String content, JSONObject response) {
        // getActivity() is null once detached, so this drops replies that arrive after the
        // fragment leaves MainActivity.
        if (owner.getActivity() instanceof MainActivity) {
            // The refresh rotation runs 800 ms past the reply before ClearAnimationTask stops it.
            owner.refreshView.postDelayed(new ClearAnimationTask(this), 800);
            owner.parseHomeData(response);
            CacheManager.getInstance(owner.getActivity())
                    .setCacheData(response, "HomePageStatisticsData.CH");
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String content, JSONObject errorResponse) {
        if (owner.getActivity() instanceof MainActivity) {
            owner.refreshView.clearAnimation();
            // With a null homePageData this shows 0% and the default labels.
            owner.updateProgress(0);
            owner.setupPager();
            owner.updateMoneyLabels(0);
            owner.pendingRefresh = false;
        }
    }
}

/*
 * Passes a successful page data response straight to SaleChanceListFragment.renderResult. Unlike
 * the other handlers here, it does not call the base success method. Failure is left to the base
 * class.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
     * 页面数据
     */
    class PageDataHandler extends SessionResponseHandler {
        final SaleChanceListFragment fragment;
        PageDataHandler(SaleChanceListFragment contextFragment, Context context) {
            super(context);
            fragment = contextFragment;
        }

        @Override
        public void updateViewOnSuccess(String message, JSONObject response) {
            fragment.renderResult(response);
        }

    }

/*
 * Handles the server reply that lists the RedundantField definitions for ContractAddActivity. On
 * success it stores the parsed list and runs the activity's label, visibility and hint updates. It
 * shows the redundant field area when a field is both redundant and enabled, and puts a new
 * RedundantFieldFragment into the container. On failure the area is hidden.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

class ContractRedundantFieldCallback extends SessionResponseHandler {

    final ContractAddActivity activity;

    ContractRedundantFieldCallback(ContractAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject data) {
        // A reply that arrives once the activity is finishing is ignored, so no view is touched
        // and no fragment is committed into a closing screen.
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            String redundantFieldslist = data.getString("redundantFieldExplain_list");
            // redundantFields is assigned first because the loop and the fragment arguments below
            // read it.
            activity.redundantFields = JSON.parseArray(redundantFieldslist, RedundantField.class);
            activity.applyTagLabels();
            activity.applyLayoutVisibility();
            activity.applyRequireHints();

            //有启用的冗余字段时显示冗余字段区域
            for (RedundantField redundantField : activity.redundantFields) {
                // Both flags must equal 1. One match is enough to show the area, so the loop stops
                // there; with no match the area keeps its current visibility.
                if (redundantField.getIsRedundant() == 1 && redundantField.getEnable() == 1) {
                    activity.findViewById(R.id.lay_redundant_field).setVisibility(View.VISIBLE);
                    break;
                }
            }

            activity.redundantFieldFragment = new RedundantFieldFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("redundant_filed_list", new ArrayList<>(activity.redundantFields));
            // The activity's saved redundantField string is passed along with the definitions only
            // when it is non-empty; for null or empty text the key is left out.
            if (!TextUtils.isEmpty(activity.redundantFieldJson)) {
                bundle.putString("redundantField", activity.redundantFieldJson);
            }
            activity.redundantFieldFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, where commit would throw IllegalStateException.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.lay_redundant_field_container, activity.redundantFieldFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject data) {
        // Failure hides the redundant field area and leaves redundantFields and any earlier
        // fragment as they were.
        activity.dismissDialog();
        activity.findViewById(R.id.lay_redundant_field).setVisibility(View.GONE);
    }
}

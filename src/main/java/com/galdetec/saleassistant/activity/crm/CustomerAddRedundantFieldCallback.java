/*
 * Loads extra-field definitions for the add-customer form and applies visibility, labels and
 * hints. It shows the extra-field section if any field is both redundant and enabled. It then
 * replaces the field fragment with one carrying the definitions and any existing values. On
 * failure the section is hidden.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldFragment;

import java.util.ArrayList;

class CustomerAddRedundantFieldCallback extends SessionResponseHandler {
    final CustomerAddActivity activity;

    CustomerAddRedundantFieldCallback(CustomerAddActivity customerAddActivity, Context context) {
        super(context);
        activity = customerAddActivity;
    }

    @Override
    public void updateViewOnSuccess(String arg0, JSONObject jsonObject) {
        activity.dismissDialog();
        String array = jsonObject.getString("redundantFieldExplain_list");
        activity.redundantFields = JSON.parseArray(array, com.galdetec.saleassistant.entity.RedundantField.class);
        activity.applyFieldVisibility();
        activity.applyFieldLabels();
        activity.applyFieldHints();
        // Show the extra field section once any enabled redundant field exists
        for (RedundantField field : activity.redundantFields) {
            // Both flags must equal 1. The loop stops at the first match, and when nothing matches
            // the section's visibility is left as it was.
            if (field.getIsRedundant() == 1 && field.getEnable() == 1) {
                activity.findViewById(R.id.lay_redundant_field).setVisibility(View.VISIBLE);
                break;
            }
        }
        activity.redundantFragment = new RedundantFieldFragment();
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because Bundle.putParcelableArrayList requires one.
        bundle.putParcelableArrayList("redundant_filed_list", new ArrayList<RedundantField>(activity.redundantFields));
        // Existing values from redundantFieldJson are passed only when present, so the fragment is
        // given no values otherwise.
        if (!TextUtils.isEmpty(activity.redundantFieldJson)) {
            bundle.putString("redundantField", activity.redundantFieldJson);
        }
        activity.redundantFragment.setArguments(bundle);
        // Replacing the container keeps a single field fragment if the definitions load again.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.lay_redundant_field_container, activity.redundantFragment).commitAllowingStateLoss();
    }

    @Override
    public void updateViewOnFailure(int arg0, String arg1, JSONObject arg2) {
        activity.dismissDialog();
        activity.findViewById(R.id.lay_redundant_field).setVisibility(View.GONE);
    }
}

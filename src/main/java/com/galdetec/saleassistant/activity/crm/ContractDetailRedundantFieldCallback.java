/*
 * Loads the definitions of the contract's extra fields and applies their visibility and labels to
 * the activity. It then replaces the detail fragment with one given the definitions and the
 * contract's extra-field values. A failure only dismisses the dialog.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldDetailFragment;

import java.util.ArrayList;

class ContractDetailRedundantFieldCallback extends SessionResponseHandler {
    final ContractDetailActivity activity;

    ContractDetailRedundantFieldCallback(ContractDetailActivity contractDetailActivity, Context context) {
        super(context);
        activity = contractDetailActivity;
    }

    @Override
    public void updateViewOnSuccess(String arg0, JSONObject jsonObject) {
        // A response that arrives while the activity is finishing is ignored, so no fragment is
        // committed to a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        // The list is read as a raw string and parsed straight into RedundantField entities.
        String array = jsonObject.getString("redundantFieldExplain_list");
        activity.redundantFieldList = JSON.parseArray(array, com.galdetec.saleassistant.entity.RedundantField.class);
        // Visibility and labels are applied before the fragment is built, and both read the list
        // just stored.
        activity.applyFieldVisibility();
        activity.applyFieldLabels();
        activity.detailFragment = new RedundantFieldDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("redundant_filed_list", new ArrayList<RedundantField>(activity.redundantFieldList));
        // The values come from extraFields, which the contract detail callback sets. They are
        // passed only when their serialized form is not empty.
        if (!TextUtils.isEmpty(JSON.toJSONString(activity.extraFields))) {
            bundle.putString("redundantField", JSON.toJSONString(activity.extraFields));
        }
        activity.detailFragment.setArguments(bundle);
        // Replacing the container keeps a single detail fragment across reloads.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.lay_redundant_field_container, activity.detailFragment).commitAllowingStateLoss();
    }

    @Override
    public void updateViewOnFailure(int arg0, String arg1, JSONObject arg2) {
        activity.dismissDialog();
    }
}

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
import java.util.Iterator;

/**
 * Loads the extra-field definitions, builds the form views and attaches the fragment that edits
 * the extra fields.
 */
class SaleChanceRedundantFieldCallback extends SessionResponseHandler {
    final SaleChanceAddActivity activity;

    SaleChanceRedundantFieldCallback(SaleChanceAddActivity saleChanceAddActivity, Context context) {
        super(context);
        this.activity = saleChanceAddActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        this.activity.dismissDialog();
        // The parsed list is stored on the activity before the three init methods run.
        this.activity.redundantFields = JSON.parseArray(response.getString("redundantFieldExplain_list"), RedundantField.class);
        this.activity.applyTagLabels();
        this.activity.applyLayoutVisibility();
        this.activity.applyRequireHints();
        // The section is shown as soon as one field has both isRedundant and enable equal to 1. If
        // none qualifies, visibility is left as it was.
        Iterator<RedundantField> it = this.activity.redundantFields.iterator();
        while (it.hasNext()) {
            RedundantField redundantField = it.next();
            if (1 == redundantField.getIsRedundant() && 1 == redundantField.getEnable()) {
                this.activity.findViewById(R.id.lay_redundant_field).setVisibility(View.VISIBLE);
                break;
            }
        }
        // Each success builds a new fragment. The replace call swaps out any earlier one in the
        // container.
        this.activity.redundantFieldFragment = new RedundantFieldFragment();
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList needs one. The key
        // must match what the fragment reads.
        bundle.putParcelableArrayList("redundant_filed_list", new ArrayList<>(this.activity.redundantFields));
        // A saved value is passed only when it is non-empty.
        if (!TextUtils.isEmpty(this.activity.redundantField)) {
            bundle.putString("redundantField", this.activity.redundantField);
        }
        this.activity.redundantFieldFragment.setArguments(bundle);
        this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.lay_redundant_field_container, this.activity.redundantFieldFragment).commitAllowingStateLoss();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        this.activity.dismissDialog();
        // If the definitions fail to load, the extra-field section is hidden.
        this.activity.findViewById(R.id.lay_redundant_field).setVisibility(View.GONE);
    }
}

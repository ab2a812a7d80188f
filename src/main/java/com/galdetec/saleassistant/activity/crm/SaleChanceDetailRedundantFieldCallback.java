package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldDetailFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

	class  SaleChanceDetailRedundantFieldCallback extends SessionResponseHandler {
        final SaleChanceDetailActivity activity;

		SaleChanceDetailRedundantFieldCallback(SaleChanceDetailActivity activity, Context context) {
			super(context);
            this.activity = activity;
		}

		@Override
		public void updateViewOnSuccess(String message, JSONObject data) {
			activity.dismissDialog();

			String s = data.getString("redundantFieldExplain_list");

			// redundantFields is assigned before the two apply calls and before it is copied into
			// the fragment bundle.
			activity.redundantFields = JSON.parseArray(s, RedundantField.class);
			activity.applyFieldVisibility();
			activity.applyFieldLabels();



			/**
			 * 将数据添加到 RedundantFieldDetailFragment
			 */

			activity.opportunityFragment = new RedundantFieldDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("redundant_filed_list", new ArrayList<RedundantField>(activity.redundantFields));
			// Field values are passed only when their JSON text is not empty. Otherwise the
			// fragment gets just the field definitions.
			if (!TextUtils.isEmpty(JSON.toJSONString(activity.redundantJson))) {
				bundle.putString("redundantField",JSON.toJSONString(activity.redundantJson));
			}
			activity.opportunityFragment.setArguments(bundle);
			// replace() rather than add(), so each success swaps out any earlier detail fragment
			// in the container.
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.lay_redundant_field_container, activity.opportunityFragment).commitAllowingStateLoss();

		}

		@Override
		public void updateViewOnFailure(int status, String message, JSONObject data) {
			// Failure only closes the dialog. No message is shown and the current fragment stays.
			activity.dismissDialog();
		}
	}

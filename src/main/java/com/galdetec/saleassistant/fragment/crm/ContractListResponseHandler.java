/*
 * Hands each successful contract-list reply to the fragment's renderContracts, which parses it and
 * updates the list.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ContractListResponseHandler extends SessionResponseHandler {
	ContractListResponseHandler(ContractListFragment contractListFragment,
			Context context) {
		super(context);
		fragment = contractListFragment;
	}

	@Override
	public void updateViewOnSuccess(String s, JSONObject jsonobject) {
		fragment.renderContracts(jsonobject);
	}

	final ContractListFragment fragment;
}

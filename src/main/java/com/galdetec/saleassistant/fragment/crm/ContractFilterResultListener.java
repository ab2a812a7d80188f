package com.galdetec.saleassistant.fragment.crm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.SelectionPosition;
import com.galdetec.saleassistant.helper.FilterResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns popup positions into request filters: group 0 status codes, group 1 type codes, group 2
 * amount.
 */
class ContractFilterResultListener implements FilterResultCallback {
	ContractFilterResultListener(ContractListFragment contractListFragment,
			List list, List list1) {
		fragment = contractListFragment;
		alistContractStatus = list;
		alistContractType = list1;
	}

	@Override
	public void returnFilterResult(List<SelectionPosition> list) {
		List<String> list1 = new ArrayList<String>();
		List<String> list2 = new ArrayList<String>();
		// Reset first so leaving the amount group unselected clears it; status and type lists are
		// rebuilt on every call.
		fragment.amountFilter = "";
		for (int i = 0; i < list.size(); i++) {
			SelectionPosition selectionPosition = (SelectionPosition) list
					.get(i);
			List<Integer> list3 = selectionPosition.getChildPositions();
			int j = selectionPosition.getGroupPosition();
			if (j == 0) {
				Integer integer;
				// The update clause runs after each next(), so every selected position is looked
				// up in the status list and its "code" appended as a string.
				for (Iterator<Integer> iterator = list3.iterator(); iterator
						.hasNext(); list1
						.add(String
								.valueOf(((JSONObject) alistContractStatus
										.get(integer.intValue()))
										.getInteger("code"))))
					integer = (Integer) iterator.next();

			} else if (j == 1) {
				Integer integer1;
				for (Iterator<Integer> iterator1 = list3.iterator(); iterator1
						.hasNext(); list2
						.add(String
								.valueOf(((JSONObject) alistContractType
										.get(integer1.intValue()))
										.getInteger("code"))))
					integer1 = (Integer) iterator1.next();

			} else if (j == 2) {
				// Only the first selected child counts, sent as a 1-based index: child 0 gives
				// "1".
				fragment.amountFilter = (new StringBuilder(String
						.valueOf(((Integer) list3.get(0)).intValue() + 1)))
						.toString();
			}
		}

		fragment.selectedExecutorId = null;
		if (fragment.teamFilterMode)
			fragment.selectedExecutorIds = fragment.teamStaffIds;
		else
			fragment.selectedExecutorIds = "";
		fragment.useCache = false;
		fragment.page = 1;
		// Both are sent as JSON string arrays, e.g. ["3","5"]; nothing selected gives [].
		fragment.typeFilter = JSON.toJSONString(list2);
		fragment.statusFilter = JSON.toJSONString(list1);
		fragment.loadContracts(fragment.keyword, "", fragment.statusFilter,
				fragment.typeFilter, fragment.amountFilter, null,
				fragment.page,
				10,
				fragment.selectedExecutorId, fragment.selectedExecutorIds,
				fragment.responseHandler);
	}

	final List alistContractStatus;
	final List alistContractType;
	final ContractListFragment fragment;
}

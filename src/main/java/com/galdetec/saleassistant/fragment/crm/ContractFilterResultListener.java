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
			List statusList, List typeList) {
		fragment = contractListFragment;
		alistContractStatus = statusList;
		alistContractType = typeList;
	}

	@Override
	public void returnFilterResult(List<SelectionPosition> positions) {
		List<String> statusCodes = new ArrayList<String>();
		List<String> typeCodes = new ArrayList<String>();
		// Reset first so leaving the amount group unselected clears it; status and type lists are
		// rebuilt on every call.
		fragment.amountFilter = "";
		for (int i = 0; i < positions.size(); i++) {
			SelectionPosition selectionPosition = positions
					.get(i);
			List<Integer> childPositions = selectionPosition.getChildPositions();
			int groupPosition = selectionPosition.getGroupPosition();
			if (groupPosition == 0) {
				Integer statusPosition;
				// The update clause runs after each next(), so every selected position is looked
				// up in the status list and its "code" appended as a string.
				for (Iterator<Integer> statusIterator = childPositions.iterator(); statusIterator
						.hasNext(); statusCodes
						.add(String
								.valueOf(((JSONObject) alistContractStatus
										.get(statusPosition.intValue()))
										.getInteger("code"))))
					statusPosition = statusIterator.next();

			} else if (groupPosition == 1) {
				Integer typePosition;
				for (Iterator<Integer> typeIterator = childPositions.iterator(); typeIterator
						.hasNext(); typeCodes
						.add(String
								.valueOf(((JSONObject) alistContractType
										.get(typePosition.intValue()))
										.getInteger("code"))))
					typePosition = typeIterator.next();

			} else if (groupPosition == 2) {
				// Only the first selected child counts, sent as a 1-based index: child 0 gives
				// "1".
				fragment.amountFilter = (new StringBuilder(String
						.valueOf(childPositions.get(0).intValue() + 1)))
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
		fragment.typeFilter = JSON.toJSONString(typeCodes);
		fragment.statusFilter = JSON.toJSONString(statusCodes);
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

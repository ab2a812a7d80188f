/*
 * Receives the chosen filter options from the filter popup and turns them into two JSON id arrays
 * on the received-approvals fragment. It then clears that fragment's department and staff filters
 * and turns its caching off. Finally it requests page 1 again through the fragment's own callback.
 */
package com.galdetec.saleassistant.fragment.platform;

import com.alibaba.fastjson.JSON;
import com.galdetec.saleassistant.entity.SelectionPosition;
import com.galdetec.saleassistant.helper.FilterResultCallback;

import java.util.ArrayList;
import java.util.List;

class ApproveFilterCallback implements FilterResultCallback {
	final ApproveReceivedListFragment fragment;

	ApproveFilterCallback(ApproveReceivedListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void returnFilterResult(List<SelectionPosition> results) {

		List<Integer> typeIds = new ArrayList<>();
		List<Integer> receiveTypeIds = new ArrayList<>();

		for (int i = 0; i < results.size(); i++) {
			SelectionPosition result = results.get(i);
			List<Integer> positions = result.getChildPositions();
			int g = result.getGroupPosition();
			// Only group 0 (status) and group 1 (receive type) are read; selections in any other
			// group are ignored.
			if (g == 0) {// 状态
				for (Integer index : positions) {
					// Child positions are zero-based but the ids sent are one-based: picking the
					// first and third status options gives typeIds [1, 3], serialized below as
					// "[1,3]".
					typeIds.add(index + 1);
				}
			} else if (g == 1) {// 接收类型
				for (Integer index : positions) {
					receiveTypeIds.add(index + 1);
				}
			}
		}

		fragment.filterDepartmentId = null;
		fragment.filterStaffIds = "";
		// Filtered results must not overwrite the unfiltered list in the cache; handleListResult
		// checks this flag before saving page 1, and nothing shown sets it back to true.
		fragment.cacheEnabled = false;
		// 重新从第一页获取数据，之前的数据清空
		fragment.page = 1;
		// 格式化为json数组字符串
		fragment.filterTypeIds = JSON.toJSONString(typeIds);
		fragment.filterReceiveTypeIds = JSON.toJSONString(receiveTypeIds);
		// 请求筛选后的数据
		fragment.requestReceiveList(fragment.filterTypeIds, fragment.filterReceiveTypeIds, fragment.page, 10, fragment.keyword,
				fragment.filterDepartmentId, fragment.filterStaffIds, fragment.callback);
	}

}

/*
 * Turns the choices made in the filter popup into a status filter for ApproveSendListFragment and
 * reloads its first page. Only selections in group 0 count: each child position plus 1 becomes a
 * status, so children 0 and 2 give [1,3], and filterJson becomes the JSON text of that list.
 * Department and staff ids are cleared and caching turned off before page 1 is requested with the
 * current keyword.
 */
package com.galdetec.saleassistant.fragment.platform;

import com.alibaba.fastjson.JSON;
import com.galdetec.saleassistant.entity.SelectionPosition;
import com.galdetec.saleassistant.helper.FilterResultCallback;

import java.util.ArrayList;
import java.util.List;

class FilterResultCallbackImpl implements FilterResultCallback{
	
	final ApproveSendListFragment fragment;
	
	FilterResultCallbackImpl(ApproveSendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void returnFilterResult(List<SelectionPosition> results) {
		List<Integer> statuses = new ArrayList<Integer>();
		for(int i = 0; i < results.size(); i++){
			SelectionPosition postion = results.get(i);
			List<Integer> childPositions = postion.getChildPositions();
			if(postion.getGroupPosition() == 0){
				for(Integer childPosition : childPositions){
					statuses.add(childPosition + 1);//子项位置加1后作为状态值
				}
			}
		}
		
		this.fragment.filterDepartmentId = null;
		this.fragment.filterStaffIds = "";
		this.fragment.useCache = false;
		this.fragment.page = 1;
		this.fragment.filterJson = JSON.toJSONString(statuses);
		
		this.fragment.requestApproveList(this.fragment.filterJson, this.fragment.page, 10, 
				this.fragment.keyword, this.fragment.filterDepartmentId, 
				this.fragment.filterStaffIds, this.fragment.responseHandler);
	}

}

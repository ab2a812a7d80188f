/*
 * Turns the filter popup's selection into query fields on CustomerListFragment and reloads page 1.
 * Each selection carries a group index and chosen child indexes. Groups 0–2 become 1-based
 * integers in the range filters, groups 3 and 5 become 1-based index strings, and groups 4 and 6
 * map to dictionary codes through the lists captured in initFilter. The four list filters are
 * stored as JSON string arrays; executor scope is cleared and caching turned off before the
 * request.
 */
package com.galdetec.saleassistant.fragment.crm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.SelectionPosition;
import com.galdetec.saleassistant.helper.FilterResultCallback;

import java.util.ArrayList;
import java.util.List;

class FilterResultListener implements FilterResultCallback {
    
    final CustomerListFragment customerFragment;
    /**
     * The same list objects whose names became the level and category labels, so a child index
     * here finds the entry behind that label.
     */
    final List levelDictList;
    final List categoryDictList;

    FilterResultListener(CustomerListFragment customerFragment,List levelDictList,List categoryDictList) {
        this.customerFragment = customerFragment;
        this.levelDictList = levelDictList;
        this.categoryDictList = categoryDictList;
    }

    @Override
    public void returnFilterResult(List<SelectionPosition> selecteList) {
        List<String> important_degree = new ArrayList<String>();
        List<String> levels = new ArrayList<String>();
        List<String> customer_types = new ArrayList<String>();
        List<String> categorys = new ArrayList<String>();
        // The range filters are reset first, so a group left out of this selection drops from the
        // query instead of keeping its old value.
        customerFragment.timeTypeFilter = null;
        customerFragment.unconnectTimeFilter = null;
        customerFragment.distanceFilter = null;
        for (int i = 0; i < selecteList.size(); i++) {
            SelectionPosition select = selecteList.get(i);
            List<Integer> childPosition = select.getChildPositions();
            int groupPosition = select.getGroupPosition();
            if (groupPosition == 0) {
                // Single-choice group: only the first child counts, shifted to 1-based, so the
                // third option (index 2) becomes 3.
                customerFragment.timeTypeFilter = childPosition.get(0) + 1;
            } else if (groupPosition == 1) {
                customerFragment.unconnectTimeFilter = childPosition.get(0) + 1;
            } else if (groupPosition == 2) {
                customerFragment.distanceFilter = childPosition.get(0) + 1;
            } else if (groupPosition == 3) {
                for (Integer integer : childPosition) {
                    important_degree.add(String.valueOf(integer + 1));
                }
            } else if (groupPosition == 4) {
                for (Integer integer : childPosition) {
                    // Level choices send the dictionary entry's code, not its position in the
                    // list.
                    levels.add(String.valueOf(((JSONObject) levelDictList.get(integer)).getInteger("code")));
                }
            } else if (groupPosition == 5) {
                for (Integer integer : childPosition) {
                    customer_types.add(String.valueOf(integer + 1));
                }
            } else if (groupPosition == 6) {

                for (Integer integer : childPosition) {
                    categorys.add(String.valueOf(((JSONObject) categoryDictList
                            .get(integer)).getInteger("code")));
                }
            }

        }
        customerFragment.executorId = null;
        customerFragment.executorIds = "";
        customerFragment.useCache = false;
        customerFragment.page = 1;
        // Empty selections still serialize, giving "[]"; two importance picks at indexes 0 and 2
        // give ["1","3"].
        customerFragment.levelJson = JSON.toJSONString(levels);
        customerFragment.importantDegreeJson = JSON
                .toJSONString(important_degree);
        customerFragment.customerTypeJson = JSON.toJSONString(customer_types);
        customerFragment.categoryJson = JSON.toJSONString(categorys);
        // The last submitted keyword is kept, so filters combine with the current search.
        customerFragment.requestCustomerList(customerFragment.searchKeyword,
                customerFragment.levelJson, customerFragment.customerTypeJson,
                customerFragment.importantDegreeJson, customerFragment.categoryJson, "", "",
                customerFragment.page, 10, 0, null,
                null, customerFragment.responseHandler);
    }

}

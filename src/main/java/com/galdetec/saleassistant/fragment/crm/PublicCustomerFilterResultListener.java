package com.galdetec.saleassistant.fragment.crm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.SelectionPosition;
import com.galdetec.saleassistant.helper.FilterResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns the popup selections into request parameters and reloads page 1.
 */
class PublicCustomerFilterResultListener implements FilterResultCallback {
    final PublicCustomerPoolFragment fragment;
    /**
     * These are the lists the popup was built from, with disabled entries already removed, so a
     * child position picks the matching dictionary entry.
     */
    final List levelList;
    final List sourceList;

    PublicCustomerFilterResultListener(PublicCustomerPoolFragment fragment, List levelList, List sourceList) {
        this.fragment = fragment;
        this.levelList = levelList;
        this.sourceList = sourceList;
    }

    @Override
    public void returnFilterResult(List<SelectionPosition> selections) {
        List<String> importantDegreeCodeList = new ArrayList<>();
        List<String> levelCodeList = new ArrayList<>();
        List<String> customerTypeCodeList = new ArrayList<>();
        List<String> sourceCodeList = new ArrayList<>();

        // The single-choice groups are reset first, so a group missing from the selection goes
        // back to unfiltered.
        fragment.timeFilter = null;
        fragment.unconnectTimeFilter = null;
        fragment.distanceFilter = null;

        for (int i = 0; i < selections.size(); ++i) {
            SelectionPosition selection = selections.get(i);
            List<Integer> positions = selection.getChildPositions();
            int position = selection.getGroupPosition();

            if (position == 0) {
                // Stored one-based: the first option is sent as 1.
                fragment.timeFilter = Integer.valueOf(positions.get(0).intValue() + 1);
            } else if (position == 1) {
                fragment.unconnectTimeFilter = Integer.valueOf(positions.get(0).intValue() + 1);
            } else if (position == 2) {
                fragment.distanceFilter = Integer.valueOf(positions.get(0).intValue() + 1);
            } else if (position == 3) {
                Iterator iterator = positions.iterator();

                while (iterator.hasNext()) {
                    Integer item = (Integer) iterator.next();
                    // Importance and customer type codes are position plus one. For example,
                    // positions [0, 2] become ["1","3"].
                    importantDegreeCodeList.add(String.valueOf(Integer.valueOf(item.intValue() + 1)));
                }
            } else if (position == 4) {
                Iterator iterator = positions.iterator();

                while (iterator.hasNext()) {
                    Integer item = (Integer) iterator.next();
                    // Level and source codes come from the dictionary entry's "code", not from its
                    // position.
                    levelCodeList.add(String.valueOf(((JSONObject) levelList.get(item.intValue())).getInteger("code")));
                }
            } else if (position == 5) {
                Iterator iterator = positions.iterator();

                while (iterator.hasNext()) {
                    Integer item = (Integer) iterator.next();
                    customerTypeCodeList.add(String.valueOf(Integer.valueOf(item.intValue() + 1)));
                }
            } else if (position == 6) {
                Iterator iterator = positions.iterator();

                while (iterator.hasNext()) {
                    Integer item = (Integer) iterator.next();
                    sourceCodeList.add(String.valueOf(((JSONObject) sourceList.get(item.intValue())).getInteger("code")));
                }
            }
        }

        fragment.sortType = null;
        fragment.sortField = "";
        fragment.useCache = false;// 筛选结果不写入缓存
        fragment.page = 1;
        // Each code list is sent as a JSON array string. A group with no selection gives "[]".
        fragment.levelCodes = JSON.toJSONString(levelCodeList);
        fragment.importantDegreeCodes = JSON.toJSONString(importantDegreeCodeList);
        fragment.customerTypeCodes = JSON.toJSONString(customerTypeCodeList);
        fragment.sourceCodes = JSON.toJSONString(sourceCodeList);
        // The keyword is kept and sorting is dropped.
        fragment.requestCustomers(fragment.keyword, fragment.levelCodes, fragment.customerTypeCodes, fragment.importantDegreeCodes, fragment.sourceCodes, "", "", fragment.page, 10,
                0, null, null, fragment.listHandler);
    }
}

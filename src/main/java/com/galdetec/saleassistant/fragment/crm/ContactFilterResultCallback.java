package com.galdetec.saleassistant.fragment.crm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.SelectionPosition;
import com.galdetec.saleassistant.helper.FilterResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the popup's checked positions into level codes and importance values, then reloads page 1.
 */
class ContactFilterResultCallback implements FilterResultCallback {
    final ContactListFragment fragment;
    final List dictionaryList;

    ContactFilterResultCallback(ContactListFragment fragment, List dictionaryList) {
        this.fragment = fragment;
        this.dictionaryList = dictionaryList;
    }

    @Override
    public void returnFilterResult(List<SelectionPosition> resultPositions) {
        List<String> levelCodes = new ArrayList<>();
        List<String> importantDegrees = new ArrayList<>();
        for (int i = 0; i < resultPositions.size(); i++) {
            SelectionPosition tempSelection = resultPositions.get(i);
            // 该筛选项中的childrenIndex，长度为0则无勾选项
            List<Integer> tempChildrenIndex = tempSelection.getChildPositions();
            int parentIndex = tempSelection.getGroupPosition();
            if (parentIndex == 0) { // 联系人级别
                for (Integer item : tempChildrenIndex) {
                    // Child positions index dictionaryList directly, so the popup's level names
                    // must be in the same order as that list.
                    JSONObject itemObject = (JSONObject) dictionaryList.get(item);
                    levelCodes.add(String.valueOf(itemObject.getInteger("code")));
                }
            } else if (parentIndex == 1) { // 重要程度
                for (Integer item : tempChildrenIndex) {
                    // Importance values start at 1, so the second item, at position 1, is sent as
                    // "2".
                    importantDegrees.add(String.valueOf(item + 1));
                }
            }
        }

        // Applying filters clears the keyword and department/staff filters. An empty selection is
        // sent as "[]".
        fragment.filterDepartmentId = null;
        fragment.filterStaffIds = "";
        fragment.searchEditText.setText("");
        fragment.searchKeyword = "";
        fragment.useCache = false;
        fragment.pageIndex = 1;
        fragment.contactLevelsJson = JSON.toJSONString(levelCodes);
        fragment.importantDegreesJson = JSON.toJSONString(importantDegrees);
        fragment.requestContactList(null, fragment.searchKeyword, 0, fragment.contactLevelsJson, fragment
                .importantDegreesJson, fragment.pageIndex, 10, fragment.filterDepartmentId, fragment.filterStaffIds,
                fragment.listHandler);
    }
}

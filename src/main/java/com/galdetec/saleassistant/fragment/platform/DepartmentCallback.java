/*
 * Response handler for ExecutorDepartmentFragment's department request. On success it parses the
 * "department_list" field of the response data into OrganizationUnit objects and passes them to
 * the fragment's package-visible adapter with setDataList(..., true).
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

/**
 * 部门请求回调
 */
class DepartmentCallback extends SessionResponseHandler {

    final ExecutorDepartmentFragment fragment;

    DepartmentCallback(ExecutorDepartmentFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject data) {
        List<OrganizationUnit> departmentList = JSON.parseArray(
                data.getString("department_list"),
                OrganizationUnit.class);
        // setDataList declares IllegalAccessException. It is only printed here and not reported to
        // the user.
        try {
            fragment.adapter.setDataList(departmentList, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}

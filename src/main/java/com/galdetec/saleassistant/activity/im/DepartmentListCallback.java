/*
 * Fills the department select activity's department adapter from the "department_list" array of a
 * successful response, parsing each entry as an OrganizationUnit.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class DepartmentListCallback extends SessionResponseHandler {
    final ImDepartSelectActivity activity;

    DepartmentListCallback(ImDepartSelectActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String response, JSONObject responseJson) {

        List<OrganizationUnit> departments =
            JSON.parseArray(responseJson.getString("department_list"), OrganizationUnit.class);
        try {
            // setDataList declares IllegalAccessException; it is caught and printed here and not
            // rethrown.
            activity.departAdapter.setDataList(departments, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

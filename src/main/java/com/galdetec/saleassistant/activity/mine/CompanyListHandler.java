/*
 * Turns the server's company list into autocomplete suggestions. Each company's name is collected
 * in reply order, wrapped in a dropdown adapter and attached to the company name field of
 * CompanySettingActivity.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Company;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

class CompanyListHandler extends SessionResponseHandler {
    final CompanySettingActivity activity;
    CompanyListHandler(CompanySettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String rspDescription, JSONObject data) {
        List<Company> source = JSON.parseArray(data.getString("company_list"), Company.class);
        List<String> companyNameList = new ArrayList<String>();
        for (Company company : source) {
            companyNameList.add(company.getName());
        }
        // The adapter is kept on the activity as well as set on the field, and it replaces any
        // list shown before.
        activity.adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, companyNameList);
        activity.companyNameEdit.setAdapter(activity.adapter);
        // AutoCompleteTextView checks its current text here only when a validator has been set on
        // it.
        activity.companyNameEdit.performValidation();
    }
}

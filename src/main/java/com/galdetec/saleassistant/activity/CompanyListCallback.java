/*
 * Handles a successful company-list response for the registration screen. The JSON array under
 * "company_list" is parsed into Company objects, and their names become a one-line dropdown
 * adapter. That adapter is stored in the activity's companyAdapter field and installed on its
 * company name input.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.Company;

import java.util.ArrayList;
import java.util.List;

class CompanyListCallback extends SessionResponseHandler {
  final RegisterWithCompanyActivity activity;

  CompanyListCallback(RegisterWithCompanyActivity act, Context context) {
    super(context);
    activity = act;
  }

  @Override
  public void updateViewOnSuccess(String message, JSONObject jsonObject) {

    List<Company> companies = JSON.parseArray(jsonObject.getString("company_list"), Company.class);

    List<String> names = new ArrayList<String>();

    for (Company e : companies) {
      names.add(e.getName());
    }

    activity.companyAdapter =
        new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, names);
    activity.companyNameInput.setAdapter(activity.companyAdapter);
    // Lets any validator set on the field re-check the current text now that the company names are
    // loaded.
    activity.companyNameInput.performValidation();
  }
}

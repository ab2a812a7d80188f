/*
 * Fills the preference screen from the company config list in the reply. Each recognised config
 * name updates one activity field and its text view, and other names are ignored. After the loop,
 * an empty fiscal date or a numeric choice of 0 or less gets a default. On failure only the dialog
 * closes.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.CompanyConfigEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

class PreferenceLoadHandler extends SessionResponseHandler {
    final PreferenceSettingActivity activity;
    PreferenceLoadHandler(PreferenceSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String rspDescription, JSONObject data) {
        activity.dismissDialog();
        // This key is spelled "companyConfig_List", with a capital L, unlike the
        // "companyConfig_list" key read at login.
        String companyConfig_list = data.getString("companyConfig_List");
        List<CompanyConfigEntity> companyConfigList = JSON.parseArray(companyConfig_list,
                CompanyConfigEntity.class); // 获取公司配置
        // The list is looped over directly, so the reply must contain it.
        for (CompanyConfigEntity config : companyConfigList) {
            if (config.getConfigName().equals("fiscalStartTime")) { // 获取财年起始日期
                activity.fiscalYearStart = (config.getConfigValue());
                activity.fiscalYearStartText.setText(activity.fiscalYearStart);
            } else if (config.getConfigName().equals("fiscalEndTime")) { // 获取财年截至日期
                activity.fiscalYearEnd = (config.getConfigValue());
                activity.fiscalYearEndText.setText(activity.fiscalYearEnd);
            } else if (config.getConfigName().equals("dot")) { // 获取货币小数点位数
                // The "dot" value is parsed into currencyType and shown in decimalPointText. A
                // non-numeric value makes Integer.parseInt throw NumberFormatException.
                activity.currencyType = (Integer.parseInt(config.getConfigValue()));
                activity.decimalPointText.setText(activity.currencyType + "");
            } else if (config.getConfigName().equals("moneyType")) { // 获取货币类型
                // The "moneyType" value goes into decimalPoint and picks a 1-based label: a value
                // of 2 shows currencyNames[1], and 0 or less is changed to 1 and shows the first
                // name.
                activity.decimalPoint = (Integer.parseInt(config.getConfigValue()));
                if (activity.decimalPoint > 0) {
                    activity.currencyTypeText.setText(activity.currencyNames[activity.decimalPoint - 1]);
                } else {
                    activity.decimalPoint = 1;
                    activity.currencyTypeText.setText(activity.currencyNames[activity.decimalPoint - 1]);
                }

            }
        }

        // With no start date from the reply or before, the start defaults to January 1 of the
        // current year, in the form YYYY-01-01.
        if (TextUtils.isEmpty(activity.fiscalYearStart)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            activity.fiscalYearStart = (calendar.get(Calendar.YEAR)+"-01-01");
            activity.fiscalYearStartText.setText(activity.fiscalYearStart);
        }
        // The end date defaults the same way to YYYY-12-31 of the current year.
        if (TextUtils.isEmpty(activity.fiscalYearEnd)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            activity.fiscalYearEnd = calendar.get(Calendar.YEAR)+"-12-31";
            activity.fiscalYearEndText.setText(activity.fiscalYearEnd);
        }

        // A currencyType of 0 or less becomes 1 and is shown.
        if (activity.currencyType <= 0) {
            activity.currencyType = 1;
            activity.decimalPointText.setText(activity.currencyType + "");
        }
        // This repeats the moneyType fallback for a reply that had no moneyType entry while
        // decimalPoint was 0 or less.
        if (activity.decimalPoint <= 0) {
            activity.decimalPoint = 1;
            activity.currencyTypeText.setText(activity.currencyNames[activity.decimalPoint - 1]);
        }
    }

    @Override
    public void updateViewOnFailure(int rspCode, String rspDescription, JSONObject data) {
        super.updateViewOnFailure(rspCode, rspDescription, data);
        activity.dismissDialog();
    }
}

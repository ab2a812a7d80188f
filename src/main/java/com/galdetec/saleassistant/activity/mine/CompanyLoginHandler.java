/*
 * Completes entry into a company chosen in CompanySettingActivity. A reply of type 1 sends the
 * user back to the login screen. Otherwise the reply is unpacked into the user, staff, session,
 * templates and several lookup maps, which are stored on the application object. The server base
 * URLs and the login staff and session are saved to preferences. Background location reporting
 * starts if the company config enables it, and control then goes to the main screen or back to the
 * caller, depending on activity.from. On failure only the dialog closes, after base handling.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.LoginActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.CompanyConfigEntity;
import com.galdetec.saleassistant.entity.DataDictionaryEntity;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.SalesStage;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.StaffSession;
import com.galdetec.saleassistant.entity.TemplateEntity;
import com.galdetec.saleassistant.entity.User;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.service.SubmitLocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CompanyLoginHandler extends SessionResponseHandler {
    final CompanySettingActivity activity;
    CompanyLoginHandler(CompanySettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String rspDescription, JSONObject data) {
        activity.toaster.showLongToast(rspDescription);
        activity.dismissDialog();

        String userJson = data.getString("user");
        String staffJson = data.getString("staff");
        String salesStageJson = data.getString("salesStage_list");
        String departmentJson = data.getString("department_list");
        String staffSessionJson = data.getString("staffSession");
        String permissionJson = data.getString("permission_list");
        String companyConfigJson = data.getString("companyConfig_list");
        String dataDictionaryJson = data.getString("dataDictionary_list");
        String templateListJson = data.getString("template_List");
        String customApprovalJson = data.getString("customerApproval_list");

        // A type of 1 skips all parsing: nothing is stored, and the login screen replaces this
        // one.
        int loginType = data.getIntValue("type");
        if (loginType == 1) {
            Intent intent = new Intent(activity, LoginActivity.class); //返回登录页面
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        // The user is kept on the activity and then handed to the application below.
        activity.user = JSON.parseObject(userJson, User.class);
        Staff curStaff = JSON.parseObject(staffJson, Staff.class);
        StaffSession staffSession = JSON.parseObject(staffSessionJson, StaffSession.class);
        List<SalesStage> salesStageList = JSON.parseArray(salesStageJson, SalesStage.class);
        List<OrganizationUnit> departmentList = JSON.parseArray(departmentJson, OrganizationUnit.class);
        List<Permission> permissionList = JSON.parseArray(permissionJson, Permission.class);
        List<CompanyConfigEntity> companyConfigList = JSON.parseArray(companyConfigJson, CompanyConfigEntity.class);
        List<DataDictionaryEntity> dataDictionaryList = JSON.parseArray(dataDictionaryJson, DataDictionaryEntity.class);
        List<TemplateEntity> templateList = JSON.parseArray(templateListJson, TemplateEntity.class);
        List<TemplateEntity> customApproveList = JSON.parseArray(customApprovalJson, TemplateEntity.class);

        // Departments are keyed by id, and a later entry with the same id replaces an earlier one.
        // A missing list leaves the map empty, not null; the same holds for the maps below.
        Map<Integer, OrganizationUnit> departmentMap = new HashMap<Integer, OrganizationUnit>();
        if (departmentList != null) {
            for (OrganizationUnit department : departmentList) {
                departmentMap.put(department.getId(), department);
            }
        }

        // Permissions are keyed by alias, and on a duplicate alias the last entry wins.
        Map<String, Permission> permissionMap = new HashMap<String, Permission>();
        if (permissionList != null) {
            for (Permission permission : permissionList) {
                permissionMap.put(permission.getAlias(), permission);
            }
        }

        // Configs are keyed by config name; this map is read again below to decide on the location
        // service.
        Map<String, CompanyConfigEntity> companyConfigMap = new HashMap<String, CompanyConfigEntity>();
        if (companyConfigList != null) {
            for (CompanyConfigEntity record : companyConfigList) {
                companyConfigMap.put(record.getConfigName(), record);
            }
        }
        // Entries are grouped by type into lists that keep reply order. For example, types 3, 5, 3
        // give 3 -> [first, third] and 5 -> [second].
        Map<Integer, List<DataDictionaryEntity>> dataDictionaryMap = new HashMap<Integer, List<DataDictionaryEntity>>();
        if (dataDictionaryList != null) {
            for (DataDictionaryEntity record : dataDictionaryList) {
                Integer type = record.getType();
                if (dataDictionaryMap.containsKey(type)) {
                    dataDictionaryMap.get(type).add(record);
                } else {
                    List<DataDictionaryEntity> dataDictionaries = new ArrayList<DataDictionaryEntity>();
                    dataDictionaries.add(record);
                    dataDictionaryMap.put(type, dataDictionaries);
                }
            }
        }
        // Sales stages are keyed by code, and the last entry wins on a duplicate code.
        Map<Integer, SalesStage> saleStageMap = new HashMap<Integer, SalesStage>();
        if (salesStageList != null) {
            for (SalesStage salesStage : salesStageList) {
                saleStageMap.put(salesStage.getCode(), salesStage);
            }
        }
        activity.application.setCurUser(activity.user);
        activity.application.setCurStaff(curStaff);
        activity.application.setSalesStageMap(saleStageMap);
        activity.application.setDepartmentMap(departmentMap);
        activity.application.setStaffSession(staffSession);
        activity.application.setPermissionMap(permissionMap);
        activity.application.setCompanyConfigMap(companyConfigMap);
        activity.application.setDataDictionaryMap(dataDictionaryMap);
        activity.application.setTemplateList(templateList);
        activity.application.setCustomApproveList(customApproveList);
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        // The reply must include a "company" object; its serverUrl and centerUrl decide which
        // servers are saved.
        JSONObject companyObject = data.getJSONObject("company");
        String businessServer = companyObject.getString("serverUrl");
        String centerServer = companyObject.getString("centerUrl");
        // When StringUtils.isEmpty reports the URL empty, the bundled base_url resource is used
        // instead; centerUrl falls back to center_url the same way.
        if (StringUtils.isEmpty(businessServer, true)) {
            businessServer = context.getString(R.string.base_url);
        }
        // Ensures the saved URL ends with "/". A value like host/api becomes host/api/, while one
        // already ending in "/" is kept as is.
        if (!businessServer.endsWith("/")) {
            businessServer = businessServer + "/";
        }
        if (StringUtils.isEmpty(centerServer, true)) {
            centerServer = context.getString(R.string.center_url);
        }
        if (!centerServer.endsWith("/")) {
            centerServer = centerServer + "/";
        }
        appPreferences.setBusinessServer(businessServer);
        appPreferences.setCenterServer(centerServer);
        // Preferences also get the login staff and session, besides the in-memory copies already
        // set on the application.
        appPreferences.setLoginStaff(curStaff);
        appPreferences.setLoginStaffSession(staffSession);

        // 是否启动定位服务
        boolean submitLocate = false;
        // The location service starts only when "allowBgLocationRecord" exists with a value of
        // exactly "1". A null value, any other value or a missing entry leaves it off.
        if (companyConfigMap.size() > 0 && companyConfigMap.containsKey("allowBgLocationRecord")) {
            CompanyConfigEntity configEntity = companyConfigMap.get("allowBgLocationRecord");
            if (configEntity.getConfigValue() != null && configEntity.getConfigValue().equals("1")) {
                submitLocate = true;
            }
        }
        if (submitLocate) { // 启动定位服务
            Intent intent = new Intent(context, SubmitLocationService.class);
            context.startService(intent);
        }
        Intent intentMainActivity;
        // Coming from login, the main screen opens and every activity tracked by AppManager is
        // finished. From anywhere else only this screen closes.
        if ("login".equals(activity.from)) { // 登录成功后跳转到主页
            intentMainActivity = new Intent(activity, MainActivity.class);
            activity.startActivity(intentMainActivity);
            AppManager.getAppManager().finishAllActivity();
        } else {
            activity.finish();
        }
    }

    @Override
    public void updateViewOnFailure(int rspCode, String rspDescription, JSONObject data) {
        super.updateViewOnFailure(rspCode, rspDescription, data);
        activity.dismissDialog();
    }
}

/*
 * Turns a successful login reply into application state. It always parses the user and marks the
 * app as logged in. Only when the user's company id is positive does it parse the staff, session
 * and list fields, index the lists into maps, hand them all to the application singleton, and save
 * the server URLs and the staff to preferences. The view hook runs last, after all state is set,
 * so overrides can read it. Failures are left to SessionResponseHandler.
 */
package com.galdetec.saleassistant.handler;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.CompanyConfigEntity;
import com.galdetec.saleassistant.entity.DataDictionaryEntity;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.SalesStage;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.StaffSession;
import com.galdetec.saleassistant.entity.TemplateEntity;
import com.galdetec.saleassistant.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 用户登陆
 */
public class UserLoginHandler extends SessionResponseHandler {

	public UserLoginHandler(Context context) {
		super(context);
	}

	@Override
	public void doOnSuccess(int statusCode, Header[] headers, String msg,
			JSONObject jsonObject) {
		Logger.i("UserLoginHandler", "msg : " + msg);
		if (null != jsonObject) {
			Logger.e("UserLoginHandler", jsonObject.toJSONString());
		}

		// Every field is read as a raw string up front, but the staff-related ones are only parsed
		// inside the company branch below, so they are ignored for a user without a company.
		String user_info = jsonObject.getString("user");				// 用户信息
		String staff_info = jsonObject.getString("staff");				// 雇员信息
		String staffsession_info = jsonObject.getString("staffSession");// 雇员会话信息
		String s_list = jsonObject.getString("salesStage_list");		// 商机阶段信息
		String d_list = jsonObject.getString("department_list");		// 部门信息
		String permission_list = jsonObject.getString("permission_list");// 雇员权限列表信息
		String companyConfig_list = jsonObject.getString("companyConfig_list");// 公司个性配置列表信息
		String dataDictionary_list = jsonObject.getString("dataDictionary_list");// 数据字典列表信息
		String Template_list = jsonObject.getString("template_List");//自定义表单
		String customApproveList = jsonObject.getString("customerApproval_list");
		
		User curUser = JSON.parseObject(user_info, User.class); // 用户

		// 设置用户信息到Application中
		SaleAssistantApplication app = SaleAssistantApplication.getInstance();
		app.setCurUser(curUser);   //设置当前用户信息
		// The login flag is set before the company check, so a user without a company still counts
		// as logged in.
		app.setLogin(true);   //用户登陆
		
		// 用户已属于公司时处理雇员信息
		if (curUser.getCompanyId() > 0) {
			Staff curStaff = JSON.parseObject(staff_info, Staff.class); // 雇员
			StaffSession staffSession = JSON.parseObject(staffsession_info,
					StaffSession.class);
			
			List<SalesStage> salesStageList = JSON.parseArray(s_list,
					SalesStage.class); // 商机阶段
			List<OrganizationUnit> departmentList = JSON.parseArray(d_list,
					OrganizationUnit.class); // 部门
			List<Permission> permissionList = JSON.parseArray(permission_list,
					Permission.class);
			List<CompanyConfigEntity> companyConfigList = JSON.parseArray(
					companyConfig_list, CompanyConfigEntity.class);

			List<DataDictionaryEntity> dataDictionaryList = JSON.parseArray(
					dataDictionary_list, DataDictionaryEntity.class);
			
			List<TemplateEntity> templateList = JSON.parseArray(
					Template_list, TemplateEntity.class);

			List<TemplateEntity> customApprovelist = JSON.parseArray(
					customApproveList, TemplateEntity.class);
			Logger.i("xyz", "list"+customApproveList);
			// 部门保存到容器中，以部门id作为KEY
			Map<Integer, OrganizationUnit> departmentMap = new HashMap<Integer, OrganizationUnit>();
			if(departmentList != null){
				for (OrganizationUnit organizationUnit : departmentList) {
					departmentMap.put(organizationUnit.getId(), organizationUnit);
				}
			}
			

			// 权限保存到容器中
			Map<String, Permission> permissionMap = new HashMap<String, Permission>();
			// A null list leaves its map empty instead of failing. Permissions are keyed by alias
			// and configs by config name, and a later duplicate replaces an earlier one.
			if (permissionList != null)
				for (Permission permission : permissionList) {
					permissionMap.put(permission.getAlias(), permission);
				}

			// 个性配置保存到容器中
			Map<String, CompanyConfigEntity> companyConfigMap = new HashMap<String, CompanyConfigEntity>();
			if (companyConfigList != null)
				for (CompanyConfigEntity companyConfigEntity : companyConfigList) {
					companyConfigMap.put(companyConfigEntity.getConfigName(), companyConfigEntity);
				}

			// 数据字典保存到容器中type作为KEY，value集合作为值
			Map<Integer, List<DataDictionaryEntity>> dataDictionaryMap = new HashMap<Integer, List<DataDictionaryEntity>>();
			if (dataDictionaryList != null)
				for (DataDictionaryEntity dataDictionaryEntity : dataDictionaryList) {
					// Entries are grouped by type in arrival order; for example, entries a, b, c
					// with types 3, 5, 3 give {3: [a, c], 5: [b]}.
					Integer key = dataDictionaryEntity.getType();
					if (dataDictionaryMap.containsKey(key)) {
						List<DataDictionaryEntity> tempList = dataDictionaryMap
								.get(key);
						tempList.add(dataDictionaryEntity);
					} else {
						List<DataDictionaryEntity> newList = new ArrayList<DataDictionaryEntity>();
						newList.add(dataDictionaryEntity);
						dataDictionaryMap.put(key, newList);
					}
				}
			// 商机阶段保存到容器中
			Map<Integer, SalesStage> salesStageMap = new HashMap<Integer, SalesStage>();
			if (salesStageList != null)
				for (SalesStage salesStage : salesStageList) {
					// Stages are keyed by code rather than by id.
					salesStageMap.put(salesStage.getCode(), salesStage);
				}

			// 设置额外的信息到Application中
			app.setCurStaff(curStaff);
			app.setStaffSession(staffSession);
			app.setSalesStageMap(salesStageMap);
			app.setDepartmentMap(departmentMap);
			app.setPermissionMap(permissionMap);
			app.setCompanyConfigMap(companyConfigMap);
			app.setDataDictionaryMap(dataDictionaryMap);
			app.setTemplateList(templateList); //自定义表单设置
			app.setCustomApproveList(customApprovelist);

			// 保存服务器地址及登录雇员信息到偏好设置
			AppPreferences appPreferences = AppPreferences.getInstance(context);
			JSONObject company = jsonObject.getJSONObject("company");
			// 获取到的url如果为空则使用默认的url
			String serverUrl = company.getString("serverUrl");
			String centerUrl = company.getString("centerUrl");

			if (StringUtils.isEmpty(serverUrl, true))
				serverUrl = context.getString(R.string.base_url);
			if (!serverUrl.endsWith("/"))
				serverUrl += "/";

			if (StringUtils.isEmpty(centerUrl, true))
				centerUrl = context.getString(R.string.center_url);
			if (!centerUrl.endsWith("/"))
				centerUrl += "/";

			Logger.e("UserLoginHandler", "serverUrl ======================"
					+ serverUrl);
			Logger.e("UserLoginHandler", "centerUrl ======================"
					+ centerUrl);

			// Preferences are written after the application setters, so the stored business server
			// is the normalized URL. SessionResponseHandler clears this same value when a failure
			// arrives with code 8.
			appPreferences.setBusinessServer(serverUrl);
			appPreferences.setCenterServer(centerUrl);
			appPreferences.setLoginStaff(curStaff);
			appPreferences.setLoginStaffSession(staffSession);
		}

		updateViewOnSuccess(msg, jsonObject);
	}

	@Override
	public void doOnFailure(int statusCode, Header[] headers, int resultCode,
			String resultMsg, JSONObject jsonObject) {
		super.doOnFailure(statusCode, headers, resultCode, resultMsg,
				jsonObject);
	}

}

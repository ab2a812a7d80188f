/*
 * Holds process-wide session data in memory: the current user, staff and session, lookup maps,
 * templates and a login flag. This data is reached through the static instance set in onCreate.
 * onCreate saves the screen size to AppPreferences, creates the Baidu LocationClient wired to a
 * LocationReceiver, and initialises the map SDK, Picasso and the logger. Location fixes travel
 * from that client through LocationReceiver to whatever callback setBDLocationResponse last
 * stored. getSpecialTemplateList reads templateList and curStaff, so both must be set before it is
 * called.
 */
package com.galdetec.saleassistant.app;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.entity.CompanyConfigEntity;
import com.galdetec.saleassistant.entity.DataDictionaryEntity;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.SalesStage;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.StaffSession;
import com.galdetec.saleassistant.entity.TemplateEntity;
import com.galdetec.saleassistant.entity.User;
import com.galdetec.saleassistant.helper.StoragePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaleAssistantApplication extends Application {

    public static String tag = SaleAssistantApplication.class
            .getSimpleName();

    /**
     * The instance stays null until onCreate runs, so getInstance returns null before then.
     */
    private static SaleAssistantApplication instance = null;

    private User curUser;

    private Staff curStaff;

    private StaffSession staffSession;

    private Map<Integer, SalesStage> salesStageMap;

    private Map<Integer, OrganizationUnit> departmentMap;

    private Map<String, Permission> permissionMap;

    //  公司全局配置
    private Map<String, CompanyConfigEntity> companyConfigMap;
    //  数据字典
    private Map<Integer, List<DataDictionaryEntity>> dataDictionaryMap;
    //  模板
    private List<TemplateEntity> templateList;
    //  自定义审批
    private List<TemplateEntity> customApproveList;
    //  是否登陆
    private boolean login = false;

    // 百度地图定位服务 全局对象  需在Application中进行初始化
    public LocationClient locationClient;

    /**
     * The field is package-private so LocationReceiver can read it on each fix, and while it is
     * null fixes are dropped.
     */
    LocationResponseCallback bdLocationResponse;

    public static SaleAssistantApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        initScreenPreferences();

        locationClient = new LocationClient(getApplicationContext());
        // onCreate registers the listener here but neither applies options nor starts the client.
        locationClient.registerLocationListener(new LocationReceiver(this));
        SDKInitializer.initialize(getApplicationContext());
        Picasso.with(this).setIndicatorsEnabled(false);

        // Logger
        Logger.init("XBB")
                .hideThreadInfo()
                .methodCount(5)
                .methodOffset(0)
                .logLevel(LogLevel.NONE);

    }

    /**
     * 保存屏幕尺寸
     */
    private void initScreenPreferences() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        AppPreferences preferences = AppPreferences.getInstance(this);
        preferences.setPreferenceScreenWidth(dm.widthPixels);
        preferences.setPreferenceScreenHeight(dm.heightPixels);
    }

    public List<TemplateEntity> getCustomApproveList() {
        return customApproveList;
    }

    public void setCustomApproveList(List<TemplateEntity> customApproveList) {
        this.customApproveList = customApproveList;
    }

    public List<TemplateEntity> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(List<TemplateEntity> templateList) {
        this.templateList = templateList;
    }

    public Map<Integer, List<DataDictionaryEntity>> getDataDictionaryMap() {
        return dataDictionaryMap;
    }

    public void setDataDictionaryMap(Map<Integer, List<DataDictionaryEntity>> dataDictionaryMap) {
        this.dataDictionaryMap = dataDictionaryMap;
    }

    public Map<String, CompanyConfigEntity> getCompanyConfigMap() {
        return companyConfigMap;
    }

    public void setCompanyConfigMap(Map<String, CompanyConfigEntity> companyConfigMap) {
        this.companyConfigMap = companyConfigMap;
    }

    public User getCurUser() {
        return curUser;
    }

    public void setCurUser(User curUser) {
        this.curUser = curUser;
    }

    public Staff getCurStaff() {
        return curStaff;
    }

    public void setCurStaff(Staff curStaff) {
        this.curStaff = curStaff;
        // reload runs after the assignment, so the new staff is already in place when it runs.
        StoragePaths.reload();
    }

    public StaffSession getStaffSession() {
        return staffSession;
    }

    public void setStaffSession(StaffSession staffSession) {
        this.staffSession = staffSession;
    }

    public Map<Integer, SalesStage> getSalesStageMap() {
        return salesStageMap;
    }

    public void setSalesStageMap(Map<Integer, SalesStage> salesStageMap) {
        this.salesStageMap = salesStageMap;
    }

    public Map<Integer, OrganizationUnit> getDepartmentMap() {
        return departmentMap;
    }

    public void setDepartmentMap(Map<Integer, OrganizationUnit> departmentMap) {
        this.departmentMap = departmentMap;
    }

    public Map<String, Permission> getPermissionMap() {
        return permissionMap;
    }

    public void setPermissionMap(Map<String, Permission> permissionMap) {
        this.permissionMap = permissionMap;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setBDLocationResponse(LocationResponseCallback bdLocationResponse) {
        this.bdLocationResponse = bdLocationResponse;
    }

    public LocationClientOption initLocationOption() {
        // Each call builds a new option object, and applying it to locationClient is left to the
        // caller.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        // bd09ll is Baidu's BD-09 latitude/longitude system, so coordinates line up with Baidu
        // maps rather than raw GPS values.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // 5000 ms means one location request about every five seconds while the client runs.
        option.setScanSpan(5000);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setAddrType("all");
        option.setLocationNotify(true);
        option.disableCache(true);//禁止启用缓存定位
        return option;
    }

    public List<TemplateEntity> getSpecialTemplateList(int type) {
        List<TemplateEntity> templateEntityList = new ArrayList<>();
        // This keeps only templates of the requested type in their original order. For example,
        // templates of types 1, 2 and 1 give two entries for type 1.
        for (TemplateEntity entity : templateList) {
            if (entity.getType() == type) {
                templateEntityList.add(entity);
            }
        }
        // When nothing matches, such as type 3 in the example above, the list gets one fallback
        // entity labelled 默认模板. It is built from the current staff's company id and the requested
        // type, so curStaff must be set.
        if (templateEntityList.size() == 0) {
            templateEntityList.add(new TemplateEntity(0, curStaff.getCompanyId(), type, 1, "默认模板"));
        }
        return templateEntityList;
    }

    /**
     * 当前APP全局数据是否为空
     */
    public boolean isApplicationDataNull() {
        // Only curUser is checked, so the other fields may still be null when this returns false.
        return curUser == null;
    }

}

/*
 * Wraps one PreferenceStore file in a singleton with typed getters and setters. It stores login
 * credentials, cached user, staff and session objects, server addresses, UI flags, sign-in times,
 * report types, address book versions and screen size. The store is static and only the first
 * getInstance call builds it, using that call's context. Each getter reads the same literal key
 * its setter writes, and keyed variants append the argument to a fixed prefix.
 */
package com.galdetec.saleassistant.app;

import android.content.Context;

import com.galdetec.android.common.prefs.PreferenceStore;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.StaffSession;
import com.galdetec.saleassistant.entity.User;

public class AppPreferences {

    private static PreferenceStore preferences;
    private static AppPreferences instance;

    private AppPreferences(Context context) {
        preferences = new PreferenceStore(context, "xbb_user_preferences");
    }

    /**
     * The method is synchronized, so threads racing on first use still create only one instance
     * and one store.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    // 自定义编辑框内容(类型+id)
    public String getEditTextContent(String type, int id) {
        // The key joins type and id with an underscore, so type "remark" with id 12 uses
        // "remark_12".
        return preferences.getString(type + "_" + id);
    }

    public void setEditTextContent(String content, String type, int id) {
        preferences.put(type + "_" + id, content);
    }

    public String getLoginUsername() {
        return preferences.getString("xbb_login_username");
    }

    public void setLoginUsername(String username) {
        preferences.put("xbb_login_username", username);
    }

    public String getLoginPassword() {
        return preferences.getString("xbb_login_password");
    }

    public void setLoginPassword(String password) {
        preferences.put("xbb_login_password", password);
    }

    /**
     * 获取登录用户
     */
    public User getLoginUser() {
        // The cast assumes this key was written by setLoginUser, and an object of another type
        // would throw ClassCastException.
        return (User) preferences.getObject("xbb_login_user");
    }

    /**
     * 设置登录用户
     */
    public void setLoginUser(User user) {
        preferences.put("xbb_login_user", user);
    }

    /**
     * 获取登录员工
     */
    public Staff getLoginStaff() {
        return (Staff) preferences.getObject("xbb_login_staff");
    }

    /**
     * 设置登录员工
     */
    public void setLoginStaff(Staff staff) {
        preferences.put("xbb_login_staff", staff);
    }

    /**
     * 获取会话
     */
    public StaffSession getLoginStaffSession() {
        return (StaffSession) preferences.getObject("xbb_login_staff_session");
    }

    /**
     * 设置会话
     */
    public void setLoginStaffSession(StaffSession staffSession) {
        preferences.put("xbb_login_staff_session", staffSession);
    }

    /**
     * 获取自动登录
     */
    public Boolean getAutoLogin() {
        return preferences.getBoolean("xbb_auto_login");
    }

    /**
     * 设置自动登录
     */
    public void setAutoLogin(Boolean isAutoLogin) {
        preferences.put("xbb_auto_login", isAutoLogin);
    }

    /**
     * 获取业务服务器地址
     */
    public String getBusinessServer() {
        // This key string ends with a space, and setBusinessServer uses the identical string. Both
        // must change together or values already stored can no longer be read.
        return preferences.getString("xbb_login_business_server ");
    }

    /**
     * 业务服务器地址
     */
    public void setBusinessServer(String businessServer) {
        preferences.put("xbb_login_business_server ", businessServer);
    }

    /**
     * 获取中心服务器地址
     */
    public String getCenterServer() {
        return preferences.getString("xbb_login_center_server ");
    }

    /**
     * 设置中心服务器地址
     */
    public void setCenterServer(String centerServer) {
        preferences.put("xbb_login_center_server ", centerServer);
    }

    /**
     * 是否展示进度面板
     */
    public boolean getIsProgressPanelShow() {
        return preferences.getBoolean("xbb_progress_panel_show", false);
    }

    /**
     * 设置是否展示进度面板
     */
    public void setProgressPanelShow(boolean progressPanelShow) {
        preferences.put("xbb_progress_panel_show", progressPanelShow);
    }

    /**
     * 上次签到打卡
     */
    public void setLastSign(int pos, long time) {
        // Each position has its own key, so pos 2 is stored under "xbb_last_sign_2". getLastSign
        // returns 0 for a position never set.
        preferences.put("xbb_last_sign_" + pos, time);
    }

    public long getLastSign(int pos) {
        return preferences.getLong("xbb_last_sign_" + pos, 0L);
    }

    /**
     * 工作汇报
     */
    public void setWorkReport(int pos, int type) {
        preferences.put("xbb_work_report_" + pos, type);
    }

    /**
     * The argument picks the key just as pos does in setWorkReport. Passing the same number reads
     * back the stored type, or 0 if none was stored.
     */
    public int getWorkReport(int type) {
        return preferences.getInt("xbb_work_report_" + type, 0);
    }

    /**
     * 通讯录版本
     */
    public void setPreferenceKeyAddressBookVersion(int companyId, int version) {
        // Versions are kept per company id, so each company reads its own version, which is 0
        // until one is stored.
        preferences.put("xbb_address_book_version_v1_" + companyId, version);
    }

    public int getPreferenceKeyAddressBookVersion(int companyId) {
        return preferences.getInt("xbb_address_book_version_v1_" + companyId, 0);
    }

    /**
     * 忽略版本
     */
    public String getIgnoreUpdateVersion() {
        return preferences.getString("xbb_ignore_version_name", "");
    }

    /**
     * 设置忽略更新的版本
     */
    public void setIgnoreUpdateVersion(String verionName) {
        preferences.put("xbb_ignore_version_name", verionName);
    }

    /**
     * 设置屏幕宽高
     */
    public void setPreferenceScreenWidth(int width) {
        // SaleAssistantApplication writes these at startup from the default display's pixel size.
        preferences.put("xbb_screen_width", width);
    }

    public void setPreferenceScreenHeight(int height) {
        preferences.put("xbb_screen_height", height);
    }

    public int getPreferenceScreenWidth() {
        return preferences.getInt("xbb_screen_width");
    }

    public int getPreferenceScreenHeight() {
        return preferences.getInt("xbb_screen_height");
    }


}

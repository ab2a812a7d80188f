/*
 * Shows the signed-in staff member's details and a seven-entry settings menu, and performs logout.
 * initFragmentView inflates the layout and loads the menu titles. initViews then reads the current
 * staff and department map from the application, fills the header and wires each menu item by
 * index. Menu taps arrive in onMenuItemClick, and the header and logout button in onClick.
 * Personal settings returns through request 1020, which reloads the staff and refills the header.
 * checkUpdate registers UpdateListener and UpdateDialogListener, which read and write
 * latestVersion and preferences on this fragment.
 */
package com.galdetec.saleassistant.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldarex.sdk.account.AccountService;
import com.squareup.picasso.Picasso;
import com.umeng.update.UmengUpdateAgent;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.android.http.AsyncHttpHelper;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.LoginActivity;
import com.galdetec.saleassistant.activity.ResetPasswordActivity;
import com.galdetec.saleassistant.activity.mine.AboutActivity;
import com.galdetec.saleassistant.activity.mine.CardEditActivity;
import com.galdetec.saleassistant.activity.mine.CompanySettingActivity;
import com.galdetec.saleassistant.activity.mine.FeedBackActivity;
import com.galdetec.saleassistant.activity.mine.PersonalSettingActivity;
import com.galdetec.saleassistant.activity.mine.PreferenceSettingActivity;
import com.galdetec.saleassistant.activity.mine.TwoDimensionalCodeCardActivity;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.service.SubmitLocationService;
import com.galdetec.saleassistant.widget.OnMenuItemClickListener;
import com.galdetec.saleassistant.widget.TopMenuItemView;

import java.util.Map;

import org.apache.http.HttpException;

/**
 * 我的-页面
 */
public class MineFragment extends BaseFragment implements
        View.OnClickListener, OnMenuItemClickListener {

    private ImageView avatarView;
    private TextView nameView, departmentView, positionView, phoneView;

    /**
     * Department units keyed by id; fillUserInfo looks up the staff member's department name here.
     */
    private Map<Integer, OrganizationUnit> departmentMap;
    private AccountService sdkManager;// 远程服务代理
    private UserApi authService; // 用户相关Api
    private Staff staff;
    // 包含菜单名称数组的引用
    private String[] menuTitles;
    /**
     * Package-private so UpdateListener can store the version reported by an update check and
     * UpdateDialogListener can save it as ignored; null until a check reports a new version.
     */
    String latestVersion;

    AppPreferences preferences;

    private TopMenuItemView menuCard, menuCompany, menuPreference, menuResetPassword, menuCheckUpdate, menuAbout, menuFeedback;

    // 包含菜单项的对象数组
    // 2维码名片、公司设置、偏好设置、修改密码、版本检查、关于我们、意见反馈
    private TopMenuItemView[] menuItems = {menuCard, menuCompany, menuPreference, menuResetPassword, menuCheckUpdate, menuAbout, menuFeedback};

    // 包含Item所有特有ID的数组
    private int[] menuIds = {R.id.mine_menu_2d_code_card,
            R.id.mine_menu_company_set, R.id.mine_menu_preference_set,
            R.id.mine_menu_reset_password, R.id.mine_menu_check_update,
            R.id.mine_menu_about, R.id.mine_feedback};

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_mine, null);
        // Titles are loaded before initViews because its menu loop reads menuTitles[i].
        menuTitles = getActivity().getResources()
                .getStringArray(R.array.mine_menu_titles);
        initViews();
        return fragmentView;
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        authService = new UserApi(getActivity());

        // staff must not be null, since fillUserInfo reads its fields straight away.
        staff = application.getCurStaff();
        departmentMap = application.getDepartmentMap();

        preferences = AppPreferences.getInstance(getActivity());
        sdkManager = AccountService.getInstance(getActivity().getApplicationContext());

        ((RelativeLayout) fragmentView.findViewById(R.id.lay_menu_item_user)).setOnClickListener(this);
        ((Button) fragmentView.findViewById(R.id.btn_mime_logout)).setOnClickListener(
                this);

        avatarView = (ImageView) fragmentView.findViewById(R.id.iv_left_icon);

        nameView = (TextView) fragmentView.findViewById(R.id.tv_center_name);
        departmentView = (TextView) fragmentView.findViewById(R.id.tv_center_department);
        positionView = (TextView) fragmentView.findViewById(R.id.tv_center_position);
        phoneView = (TextView) fragmentView.findViewById(R.id.tv_center_phone);

        fillUserInfo();

        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i] = (TopMenuItemView) fragmentView.findViewById(menuIds[i]);
            menuItems[i].setItemData(menuIds[i],
                    R.drawable.ic_launcher, menuTitles[i],
                    R.drawable.icon_right_arrow);
            menuItems[i].setIconVisible(false);
            menuItems[i].setTextPading(6);
            menuItems[i].setOnMenuItemClickListener(this);
        }

        // Index 5 pairs with mine_menu_about in menuIds, so the About entry shows the installed
        // version name.
        menuItems[5].getExtraView().setText("当前版本" + KeyboardUtils.getVersionName());


    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo() {
        nameView.setText(staff.getRealname());
        positionView.setText(staff.getPosition());
        phoneView.setText(staff.getMobile());
        // A department id with no entry in the map shows an empty department.
        OrganizationUnit organizationUnit = departmentMap.get(staff.getDepId());
        departmentView.setText(organizationUnit != null ? organizationUnit.getName() : "");
        // With no avatar URL the layout's own image stays; otherwise Picasso shows the default
        // head while loading and on error, with a fixed query parameter appended to the URL.
        if (!TextUtils.isEmpty(staff.getAvatar())) {
            Picasso.with(getActivity()).load(staff.getAvatar() + "?v=2015")
                    .error(R.drawable.default_user_head)
                    .placeholder(R.drawable.default_user_head)
                    .into(avatarView);
        }
    }

    /**
     * @see com.galdetec.saleassistant.widget.OnMenuItemClickListener#onMenuItemClick(android.view.View)
     */
    @Override
    public void onMenuItemClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.mine_menu_2d_code_card:// 2维码名片
                // The business-card flag is compared by value with the Integer 1: 1 opens the card
                // view, anything else opens the card editor.
                if (staff.getHasBusinessCard().equals(1)) {//查看二维码名片
                    startActivity(new Intent(getActivity(), TwoDimensionalCodeCardActivity.class));
                } else {//新建二维码名片
                    startActivity(new Intent(getActivity(), CardEditActivity.class));
                }
                break;
            case R.id.mine_menu_company_set:// 公司设置
                intent = new Intent(getActivity(), CompanySettingActivity.class);
                // Staff with a company id above 0 open company settings with editable set to 0,
                // others with 1.
                if (staff.getCompanyId() > 0) {
                    intent.putExtra("editable", 0);
                } else {
                    intent.putExtra("editable", 1);
                }
                startActivity(intent);
                break;
            case R.id.mine_menu_preference_set:// 偏好设置
                startActivity(new Intent(getActivity(), PreferenceSettingActivity.class));
                break;
            case R.id.mine_menu_reset_password:// 修改密码
                startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
                break;
            case R.id.mine_menu_check_update:// 版本检查
                checkUpdate();
                break;
            case R.id.mine_menu_about:// 关于我们
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.mine_feedback:// 意见反馈
                startActivity(new Intent(getActivity(), FeedBackActivity.class)); // 跳转
                break;
        }
    }


    /**
     * 检查更新
     */
    private void checkUpdate() {
        // setDefault resets the agent's options before this screen's choices: checks on any
        // network and no automatic popup, so UpdateListener decides whether the dialog appears.
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.update(getActivity());
        UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
        UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logout runs in order: close every activity, sign out of the account service, stop
            // SubmitLocationService, notify the server, then clear the login flag, auto-login,
            // server address, saved staff and session before opening the login screen.
            case R.id.btn_mime_logout:
                AppManager.getAppManager().finishAllActivity();
                sdkManager.logout();
                // 停止定位服务
                Intent intentStop = new Intent(getActivity(), SubmitLocationService.class);
                getActivity().stopService(intentStop);

                // A failed logout request is only printed, so local sign-out still completes.
                try {
                    authService.logout(new SessionResponseHandler(
                            getActivity()));
                } catch (HttpException e) {
                    e.printStackTrace();
                }

                SaleAssistantApplication.getInstance().setLogin(false);
                preferences.setAutoLogin(false);
                preferences.setBusinessServer("");
                AsyncHttpHelper.getInstance(getActivity()).setBaseUrl("");

                preferences.setLoginStaff(null);
                preferences.setLoginStaffSession(null);


                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.lay_menu_item_user:
                // Request code 1020 is matched in onActivityResult to refresh the header.
                startActivityForResult(new Intent(getActivity(), PersonalSettingActivity.class), 1020);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 1020 does anything: the staff is read again from the
        // application and the header redrawn.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1020:
                        staff = application.getCurStaff();
                        fillUserInfo();
                        break;
                }
                break;
        }

    }
}

package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.voice.CallUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.platform.CustomerVisitAddActivity;
import com.galdetec.saleassistant.api.ContactApi;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.fragment.crm.ContactCallRecordFragment;
import com.galdetec.saleassistant.fragment.crm.ContactDetailFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.TabStripStyler;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 联系人详情: 头部显示姓名、职位、客户和主电话(可拨打, 拨打时记一条通话记录), 下方两个页签为详细资料和通话记录.
 * 需要 extra "contact".
 */
public class ContactDetailActivity extends ActivityBase implements View.OnClickListener, PopMenuClickListener {

    public static String TAG = ContactDetailActivity.class.getSimpleName();

    Contact contact;
    // 页签标题和对应的 Fragment, 供 ContactDetailPagerAdapter 使用
    CharSequence[] tabTitles;
    Fragment[] fragments;

    private TextView nameView;
    private TextView positionView;
    private TextView customerView;
    private TextView phoneView;

    private IndexedDropDownMenu popMenu;

    private ContactApi contactApi;
    private SessionResponseHandler detailCallback;
    private SessionResponseHandler callRecordCallback;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.contact_detail);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_edit, R.drawable.selector_kb_menu, "");
        showTitleBar();

        contact = getIntent().getParcelableExtra("contact");

        contactApi = new ContactApi(context);
        detailCallback = new ContactDetailCallback(this, this);
        callRecordCallback = new CallRecordAddCallback(this, this);

        initViews();
        bindContactData();
        initPopMenu();
        initTabs();

        loadContactDetail(contact.getId(), detailCallback);
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_contact_name);
        positionView = (TextView) findViewById(R.id.tv_contact_position);
        customerView = (TextView) findViewById(R.id.tv_customer_name);
        phoneView = (TextView) findViewById(R.id.tv_main_phone);
        findViewById(R.id.tv_call).setOnClickListener(this);
    }

    private void initTabs() {
        tabTitles = resources.getStringArray(R.array.contact_detail_tab_type);
        fragments = new Fragment[]{new ContactDetailFragment(), new ContactCallRecordFragment()};

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_contact);
        viewPager.setAdapter(new ContactDetailPagerAdapter(this, getSupportFragmentManager()));

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        TabStripStyler.customizationSetting(tabs, resources);
        tabs.setViewPager(viewPager);
    }

    /**
     * 显示联系人头部信息; 主电话为电话列表的第一个号码.
     */
    final void bindContactData() {
        contact.initMainPhone();
        nameView.setText(contact.getName());
        customerView.setText(contact.getCustomerName());
        StringBuilder position = new StringBuilder();
        if (!TextUtils.isEmpty(contact.getDepartment())) {
            position.append(contact.getDepartment());
        }
        if (!TextUtils.isEmpty(contact.getPosition())) {
            if (position.length() > 0) {
                position.append(" ");
            }
            position.append(contact.getPosition());
        }
        positionView.setText(position.toString());
        phoneView.setText(contact.getMainPhone());
    }

    /**
     * 右上角菜单: 编辑联系人(contact:update), 添加拜访记录(customerVisitList:view); 都没有权限时无菜单.
     */
    final void initPopMenu() {
        Map<String, Permission> permissionMap = application.getPermissionMap();
        ArrayList<Integer> icons = new ArrayList<Integer>();
        ArrayList<String> names = new ArrayList<String>();
        if (permissionMap.containsKey("contact:update")) {
            icons.add(R.drawable.ic_edit_msg);
            names.add(resources.getString(R.string.contact_edit));
        }
        if (permissionMap.containsKey("customerVisitList:view")) {
            icons.add(R.drawable.ic_visit_popupmenu);
            names.add("添加拜访记录");
        }
        if (names.size() > 0) {
            popMenu = new IndexedDropDownMenu(this, names.toArray(new String[names.size()]), icons);
            popMenu.setOnPopMenuClickListener(this);
        } else {
            popMenu = null;
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {
        switch (menuView.getId()) {
            case R.id.menu_edit:
                if (popMenu != null) {
                    popMenu.showPop(titleBar);
                }
                break;
        }
    }

    @Override
    public void onPopMenuClick(View view) {
        // 按菜单文字区分, 与 initPopMenu 中加入的文字一致
        String menuName = ((TextView) view.findViewById(R.id.tv_item_name)).getText().toString();
        Intent intent = new Intent();
        intent.putExtra("contact", contact);
        if (menuName.equals(resources.getString(R.string.contact_edit))) {
            intent.setClass(context, ContactAddActivity.class);
            startActivityForResult(intent, 1033);
        } else if (menuName.equals("添加拜访记录")) {
            intent.setClass(context, CustomerVisitAddActivity.class);
            startActivityForResult(intent, 1022);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                callContact();
                break;
        }
    }

    /**
     * 拨打主电话, 并记一条通话记录.
     */
    private void callContact() {
        String phone = contact.getMainPhone();
        CallUtils.onCallPhone(context, phone);
        if (!TextUtils.isEmpty(phone)) {
            try {
                contactApi.addCallRecord(contact.getId(), callRecordCallback);
            } catch (HttpException e) {
                Logger.e(TAG, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

    /**
     * 重新创建某个页签的视图, 使其重新加载数据.
     */
    private void reloadTab(int position) {
        Fragment fragment = fragments[position];
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
        }
    }

    private void loadContactDetail(Integer contactId, com.loopj.android.http.ResponseHandlerInterface handler) {
        showDialog();
        try {
            contactApi.getContactDetail(contactId, handler);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // 编辑后用返回的联系人刷新头部, 详细资料页签重新加载
        if (requestCode == 1033) {
            Contact edited = data.getParcelableExtra("contact");
            if (edited != null) {
                contact = edited;
                bindContactData();
                reloadTab(0);
            }
        }
    }

    /**
     * 通话记录添加成功后刷新通话记录页签.
     */
    static class CallRecordAddCallback extends SessionResponseHandler {
        final ContactDetailActivity activity;

        CallRecordAddCallback(ContactDetailActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void updateViewOnSuccess(String message, JSONObject data) {
            activity.reloadTab(1);
        }
    }
}

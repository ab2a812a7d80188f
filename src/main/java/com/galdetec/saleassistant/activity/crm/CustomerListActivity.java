package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.adapter.FragmentTitlePagerAdapter;
import com.galdetec.saleassistant.entity.TemplateEntity;
import com.galdetec.saleassistant.fragment.crm.CustomerFocusFragment;
import com.galdetec.saleassistant.fragment.crm.CustomerListFragment;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.helper.TabStripStyler;
import com.galdetec.saleassistant.widget.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.meldetro.uploadSdk.MkxServer;

/**
 * 客户管理: the customer list and the followed customers in two tabs, built once the first
 * location fix arrives so both lists can show distances. The title bar menu adds a customer by
 * hand or by scanning a business card, and opens the public customer pool.
 * <p>
 * With extras (isSelectBusiness from the chat business menu, isSelectCustomer from the task
 * items, param_from_report_detail from report statistics) the extras go to the fragments as
 * arguments and the add menu is hidden. The fragments return the picked customer themselves:
 * "businessData" in business-picker mode, "business" in customer-picker mode.
 */
public class CustomerListActivity extends SwipeBackActivity implements PopMenuClickListener {

    // viewpager & tab相关.
    private FragmentTitlePagerAdapter pagerAdapter;
    private CharSequence[] tabTitles;
    private Fragment[] fragments;
    private CustomViewPager viewPager;

    private CustomerListFragment listFragment;
    private CustomerFocusFragment focusFragment;

    private Bundle extras;
    private IndexedDropDownMenu popMenu;

    /**
     * Customer templates (type 1); the add screen gets the first one's id unless it is the
     * default template 0.
     */
    List<TemplateEntity> templates;

    LocationClient locationClient;
    /**
     * Set by CustomerListLocationListener before it calls initData.
     */
    Double latitude;
    Double longitude;

    /**
     * 名片扫描上传服务
     */
    MkxServer mkxServer;
    /**
     * Upload retries used for the current card photo; CustomerListUploadCallback counts it.
     */
    int selectedIndex = 0;
    private File cardImageFile;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_list);
        findTitleBarById();
        setTitleBarTitle(resources.getStringArray(R.array.crm_menu_titles)[0]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
        showTitleBar();

        extras = getIntent().getExtras();
        // The pickers and the report drill-down only list customers.
        if (extras != null) {
            findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);
        }

        templates = application.getSpecialTemplateList(1);
        initPopMenu();
        initScanServer();
        startLocation();
    }

    /**
     * 开始定位, 定位完成后(CustomerListLocationListener)初始化客户列表
     */
    private void startLocation() {
        showDialog();
        locationClient = application.locationClient;
        LocationClientOption option = application.initLocationOption();
        locationClient.setLocOption(option);
        locationClient.start();
        application.setBDLocationResponse(new CustomerListLocationListener(this));
    }

    /**
     * Builds the tabs. The fragments get the coordinates before their views exist, because their
     * adapters read them once when the views are built.
     */
    final void initData() {
        tabTitles = resources.getStringArray(R.array.customer_manage_tab_type);

        listFragment = new CustomerListFragment();
        listFragment.setArguments(extras);
        listFragment.setLatitude(latitude);
        listFragment.setLongitude(longitude);

        focusFragment = new CustomerFocusFragment();
        focusFragment.setArguments(extras);
        focusFragment.setLatitude(latitude);
        focusFragment.setLongitude(longitude);

        // The followed list only knows the business picker, so the customer picker and the report
        // drill-down show the customer list alone, without the tab strip.
        boolean listOnly = extras != null && (extras.getBoolean("isSelectCustomer", false)
                || extras.getParcelable("param_from_report_detail") != null);
        if (listOnly) {
            fragments = new Fragment[]{listFragment};
        } else {
            fragments = new Fragment[]{listFragment, focusFragment};
        }

        viewPager = (CustomViewPager) findViewById(R.id.vp_customer);
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        TabStripStyler.customizationSetting(tabs, resources);
        tabs.setViewPager(viewPager);
        if (listOnly) {
            tabs.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化右上角弹出菜单: adding needs customer:add; the public pool is always offered.
     */
    private void initPopMenu() {
        ArrayList<Integer> icons = new ArrayList<Integer>();
        ArrayList<String> names = new ArrayList<String>();
        if (application.getPermissionMap().containsKey("customer:add")) {
            icons.add(R.drawable.ic_edit_msg);
            names.add(resources.getString(R.string.customer_add));
            icons.add(R.drawable.selector_chat_take_pic_normal);
            names.add(resources.getString(R.string.customer_scan_card));
        }
        icons.add(R.drawable.ic_exitpublic_popupmenu);
        names.add(resources.getString(R.string.customer_public_pool));

        popMenu = new IndexedDropDownMenu(this, names.toArray(new String[names.size()]), icons);
        popMenu.setOnPopMenuClickListener(this);
    }

    private void initScanServer() {
        mkxServer = new MkxServer(context, new CustomerListAuthCallback(this));
        mkxServer.setUploadCallback(new CustomerListUploadCallback(this));
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            case R.id.menu_add:
                popMenu.showPop(titleBar);
                break;
        }
    }

    @Override
    public void onPopMenuClick(View view) {
        // Items are matched by their label, as built in initPopMenu.
        String menuName = ((TextView) view.findViewById(R.id.tv_item_name)).getText().toString();
        if (menuName.equals(resources.getString(R.string.customer_add))) {
            addCustomer();
        } else if (menuName.equals(resources.getString(R.string.customer_scan_card))) {
            openCamera();
        } else if (menuName.equals(resources.getString(R.string.customer_public_pool))) {
            startActivityForResult(new Intent(context, PublicCustomerListActivity.class), 1006);
        }
    }

    /**
     * A single template with id 0 opens the add screen without a templateId; otherwise the first
     * template's id is sent.
     */
    private void addCustomer() {
        Intent intent = new Intent(context, CustomerAddActivity.class);
        if (!(templates.size() == 1 && templates.get(0).getId() == 0)) {
            intent.putExtra("templateId", templates.get(0).getId());
        }
        startActivityForResult(intent, 1012);
    }

    /**
     * 拍摄名片; the photo is uploaded to the card service in onActivityResult.
     */
    private void openCamera() {
        if (!FileUtils.checkExternalStorageExists()) {
            toaster.showLongToast(R.string.sd_card_does_not_exist);
            return;
        }
        File dir = new File(FileUtils.getSDRoot() + File.separator + StoragePaths.temporaryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cardImageFile = new File(dir, "Customer_Card_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cardImageFile));
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1002:
                // CustomerListUploadCallback shows the progress, retries and opens the add screen.
                if (cardImageFile != null && cardImageFile.exists()) {
                    selectedIndex = 0;
                    mkxServer.uploadImage(cardImageFile.getAbsolutePath());
                }
                break;
            case 1012:
                // A customer was added by hand or from a card.
                if (data != null && listFragment != null) {
                    listFragment.doRefresh();
                }
                break;
            case 1006:
                // The public pool sets RESULT_OK, without data, when customers were claimed.
                if (listFragment != null) {
                    listFragment.doRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen before a location fix arrives.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}

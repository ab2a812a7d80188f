/*
 * Hosts the sales opportunity list in a tabbed pager and starts the adding of new opportunities.
 * When the intent carries extras, only the list tab is shown, the tab strip is hidden and the add
 * button stays invisible. Otherwise a second tab shows a BI web page from the center server. The
 * add button appears only with the salesOpportunity:add permission, and a tap picks a template
 * directly or through an indexed drop-down menu. A confirmed result under request code 1015
 * refreshes the list fragment.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.adapter.FragmentTitlePagerAdapter;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.TemplateEntity;
import com.galdetec.saleassistant.fragment.crm.CrmBiWebFragment;
import com.galdetec.saleassistant.fragment.crm.SaleChanceListFragment;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.TabStripStyler;
import com.galdetec.saleassistant.widget.CustomViewPager;

import java.util.List;
import java.util.Map;

/**
 * 销售机会模块
 *
 */
public class SaleChanceListActivity extends SwipeBackActivity implements
        PopMenuClickListener {

    /**
     * Preferences, used here only to build the BI page URL from the center server address.
     */
    private AppPreferences appContext;

    // viewpager & tab相关.
    private FragmentTitlePagerAdapter pagerAdapter;// viewpager adapter
    private CharSequence[] tabTitles; // 记录tab标题
    /**
     * The titles come from a resource array, while this array holds one or two fragments depending
     * on the extras.
     */
    private Fragment[] fragments; // 和标题对应的Fragment

    private IndexedDropDownMenu templatePopMenu;
    /**
     * Templates offered when adding; menu positions index into this list.
     */
    private List<TemplateEntity> templates;

    private SaleChanceListFragment listFragment;

    private CrmBiWebFragment biFragment;

    /**
     * Intent extras: null gives the full two-tab view, and anything else gives the list-only view.
     */
    private Bundle extras;
    private CustomViewPager viewPager;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_chance);
        findTitleBarById();
        setTitleBarTitle(resources.getStringArray(R.array.crm_menu_titles)[3]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
        showTitleBar();
        // The add button stays hidden until updateAddButton finds the add permission.
        findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);

        // Read before updateAddButton and initTabs, because both branch on it.
        extras = getIntent().getExtras();

        appContext = AppPreferences.getInstance(context);
        updateAddButton();
        initTabs();
        initTemplatePopMenu();
    }

    private void initTabs() {

        tabTitles = resources.getStringArray(R.array.opportunity_manage_tab_type);

        listFragment = new SaleChanceListFragment();
        // The list fragment receives the launch extras, which may be null.
        listFragment.setArguments(extras);

        biFragment = new CrmBiWebFragment();
        Bundle bundle = new Bundle();
        // The BI page URL is the center server address with salesBiEcharts.htm appended.
        bundle.putString("url", appContext.getCenterServer() + "salesBiEcharts.htm");
        biFragment.setArguments(bundle);


        if (extras != null) {
            fragments = new Fragment[]{listFragment};
        } else {
            fragments = new Fragment[]{listFragment, biFragment};
        }

        viewPager = (CustomViewPager) findViewById(R.id.vp_customer);
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        TabStripStyler.customizationSetting(tabs, resources);
        tabs.setViewPager(viewPager);

        if (extras != null) {
            tabs.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化添加机会的弹出对话框
     */
    private void initTemplatePopMenu() {
        // Option i is the name of template i, which keeps menu positions aligned with the list.
        templates = application.getSpecialTemplateList(2);
        String[] options = new String[templates.size()];
        for (int i = 0; i < templates.size(); i++) {
            options[i] = templates.get(i).getName();
        }

        templatePopMenu = new IndexedDropDownMenu(this, options);
        templatePopMenu.setOnPopMenuClickListener(this);
    }

    // 更新添加按钮状态.
    private void updateAddButton() {
        Map<String, Permission> map = application.getPermissionMap();
        boolean addPermission = map.containsKey("salesOpportunity:add");
        if (addPermission) {
            findViewById(R.id.menu_add).setVisibility(View.VISIBLE);
        }
        // The extras override the permission, so a launch with extras never shows the add button.
        if (extras != null) {
            findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        switch (v.getId()) {
            case R.id.menu_add:
                // A single template with id 0 opens the add page without a templateId. Several
                // templates open the menu to pick one; a single other template's id is sent.
                if (templates != null && templates.size() == 1 && templates.get(0).getId() == 0) {
                    Intent intent = new Intent(context, SaleChanceAddActivity.class);
                    // Request code 1015 is the code that onActivityResult refreshes on.
                    startActivityForResult(intent, 1015);
                } else if (templates.size() > 1) {
                    templatePopMenu.showPop(titleBar);
                } else {
                    int templateId = templates.get(0).getId();
                    final Intent intent = new Intent(context, SaleChanceAddActivity.class);
                    intent.putExtra("templateId", templateId);
                    startActivityForResult(intent, 1015);
                }
                break;
        }
    }

    @Override
    public void onPopMenuClick(View v) {
        // The tag is the position of the chosen option, which indexes templates directly.
        int position = (Integer) v.getTag();
        // 机会模板ID.
        int templateId = templates.get(position).getId();
        Intent intent = new Intent(this, SaleChanceAddActivity.class);
        // A template id of 0 adds no extra, matching the single-template case in the title-bar
        // handler.
        if (templateId != 0)
            intent.putExtra("templateId", templateId);
        startActivityForResult(intent, 1015);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data causes a refresh, and only of the list fragment; the
        // BI tab is not reloaded.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1015:
                    if (listFragment != null) {
                        listFragment.doRefresh();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}

/*
 * Shows the contract screen: a pager with a contract list and, when the launching intent has no
 * extras, a chart page loaded from the central server's contractBiEcharts.htm. It also adds a
 * title-bar add button that opens ContractAddActivity. initActivityView reads the intent extras
 * before building the add button and the pager, because both hide or drop parts when extras are
 * present. The add button either opens the add screen directly or shows a drop-down of templates
 * whose item indices match the templates list. Each add screen starts with request code 1021, and
 * an OK result with data makes the list fragment refresh.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.adapter.FragmentTitlePagerAdapter;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.TemplateEntity;
import com.galdetec.saleassistant.fragment.crm.ContractListFragment;
import com.galdetec.saleassistant.fragment.crm.CrmBiWebFragment;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.TabStripStyler;
import com.galdetec.saleassistant.widget.CustomViewPager;

import java.util.List;

public class ContractListActivity extends SwipeBackActivity implements PopMenuClickListener {

    private FragmentTitlePagerAdapter tabAdapter;
    /**
     * Filled by getSpecialTemplateList(3) in the same order as the drop-down item names, so a menu
     * index picks its template here.
     */
    private List<TemplateEntity> templates;
    private IndexedDropDownMenu popMenu;
    private AppPreferences appConfig;
    private ContractListFragment listFragment;
    /**
     * Intent extras. When they are non-null the screen shows the list alone, with no tab strip and
     * no add button. They also become the list fragment's arguments.
     */
    private Bundle extras;
    private CharSequence[] tabTitles;
    private Fragment[] fragments;
    /**
     * 用于自定义滑动切换分页
     */
    private CustomViewPager viewPager;
    private CrmBiWebFragment chartFragment;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract_list);
        findTitleBarById();
        setTitleBarTitle(resources.getStringArray(R.array.crm_menu_titles)[4]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
        showTitleBar();
        // Starts hidden; updateAddButton shows it only when the permission map allows it.
        findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);
        extras = getIntent().getExtras();
        appConfig = AppPreferences.getInstance(context);
        updateAddButton();
        setupViewPager();
        setupPopMenu();
    }

    private void setupViewPager() {
        tabTitles = resources.getStringArray(R.array.contract_manage_tab_type);
        listFragment = new ContractListFragment();
        // The list fragment receives the launching intent's extras unchanged as its arguments.
        listFragment.setArguments(extras);
        chartFragment = new CrmBiWebFragment();
        Bundle lBundle = new Bundle();
        lBundle.putString("url", appConfig.getCenterServer() + "contractBiEcharts.htm");
        chartFragment.setArguments(lBundle);
        // With extras only the list page is built, so the chart page is never shown in that mode.
        if (extras != null) {
            fragments = new Fragment[]{listFragment};
        } else {
            fragments = new Fragment[]{listFragment, chartFragment};
        }
        viewPager = (CustomViewPager) findViewById(R.id.vp_customer);
        tabAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(tabAdapter);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        TabStripStyler.customizationSetting(tabs, resources);
        tabs.setViewPager(viewPager);
        // With a single page there is nothing to switch between, so the tab strip is hidden.
        if (extras != null) {
            tabs.setVisibility(View.GONE);
        }
    }

    private void setupPopMenu() {
        templates = application.getSpecialTemplateList(3);
        // Item i is the name of template i, which onPopMenuClick relies on when it maps a tag back
        // to a template.
        String[] items = new String[templates.size()];
        for (int i = 0; i < templates.size(); i++) {
            items[i] = templates.get(i).getName();
        }
        popMenu = new IndexedDropDownMenu(this, items);
        popMenu.setOnPopMenuClickListener(this);
    }

    private void updateAddButton() {
        boolean isHasPermission = application.getPermissionMap().containsKey("customer:add");
        if (isHasPermission) {
            findViewById(R.id.menu_add).setVisibility(View.VISIBLE);

        }
        // Extras override the permission: the button stays hidden even when customer:add is
        // granted.
        if (extras != null) {
            findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            case R.id.menu_add:
                // A single template with id 0 opens the add screen without a templateId extra.
                // Several templates open the menu to pick one; a single other template's id is
                // passed.
                if (templates != null && templates.size() == 1 && templates.get(0).getId() == 0) {
                    // Request code 1021 is the code onActivityResult checks before refreshing the
                    // list.
                    startActivityForResult(new Intent(context, ContractAddActivity.class), 1021);
                } else if (templates.size() > 1) {
                    popMenu.showPop(titleBar);
                } else {

                    // Covers a lone template with a non-zero id, whose id is passed as the
                    // templateId extra.
                    int templateId = templates.get(0).getId();
                    Intent intent = new Intent(context, ContractAddActivity.class);
                    intent.putExtra("templateId", templateId);
                    startActivityForResult(intent, 1021);
                }
                break;
        }
    }

    @Override
    public void onPopMenuClick(View view) {
        // The clicked item's tag holds its index, which lines up with templates because
        // setupPopMenu built the items in list order. An id of 0 sends no templateId, matching the
        // single-template branch.
        int index = (int) view.getTag();
        int templateId = templates.get(index).getId();
        Intent intent = new Intent(this, ContractAddActivity.class);
        if (templateId != 0) {
            intent.putExtra("templateId", templateId);
        }
        startActivityForResult(intent, 1021);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from request 1021 refreshes the list; cancelled or empty
        // results leave it as it is.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1021 && listFragment != null) {
                listFragment.doRefresh();
            }
        }
    }


}

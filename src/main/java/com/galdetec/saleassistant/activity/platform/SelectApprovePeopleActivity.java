/*
 * Lets the user pick staff for an approval on two pager pages, a staff selection fragment and a
 * recent-approvers fragment, both given the launching intent's extras as arguments. The intentTag
 * extra chooses the title, and any tag other than the approver default disables paging and hides
 * the tab strip. The confirm menu asks the fragment on the current page for its selected staff.
 * The search box drives only the first fragment, and switching pages hides search on the second
 * page and clears the other page's selection.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.fragment.platform.SelectRecentApproveFragment;
import com.galdetec.saleassistant.fragment.platform.SelectStaffFragment;
import com.galdetec.saleassistant.helper.TabStripStyler;
import com.galdetec.saleassistant.widget.CustomViewPager;

/**
 * 选择审批人、抄送人
 */
public class SelectApprovePeopleActivity extends ActivityBase implements ViewPager.OnPageChangeListener, View.OnClickListener{

    public static String TAG = SelectApprovePeopleActivity.class.getSimpleName();

    /**
     * Values of the intentTag extra; each picks a title, and every value except NIF_CREATE_APPROVE
     * locks the pager.
     */
    private static final int NIF_CREATE_APPROVE = 2004;
    private static final int NIF_EDIT_APPROVE_CC = 2005;
    private static final int NIF_CC_APPROVE = 2006;
    private static final int NIF_APPROVE_CREATE_PROJECT = 2007;

    CustomViewPager     viewPager;      //  自定义ViewPager 可以设置是否禁止滚动
    Fragment[]          fragments;
    CharSequence[]      tabTitles;

    SelectStaffFragment     approveFragment;
    private SelectRecentApproveFragment     ccFragment;

    private ApprovePagerAdapter    pagerAdapter;

    //搜索模块
    private View        searchLayout;       //搜索布局
    EditText            searchEdit;         //搜索内容输入框
    ImageButton         clearButton;        //清除输入框中的信息按钮

    private int                     intentTag;


    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_approver);
        findTitleBarById();
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.ensure));
        showTitleBar();

        // A missing extra counts as choosing approvers.
        intentTag = getIntent().getIntExtra("intentTag", NIF_CREATE_APPROVE);
        if (intentTag == NIF_CREATE_APPROVE) {
            setTitleBarTitle("选择审批人");
        } else if (intentTag == NIF_CC_APPROVE) {
            setTitleBarTitle("选择转发对象");
        } else if (intentTag == NIF_EDIT_APPROVE_CC) {
            setTitleBarTitle("选择抄送人");
        } else if (intentTag == NIF_APPROVE_CREATE_PROJECT) {
            setTitleBarTitle("选择协同人");
        }
        
        initSearchView();
        initViewPager();
    }


    private void initViewPager() {

        Bundle extras = getIntent().getExtras();

        approveFragment = new SelectStaffFragment();
        approveFragment.setArguments(extras);
        ccFragment = new SelectRecentApproveFragment();
        ccFragment.setArguments(extras);

        fragments = new Fragment[] { approveFragment, ccFragment };
        tabTitles = resources.getStringArray(R.array.approve_select);

        viewPager = (CustomViewPager) findViewById(R.id.vp_approve_select);

        pagerAdapter = new ApprovePagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both fragments alive, so onPageSelected and the
        // save menu can call either one.
        viewPager.setOffscreenPageLimit(fragments.length);

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        TabStripStyler.customizationSetting(tabStrip, resources);
        tabStrip.setViewPager(viewPager);
        // The tab strip takes over the pager's page-change listener and forwards its events, so
        // this activity receives page changes through the strip.
        tabStrip.setOnPageChangeListener(this);
        //不是选择审批人时，禁止切换页面并隐藏标签
        if (intentTag != NIF_CREATE_APPROVE) {
            viewPager.setCanScroll(false);
            tabStrip.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化搜索框
     */
    private void initSearchView() {
        searchLayout = findViewById(R.id.lay_search_view);
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        findViewById(R.id.tv_select).setVisibility(View.GONE);

        searchEdit = (EditText) findViewById(R.id.tv_search_chance);
        clearButton = (ImageButton) findViewById(R.id.btn_clear_search);

        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * Index 0 is approveFragment; only the fragment on the shown page is asked for its selected
     * staff.
     */
    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        if (v.getId() == R.id.menu_save) {
            if (viewPager.getCurrentItem() == 0) {
                approveFragment.getSelectStaffs();
            } else {
                ccFragment.getSelectStaffs();
            }

        }
    }

    /**
     * Clearing empties the box and, on the first page only, passes an empty query to the staff
     * fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_search:     //  清除搜索信息
                searchEdit.setText("");
                if (viewPager.getCurrentItem() == 0) {
                    approveFragment.searchApprove("");
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Search applies only to the first page, so it is hidden on the other; the page not shown has
     * its selection cleared, so choices are kept on one page at a time.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            searchLayout.setVisibility(View.VISIBLE);
            ccFragment.clearSelectedStatus();
        } else {
            searchLayout.setVisibility(View.GONE);
            approveFragment.clearSelectedStatus();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

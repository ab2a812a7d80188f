/*
 * Hosts the task lists in two swipeable tabs, a TaskListFragment first and a TaskSendListFragment
 * second. A title-bar add button opens TaskAddActivity. Staff who are neither boss nor have
 * subordinates get no add button, no tab strip and no swiping. When the add screen returns OK with
 * data under request code 1046, the second fragment's list is refreshed, so the order of the
 * fragments array is relied upon. A single TaskApi is built at start-up and handed out through
 * getTaskApi.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.platform.TaskListFragment;
import com.galdetec.saleassistant.fragment.platform.TaskSendListFragment;
import com.galdetec.saleassistant.helper.TabStripStyler;
import com.galdetec.saleassistant.api.TaskApi;
import com.galdetec.saleassistant.widget.CustomViewPager;

/**
 * 任务
 */
public class TaskListActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener {

    public static String simpleName = TaskListActivity.class.getSimpleName();

    /**
     * {@link CustomViewPager}
     */
    private CustomViewPager viewPager;

    /**
     * {@link TaskListPagerAdapter}
     */
    private TaskListPagerAdapter pagerAdapter;


    private TaskApi taskApi;
    Fragment[] fragments;
    CharSequence[] tabTitles;
    private Staff curStaff;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        curStaff = application.getCurStaff();
        setContentView(R.layout.activity_task_list);
        findTitleBarById();
        // The title is taken from position 5 of the platform menu titles array, so that array must
        // have at least six entries.
        setTitleBarTitle(getResources().getStringArray(R.array.platform_menu_titles)[5]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        // The add button appears when either flag equals 1. getIsBoss and getHasSub are compared
        // with equals(1) rather than ==.
        if (curStaff.getIsBoss().equals(1) || curStaff.getHasSub().equals(1)) {
            addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
        }
        showTitleBar();

        /*
         * {@link TaskApi}
         */
        taskApi = new TaskApi(context);

        initViewPager();
    }

    private void initViewPager() {
        tabTitles = resources.getStringArray(R.array.task_tab_type);
        // Index order matters: onActivityResult casts fragments[1] to TaskSendListFragment, so the
        // send list must stay second.
        fragments = new Fragment[] { new TaskListFragment(), new TaskSendListFragment() };
        viewPager = (CustomViewPager) findViewById(R.id.vp_task);
        pagerAdapter = new TaskListPagerAdapter(this,
                getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so neither fragment is destroyed while the other
        // tab is shown.
        viewPager.setOffscreenPageLimit(2);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.task_tabs);
        TabStripStyler.customizationSetting(tabStrip, resources);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);

        // This is the exact negation of the add-button condition, so staff without the add button
        // also lose the tab strip. Scrolling is turned off through setCanScroll(false).
        if (!curStaff.getIsBoss().equals(1) && !curStaff.getHasSub().equals(1)) {
            viewPager.setCanScroll(false);
            tabStrip.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        if (view.getId() == R.id.menu_add) {
            // The request code 1046 must match the check in onActivityResult, or the send list
            // will not refresh after a task is added.
            startActivityForResult(new Intent(context, TaskAddActivity.class), 1046);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The send list is refreshed only after the add screen
        // returns OK with a non-null intent.
        if (resultCode == RESULT_OK && data != null && requestCode == 1046) {
            TaskSendListFragment sendFragment = (TaskSendListFragment) fragments[1];
            sendFragment.refreshList();
        }
    }

    /**
     * @return taskApi
     */
    public TaskApi getTaskApi() {
        return this.taskApi;
    }
}

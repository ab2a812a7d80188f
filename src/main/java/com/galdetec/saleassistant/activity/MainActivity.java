/*
 * Main screen that shows up to four tab pages in a ViewPager, driven by two overlaid RadioGroups
 * at the bottom. initActivityView must find both groups before initFragments, because
 * initFragments removes the buttons of modules the user has no permission for, keeping child
 * indices in both groups equal to positions in fragments and tabTitles. The title bar and the
 * pager are then built from those lists. A tab click goes through onCheckedChanged, which swaps
 * icon alpha between the groups, and then switchTab moves the pager and updates the title bar.
 * Startup also starts an update check and sets alarms for upcoming stored schedules.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.FragmentTitlePagerAdapter;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ScheduleDao;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.fragment.crm.CrmMenuFragment;
import com.galdetec.saleassistant.fragment.dynamic.DynamicFragment;
import com.galdetec.saleassistant.fragment.dynamic.OnSkipToMineListener;
import com.galdetec.saleassistant.fragment.mine.MineFragment;
import com.galdetec.saleassistant.fragment.platform.PlatformMenuFragment;
import com.galdetec.saleassistant.helper.BackPressExitHelper;
import com.galdetec.saleassistant.helper.ScheduleAlarmManager;
import com.galdetec.saleassistant.widget.TabViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, OnSkipToMineListener {

    FragmentTitlePagerAdapter pagerAdapter; // 页面适配器

    private SQLiteDatabase database; // 数据库操作工具类
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private ScheduleDao scheduleDao;
    /**
     * Permission keys of the current user, taken from the application; this class checks only
     * whether a key is present.
     */
    private Map<String, Permission> permissionMap;// 权限的map
    /**
     * 返回键监听器
     */
    private BackPressExitHelper keyBackHelper;
    /**
     * 进度面板是否显示
     */
    private boolean progressPanelShow;
    AppPreferences appSettings;
    /**
     * The ten CRM keys and the nine workbench keys counted by countPermissions; the getters at the
     * end return these arrays.
     */
    private String[] crmMenuPermissions;
    private String[] platformMenuPermissions;
    String pendingTag;

    /**
     * Tab fragments; crmFragment and workbenchFragment stay null when their tab is not added.
     */
    private DynamicFragment dynamicFragment;// 1
    private CrmMenuFragment crmFragment;// 2
    private PlatformMenuFragment workbenchFragment;// 3
    private MineFragment mineFragment;// 4
    private List<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * Index of the page shown last: switchTab uses it to skip reselecting the same page, and
     * onCheckedChanged uses it to restore that tab's icon.
     */
    private int previousPosition = 0;
    /**
     * 上一次选中的底部菜单位置, 初始化为首位.
     */
    int lastCheckedPosition = 0;
    /**
     * 当前选中的底部菜单位置
     */
    int currentCheckedPosition = 0;

    /**
     * Index of the child whose id matched the last checked change; it stays 0 until a tab is
     * chosen, so the first title is the first tab's.
     */
    private int checkedPosition = 0;
    /**
     * Starts true and is cleared only by updateMenuAddVisibility when the performance permission
     * is missing.
     */
    private boolean hasDynamic = true;

    /**
     * The two groups hold matching buttons at matching indices; the selected tab has its
     * menuGroupPre button at alpha 1 and its menuGroup button at alpha 0.
     */
    RadioGroup menuGroup;
    RadioGroup menuGroupPre;
    TabViewPager viewPager;
    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        // Set before initFragments because countPermissions reads both arrays.
        crmMenuPermissions = new String[]{"customerList:view",
                "contactList:view", "contact:add",
                "salesOpportunityList:view",
                "contractList:view", "paymentList:view",
                "productList:view", "knowlegeBaseList:view",
                "performanceObjectSet", "BIStatistic:view"};
        platformMenuPermissions = new String[]{"myTeam:view", "addressBookList:view",
                "customerVisitList:view", "signInList:view",
                "approvalList:view", "taskList:view",
                "scheduleList:view", "workReportList:view",
                "announcementList:view"};
        // Loaded before initFragments, which picks the tabs from these keys.
        permissionMap = application.getPermissionMap();
        keyBackHelper = new BackPressExitHelper(this);
        appSettings = AppPreferences.getInstance(this);
        progressPanelShow = appSettings.getIsProgressPanelShow();
        menuGroup = (RadioGroup) findViewById(R.id.main_menu_group);
        menuGroupPre = (RadioGroup) findViewById(R.id.main_menu_group_pre);
        menuGroup.setOnCheckedChangeListener(this);
        // Order matters: initFragments fills tabTitles and fragments, which initTitleBar and
        // initViewPager then read.
        initFragments();
        initTitleBar();
        initViewPager();
        updateMenuAddVisibility();
        initUpdate();
        initSchedules();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The left menu gets id menu_add, which handleTitleBarMenuClickEvent uses to toggle the
        // progress panel, and the right menu starts a new chat. The title uses checkedPosition,
        // still 0 at this point, so it is always the dynamic tab's title.
        findTitleBarById();
        //左菜单，切换面板
        addTitleBarLeftMenu(R.id.menu_add, R.drawable.icon_panel_open, "");
        // 右键+新建
        addTitleBarRightMenu(R.id.menu_add_true, R.drawable.selector_add_chat, "");
        //初始化中间文本, 并将标题设置为Fragment列表的首个标题
        setTitleBarTitle(tabTitles.get(checkedPosition));
        showTitleBar();
    }

    /**
     * Viewpager 初始化
     */
    private void initViewPager() {
        viewPager = (TabViewPager) findViewById(R.id.vp_main);
        // The limit equals the number of tabs, so every page stays loaded and switching tabs does
        // not recreate the fragments.
        viewPager.setOffscreenPageLimit(tabTitles.size());//viewpager预加载的page个数
        // No titles are passed; the fragment order here is the tab order shared with both radio
        // groups.
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), null, fragments.toArray(new Fragment[fragments
                .size()]));
        viewPager.setAdapter(pagerAdapter);
        // 监听器
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
    }

    /**
     * 底部Tab的选中状态处理
     *
     * @param checkedTab 被选中的Tab
     */
    void checkTab(int checkedTab) {
        // Checking the button fires onCheckedChanged, which performs the switch; the index must be
        // a valid child of menuGroup after the permission-based removals.
        RadioButton checkedRadioButton = ((RadioButton) menuGroup.getChildAt(checkedTab));
        checkedRadioButton.setChecked(true);
    }

    /**
     * 初始化Fragment页面
     *
     */
    private void initFragments() {
        dynamicFragment = new DynamicFragment(); //动态 Fragment
        mineFragment = new MineFragment(); //个人面板 Fragment
        tabTitles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        // Tab names are indexed by module: 0 dynamic, 1 CRM, 2 workbench, 3 mine, so the array
        // needs at least four entries.
        String[] tabSet = resources.getStringArray(R.array.main_bottom_tabs);
        tabTitles.add(tabSet[0]);
        fragments.add(dynamicFragment);// 动态Fragment添加页面
        String platform = "workbench:view";//工作平台
        // Example: with both module keys plus 4 CRM and 5 workbench keys, countPermissions gives
        // 9, so only the workbench tab is added and the CRM buttons are removed, leaving dynamic,
        // workbench, mine. With 11 keys, both tabs are added.
        String crm = "CRM:view";// CRM
        //判断权限
        if (permissionMap.containsKey(crm) && permissionMap.containsKey(platform) && countPermissions() <= 10) {
            // 如果有CRM和工作平台模块的权限，而且权限总数不超过10个，那就去掉CRM菜单
            workbenchFragment = new PlatformMenuFragment();//工作平台Fragment
            tabTitles.add(tabSet[2]);
            fragments.add(workbenchFragment);
            // Removing the button from both groups keeps their indices aligned with the fragment
            // list; a leftover button would shift every later tab by one.
            menuGroup.removeView(findViewById(R.id.main_radio_crm));//移除页面中的Crm模块
            menuGroupPre.removeView(findViewById(R.id.main_radio_crm_pre));
        } else {
            // 普通情况
            if (permissionMap.containsKey(crm)) {
                crmFragment = new CrmMenuFragment();//CrmFragment Fragment
                tabTitles.add(tabSet[1]);
                fragments.add(crmFragment);
            } else {
                menuGroup.removeView(findViewById(R.id.main_radio_crm));
                menuGroupPre.removeView(findViewById(R.id.main_radio_crm_pre));
            }
            if (permissionMap.containsKey(platform)) {
                workbenchFragment = new PlatformMenuFragment();//工作平台Fragment
                tabTitles.add(tabSet[2]);
                fragments.add(workbenchFragment);
            } else {
                menuGroup.removeView(findViewById(R.id.main_radio_platform));
                menuGroupPre.removeView(findViewById(R.id.main_radio_platform_pre));
            }
        }
        // The mine tab is always last, which skipToMine relies on.
        tabTitles.add(tabSet[3]);
        fragments.add(mineFragment);// 个人面板 Frargment
    }

    /**
     * Counts how many of the 19 listed keys are present, so the result is between 0 and 19.
     */
    private int countPermissions() {
        int crmCount = 0, platformCount = 0;
        for (int i = 0; i < crmMenuPermissions.length; i++) {
            if (permissionMap.containsKey(crmMenuPermissions[i])) {
                crmCount++;
            }
        }

        for (int i = 0; i < platformMenuPermissions.length; i++) {
            if (permissionMap.containsKey(platformMenuPermissions[i])) {
                platformCount++;
            }
        }

        return crmCount + platformCount;
    }

    /**
     * 点击标题栏菜单时的回调
     *
     * @param view 菜单view
     */
    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        int menuId = view.getId();
        switch (menuId) {
            case R.id.menu_add:
                // 左菜单，切换进度面板
                progressPanelShow = !progressPanelShow;
                // The new state is saved to preferences, which initActivityView reads at the next
                // start, and then the dynamic fragment is told to show or hide its layout.
                appSettings.setProgressPanelShow(progressPanelShow);
                dynamicFragment.showOrHideDynamicLayout();
                break;

            case R.id.menu_add_true:
                // 右菜单，新建IM会话
                dynamicFragment.newImChat();
                break;
        }
    }

    /**
     * 底部TAB切换时的回调
     *
     * @param group     RadioGroup
     * @param checkedId 被选中的radioButtonId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the index of the checked button; if no child matches, checkedPosition keeps its
        // earlier value.
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                checkedPosition = i;
            }
        }
        // Example: on tab 0, tapping tab 2 sets child 0 to alpha 1 in menuGroup and 0 in
        // menuGroupPre, and the reverse for child 2, so the highlighted icon moves from tab 0 to
        // tab 2.
        if (currentCheckedPosition != checkedPosition) {
            menuGroup.getChildAt(previousPosition).setAlpha(1);
            menuGroupPre.getChildAt(previousPosition).setAlpha(0);
            menuGroup.getChildAt(checkedPosition).setAlpha(0);
            menuGroupPre.getChildAt(checkedPosition).setAlpha(1);
            currentCheckedPosition = checkedPosition;
        } else {
            // The same position was reported again; restore the plain icon of the last tab if it
            // differs.
            if (lastCheckedPosition != currentCheckedPosition) {
                menuGroup.getChildAt(lastCheckedPosition).setAlpha(1);
                menuGroupPre.getChildAt(lastCheckedPosition).setAlpha(0);
            }
        }
        lastCheckedPosition = currentCheckedPosition;
        // Icons are updated first; switchTab then uses the checkedPosition computed above.
        switchTab();
    }

    /**
     * 切换对应的页面
     */
    private void switchTab() {
        // Nothing changes when the same page is chosen again, but previousPosition is updated
        // either way.
        if (previousPosition != checkedPosition) {
            // false switches pages without the scroll animation.
            viewPager.setCurrentItem(checkedPosition, false);
            //设置标题栏
            setTitleBarTitle(tabTitles.get(checkedPosition));
            LinearLayout leftMenu = (LinearLayout) findViewById(R.id.menu_add);
            LinearLayout rightMenu = (LinearLayout) findViewById(R.id.menu_add_true);
            // Only the dynamic tab shows the title-bar menus; the left icon shows whether the
            // progress panel is open, and its visibility is decided again from permissions.
            if (fragments.get(checkedPosition) == dynamicFragment) {
                TextView leftMenuItem = (TextView) leftMenu.getChildAt(0);
                leftMenuItem.setBackgroundResource(progressPanelShow ? R.drawable.icon_panel_close : R.drawable.icon_panel_open);
                updateMenuAddVisibility();
                rightMenu.setVisibility(View.VISIBLE);
            } else {
                leftMenu.setVisibility(View.INVISIBLE);
                rightMenu.setVisibility(View.INVISIBLE);
            }
        }
        previousPosition = checkedPosition;
    }

    /**
     * 更新左菜单的显示隐藏
     */
    private void updateMenuAddVisibility() {
        // Reads the map again from the application rather than from the field.
        Map<String, Permission> permissionMap = application.getPermissionMap();
        // With performanceObjectSet, the left menu is visible for every performance type; without
        // it, the menu is hidden and hasDynamic becomes false.
        if (permissionMap.containsKey("performanceObjectSet")) {
            //有权限时，任何绩效类型都显示
            int performanceType = application.getCurStaff().getPerformanceType();
            if (performanceType == 2 || performanceType == 3) {
                findViewById(R.id.menu_add).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_add).setVisibility(View.VISIBLE);
            }
        } else {
            //没有权限 隐藏
            findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);
            hasDynamic = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to BackPressExitHelper, which is recreated if the field is null; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyBackHelper == null) {
                keyBackHelper = new BackPressExitHelper(this);
            }
            return keyBackHelper.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 切换Fragment到“我的”页面(即最后一个页面)
     */
    @Override
    public void skipToMine() {
        // Clicking the last button of menuGroup runs the normal tab switch to the mine page.
        menuGroup.getChildAt(tabTitles.size() - 1).performClick();
    }

    /**
     * 初始化私人日程闹钟
     */
    private void initSchedules() {
        // Opens the xbb database, reads every stored schedule, sets alarms and closes the database
        // again, all during startup.
        initDatabase(context, "xbb", null);
        List<ScheduleEntity> lst = scheduleDao.queryBuilder().list(); // 获取数据库中存储的所有日程
        startScheduleAlarms(lst); // 为有效的再设闹钟
        database.close();
    }

    /**
     * 初始化数据库
     */
    private void initDatabase(Context context, String dbNae, SQLiteDatabase.CursorFactory cursorFactory) {
        // The handle is kept in a field so initSchedules can close it; the session and DAO built
        // on it depend on that open database.
        database = new UpgradeOpenHelper(context, dbNae, cursorFactory).getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        scheduleDao = daoSession.getScheduleDao();
    }

    /**
     * 设置私人日程的闹钟
     *
     * @param lst 所有储存的日程
     */
    private void startScheduleAlarms(List<ScheduleEntity> lst) {
        // A null list sets no alarms.
        if (lst != null) {
            // 获取闹钟管理工具对象
            ScheduleAlarmManager scheduleManager = ScheduleAlarmManager.getInstance();
            for (ScheduleEntity schedule : lst) {
                // 每次只为当前到将来这期间的私人日程设置闹钟，过去的就都不管了
                Calendar nt = scheduleManager.getNotifyTime(schedule); // 获取提醒时间
                // Only schedules whose notify time is now or later get an alarm; for example, a
                // 9:00 reminder read at 10:00 is skipped.
                if (nt.compareTo(Calendar.getInstance()) >= 0) {
                    scheduleManager.startAlarm(schedule, context);
                }
            }
        }
    }

    /**
     * 应用更新
     */
    private void initUpdate() {
        // Resets the update settings, allows checks on any network, turns off the automatic popup
        // and starts the check; the listeners set next handle the result and the dialog buttons.
        UmengUpdateAgent.setDefault(); // 更新提醒开启默认设置
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.update(context);
        // 更新事件
        UmengUpdateAgent.setUpdateListener(new MainUpdateListener(this));
        // 更新对话框监听器
        UmengUpdateAgent.setDialogListener(new MainUpdateClickListener(this));
    }

    public String[] getPlatformMenuPermissions() {
        return platformMenuPermissions;
    }

    public String[] getCrmMenuPermissions() {
        return crmMenuPermissions;
    }

    public boolean isShowDynamic() {
        return progressPanelShow;
    }

    public boolean hasDynamic() {
        return hasDynamic;
    }

    /**
     * close and open reuse the left-menu click path with a new view that has id menu_add, so the
     * flag, the saved preference and the fragment stay in step. Each toggles only when needed;
     * close returns false and open returns true.
     */
    public boolean close() {
        if (progressPanelShow) {
            View v = new View(this);
            v.setId(R.id.menu_add);
            handleTitleBarMenuClickEvent(v);
        }
        return false;
    }

    public boolean open() {
        if (!progressPanelShow) {
            View v = new View(this);
            v.setId(R.id.menu_add);
            handleTitleBarMenuClickEvent(v);
        }
        return true;
    }
}

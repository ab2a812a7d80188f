/*
 * Lists approvals in two tabs, received and sent; both fragments get the launching Intent's extras
 * as arguments. The add button opens a drop-down of custom approval templates taken from the
 * application. Picking a template starts ApproveAddActivity with that template's id under request
 * code 1055. A successful result switches to the sent tab and refreshes it. Switching tabs asks
 * the newly shown fragment to rebuild its filter groups unless normalUser is true.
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
import com.galdetec.saleassistant.entity.TemplateEntity;
import com.galdetec.saleassistant.fragment.platform.ApproveReceivedListFragment;
import com.galdetec.saleassistant.fragment.platform.ApproveSendListFragment;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.TabStripStyler;
import com.galdetec.saleassistant.widget.CustomViewPager;

import java.util.List;

public class ApproveListActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener, PopMenuClickListener{
	public static String TAG = ApproveListActivity.class.getSimpleName();

	private CustomViewPager viewPager;
	private ApproveListPagerAdapter pagerAdapter;
	// 标题头
	CharSequence tabTitles[];
	/**
	 * The order matches the tabs: index 0 is received and index 1 is sent. onPageSelected and the
	 * switch to tab 1 in onActivityResult rely on it.
	 */
	Fragment[] fragments;
	// 已收到的
	private ApproveReceivedListFragment receivedFragment;
	// 已发的
	private ApproveSendListFragment sendFragment;
	// 申请类型
	private IndexedDropDownMenu typeMenu;
	//定制申请类型
	private List<TemplateEntity> customApproves;
	//类型名称
	private String[] typeNames;
	//跳转参数
	private Bundle args;
	//是否为普通用户
	private boolean normalUser = false;

	/**
	 * 是否为普通用户
	 */
	public boolean isNormalUser() {
		// When true, onPageSelected skips the filter refresh on tab switches.
		return normalUser;
	}

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_approve_list);
		findTitleBarById();
		setTitleBarTitle(resources.getStringArray(R.array.platform_menu_titles)[4]);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
		showTitleBar();
		//参数载入
		args = getIntent().getExtras();
		//载入定制审批流程
		loadCustomApproves();
		// Must come after loadCustomApproves, because the type menu is built from typeNames.
		initViews();
	}
	/**
	 * 从全局公共app中获取自定义的申请模板
	 */
	private void loadCustomApproves() {
		//缓存
		customApproves = application.getCustomApproveList();
		// typeNames[i] holds the name of customApproves[i], so a menu index maps back to its
		// template in onPopMenuClick. An empty template list gives an empty menu.
		typeNames = new String[customApproves.size()];
		for(int i = 0; i < customApproves.size(); ++i) {
			typeNames[i] = customApproves.get(i).getName();
		}
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
		findViewById(R.id.lay_menu_left).setVisibility(View.INVISIBLE);
		// 初始化我接收的fragment
		receivedFragment = new ApproveReceivedListFragment();
		receivedFragment.setArguments(args);
		sendFragment = new ApproveSendListFragment();
		sendFragment.setArguments(args);
		// 标题头
		tabTitles = resources.getStringArray(R.array.approve_tab_type);
		viewPager = (CustomViewPager) this.findViewById(R.id.vp_approve);
		fragments = new Fragment[] { receivedFragment, sendFragment };
		pagerAdapter = new ApproveListPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		// 样式设置
		TabStripStyler.customizationSetting(tabs, resources);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(this);
		// 初始化下拉menu
		typeMenu = new IndexedDropDownMenu(this, typeNames);
		typeMenu.setOnPopMenuClickListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		//非普通用户时刷新过滤菜单
		if(!normalUser) {
			if (position == 0) {
				// Position 0 is the received tab; any other position is treated as the sent tab.
				receivedFragment.initFilterGroups();
			}else{
				sendFragment.initFilterGroups();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 添加申请
	 */
	@Override
	public void handleTitleBarMenuClickEvent(View v) {
		switch (v.getId()) {
		case R.id.menu_add:
			typeMenu.showPop(titleBar);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful add started from onPopMenuClick (code 1055) shows and refreshes the
		// sent list.
		if(resultCode == RESULT_OK && requestCode == 1055) {
			viewPager.setCurrentItem(1);
			sendFragment.refreshList();
		}
	}

	/**
	 * 申请类型菜单点击事件
	 */
	@Override
	public void onPopMenuClick(View v) {
		//位置
		int index = (Integer) v.getTag();
		// The tag holds the menu index, which is also the template's index. For example, index 2
		// sends the third template's id as "approve_type".
		int type = customApproves.get(index).getId();
		Intent intent = new Intent(context,ApproveAddActivity.class);
		intent.putExtra("approve_type", type);
		startActivityForResult(intent, 1055);
	}
}

/*
 * Lets the user search and pick related business across three tabs: a business list, a contract
 * list and an already-selected list. The activity owns the shared search box. Typing shows or
 * hides the clear button, editor actions go to ApproveRelativeSearchListener, and getSearchView
 * exposes the box. Pressing clear empties the box and tells the current tab to restore its initial
 * state.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.fragment.platform.ApproveBusinessFragment;
import com.galdetec.saleassistant.fragment.platform.ContractListFragment;
import com.galdetec.saleassistant.fragment.platform.RelativeBusinessFragment;
import com.galdetec.saleassistant.helper.TabStripStyler;

/**
 * 相关业务
 */
public class ApproveRelativeBusinessActivity extends ActivityBase implements ViewPager.OnPageChangeListener, TextWatcher, View.OnClickListener {
	public static String TAG = ApproveRelativeBusinessActivity.class.getSimpleName();
	ViewPager viewPager;
	private ApproveRelativeBusinessPagerAdapter pagerAdapter;
	/**
	 * The order is business, contract, selected, which matches the index checks in onClick.
	 */
	Fragment[] fragments;
	CharSequence tabTitles[];
	// 商机列表
	RelativeBusinessFragment businessFragment;
	// 客户列表
	ContractListFragment contractFragment;
	// 已选列表
	ApproveBusinessFragment approveFragment;
	// 编辑清除
	private ImageButton clearButton;
	// 搜索编辑
	private EditText searchEditText;
	//输入编辑
	public EditText getSearchView() {
		// Gives outside code the shared search box, for example to read the query.
		return searchEditText;
	}

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_relative_business);
		findTitleBarById();
		setTitleBarTitle(R.string.approve_relative_business);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		showTitleBar();
		initFragments();
		initSearchViews();
	}
	
	/**
	 * 初始化fragment
	 */
	private void initFragments() {
		//隐藏无用
		findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
		findViewById(R.id.tv_select).setVisibility(View.GONE);
		//商机
		businessFragment = new RelativeBusinessFragment();
		//客户
		contractFragment = new ContractListFragment();
		//已选
		approveFragment = new ApproveBusinessFragment();
		// 标题头
		tabTitles = resources.getStringArray(R.array.approve_business_tab_type);
		viewPager = (ViewPager) this.findViewById(R.id.vp_relative_business);
		fragments = new Fragment[] { businessFragment, contractFragment, approveFragment };
		pagerAdapter = new ApproveRelativeBusinessPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the tab count keeps all three fragments alive while switching tabs, so
		// each keeps its state for restoreAction.
		viewPager.setOffscreenPageLimit(tabTitles.length);
		final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		// 样式设置
		TabStripStyler.customizationSetting(tabs, resources);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(this);
	}
	/**
	 * 初始化搜索组件
	 */
	private void initSearchViews() {
		clearButton = (ImageButton) findViewById(R.id.btn_clear_search);
		clearButton.setOnClickListener(this);
		// 输入框
		searchEditText = (EditText) findViewById(R.id.tv_search_chance);
		searchEditText.addTextChangedListener(this);
		// 监听输入搜索
		searchEditText.setOnEditorActionListener(new ApproveRelativeSearchListener(this));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void handleTitleBarMenuClickEvent(View v) {
		
	}
	/**
	 * 清除编辑按钮
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_clear_search) {
			// setText("") triggers afterTextChanged, which hides the clear button.
			searchEditText.setText("");
			//操作恢复初始化
			if(viewPager.getCurrentItem() == 0) {
				businessFragment.restoreAction();
			}else if(viewPager.getCurrentItem() == 1) {
				contractFragment.restoreAction();
			}else {
				approveFragment.restoreAction();
			}
		}
	}
	/**
	 * 监听输入
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is visible only while the box has text.
		if (TextUtils.isEmpty(s.toString())) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
	}
}

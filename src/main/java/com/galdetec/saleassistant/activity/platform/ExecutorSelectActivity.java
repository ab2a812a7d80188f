/*
 * Lets the user pick executors from a team-list tab or a department tab and returns the choice as
 * an activity result. Intent extras set the title, whether the search bar is shown (default true)
 * and department-only mode (default false). Department-only mode locks the pager on the department
 * tab, disables swiping, hides the tab strip and hides the confirm button. On confirm, the ids
 * selected in the team fragment are returned together with currentTab. Switching to the department
 * tab clears the team selection.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;

import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.fragment.platform.ExecutorDepartmentFragment;
import com.galdetec.saleassistant.fragment.platform.ExecutorTeamFragment;
import com.galdetec.saleassistant.helper.TabStripStyler;
import com.galdetec.saleassistant.widget.CustomViewPager;

/**
 * 
 * 选择办公的执行人
 * 
 */
public class ExecutorSelectActivity extends ActivityBase implements ViewPager.OnPageChangeListener ,TextWatcher,OnClickListener{

	ExecutorTeamFragment listFragment;
	private ExecutorDepartmentFragment departmentFragment;
	CustomViewPager pager;
    private ExecutorSelectPagerAdapter pagerAdapter;
    Fragment[] fragments;
	CharSequence[] tabTitles;
	
	/**
	 * Index of the visible tab: 0 is the team list and 1 is the department page.
	 */
	private int currentTab = 0;//当前显示的是列表中的哪一个选项
	
	private EditText searchInput;
	private ImageButton clearButton;
	
	private boolean showSearch;//是否显示搜索
	private boolean onlyDepartment;//是否只显示部门
	
	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_executor_select);
		String title = getIntent().getStringExtra("title");
		showSearch = getIntent().getBooleanExtra("showSearch", true);
        onlyDepartment = getIntent().getBooleanExtra("onlyDepartment", false);
		findTitleBarById();
		// Falls back to the default title when the "title" extra is missing or empty.
		if(TextUtils.isEmpty(title))
			setTitleBarTitle(R.string.task_add_people_select);
		else
			setTitleBarTitle(title);
		addTitleBarLeftMenu(R.id.menu_back,R.drawable.selector_back_btn,"");
        addTitleBarRightMenu(R.id.menu_save,R.drawable.selector_title_bar_menu,resources.getString(R.string.ensure));
        showTitleBar();
        initPager();
        initSearch();
	}

	private void initPager() {
		if(!showSearch)
			findViewById(R.id.lay_search_view).setVisibility(View.GONE);
		findViewById(R.id.tv_select).setVisibility(View.GONE);
		findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);//组织结构筛选
		tabTitles = resources.getStringArray(R.array.executor_select);
		listFragment = new ExecutorTeamFragment();
		departmentFragment = new ExecutorDepartmentFragment();
		fragments = new Fragment[]{listFragment,departmentFragment};
		
		pager = (CustomViewPager)findViewById(R.id.vp_executor_select);
		pagerAdapter = new ExecutorSelectPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// The offscreen limit equals the page count, so both fragments stay alive and the
		// references held in fragments remain usable.
		pager.setOffscreenPageLimit(fragments.length);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		TabStripStyler.customizationSetting(tabs, resources);
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(this);
        
        if (onlyDepartment) {
			findViewById(R.id.menu_save).setVisibility(View.INVISIBLE);
			// The pager jumps straight to the department page and can't be swiped away from it.
			currentTab = 1;
			pager.setCurrentItem(currentTab);
			pager.setCanScroll(false);
			tabs.setVisibility(View.GONE);// 只显示组织结构
		}
	}
	
	private void initSearch() {
        clearButton = (ImageButton)findViewById(R.id.btn_clear_search);
        clearButton.setOnClickListener(this);
        searchInput = (EditText)findViewById(R.id.tv_search_chance);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(new ExecutorSearchEditorListener(this));
    }
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_clear_search) {
			searchInput.setText("");
			// Only the team list on page 0 restores its full list after the search text is
			// cleared.
			if(pager.getCurrentItem() == 0)
				listFragment.restoreList();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is visible only while the search box contains text.
		if(TextUtils.isEmpty(s.toString()))
			clearButton.setVisibility(View.GONE);
		else
			clearButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		currentTab = position;
		ExecutorTeamFragment teamFragment = (ExecutorTeamFragment) fragments[0];
		if(currentTab == 0){
		}else if(currentTab == 1){
			// Moving to the department tab discards selections made in the team list.
			teamFragment.clearSelectedStatus();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void handleTitleBarMenuClickEvent(View v) {
		int id = v.getId();
		if(id == R.id.menu_save){
			String executorIds = getSelectedIds();
			// An empty id string means nothing is selected; the user gets a toast and the screen
			// stays open.
			if(TextUtils.isEmpty(executorIds))
				toaster.showLongToast("请先选择执行人");
			else{
				Intent intent = new Intent();
				// currentTab is returned so that the caller can tell department ids from staff
				// ids.
				intent.putExtra("currentTab", currentTab);
				intent.putExtra("selectedExecutors", executorIds);
				setResult(RESULT_OK,intent);
				finish();
			}
		}
	}

	private String getSelectedIds() {
		String executorIds = new String();
		// Only tab 0 supplies ids; on tab 1 the result stays an empty string.
		if(currentTab == 0){
			ExecutorTeamFragment teamFragment = (ExecutorTeamFragment) fragments[0];
			executorIds = teamFragment.getSelectedItemsIds();
		}else if(currentTab == 1){
		}
		return executorIds;
	}
	
	public int getCurrentTab() {
		return currentTab;
	}
}

/*
 * Hosts the attendance sign-in record list. It builds the title bar and adds a
 * subordinate-attendance menu that opens SignStatisticsActivity for staff who have subordinates or
 * boss rights. It then places a SignListFragment that receives the launching Intent's extras as
 * its arguments.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.fragment.platform.SignListFragment;

/**
 * 考勤签到记录Activity
 */
public class SignListActivity extends SwipeBackActivity{
	
	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sign_list);
		findTitleBarById();
        // The title is the fourth entry (index 3) of the platform menu titles array.
        setTitleBarTitle(resources.getStringArray(R.array.platform_menu_titles)[3]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn,"");
       // The menu is added only when getHasSub() or getIsBoss() equals 1.
       if (application.getCurStaff().getHasSub().equals(1) || application.getCurStaff().getIsBoss().equals(1)) {
    	   addTitleBarRightMenu(R.id.menu_order, R.drawable.selector_title_bar_menu, "下属考勤 ");
    	 }
        showTitleBar();
        showSignFragment();
        
	}

	/**
	 * 显示考勤Fragment.
	 */
	private void showSignFragment() {
		// 获取传过来的数据.
		Bundle bundle = getIntent().getExtras();
		// When the Intent carries extras, the subordinate menu view is hidden. A null bundle
		// reaches the fragment as null arguments.
		if (bundle != null) {
			findViewById(R.id.menu_order).setVisibility(View.INVISIBLE);
		}
		SignListFragment signFragment = new SignListFragment();
		signFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.sign_fragment_container, signFragment).commit();
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		switch(view.getId()){
		//点击下属考勤按钮
		case R.id.menu_order:
			startActivity(new Intent(context, SignStatisticsActivity.class));
			break;
		}
	}
}

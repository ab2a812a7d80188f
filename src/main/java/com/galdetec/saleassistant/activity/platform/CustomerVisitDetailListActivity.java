/*
 * Screen that hosts a VisitDetailListFragment under a back-button title bar and passes all of its
 * intent extras unchanged to the fragment as arguments.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.fragment.platform.VisitDetailListFragment;

public class CustomerVisitDetailListActivity extends ActivityBase{

	@Override
	public void handleTitleBarMenuClickEvent(View v) {
	}

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_customer_visit_detail_list);
		findTitleBarById();
        setTitleBarTitle(R.string.visit_detail);
        addTitleBarLeftMenu(R.id.menu_back,R.drawable.selector_back_btn,"");
        showTitleBar();
        
        VisitDetailListFragment visitDetailListFragment = new VisitDetailListFragment();
		visitDetailListFragment.setArguments(getIntent().getExtras());
		// replace puts the fragment into the container and swaps out any fragment already there.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_visit_list_container, visitDetailListFragment).commit();
	}

}

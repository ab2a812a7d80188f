/*
 * Shows the to-do screen: a fixed title, a back button, and a DailyRemindFragment in the fragment
 * container.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.fragment.dynamic.DailyRemindFragment;

/**
 * 待办事项.
 */
public class DailyRemindActivity extends SwipeBackActivity {

    private String title;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment);
        findTitleBarById();
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        title = "待办事项";
        setTitleBarTitle(title);
        showTitleBar();

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only when the container is empty, because the fragment manager
        // puts back the earlier one after the activity is recreated; adding it again would leave
        // two copies.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new DailyRemindFragment();
            fm.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {

    }
}

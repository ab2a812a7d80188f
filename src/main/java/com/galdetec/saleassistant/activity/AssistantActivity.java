/*
 * Shows the assistant screen: a fixed title, a back button, and a WxMsgFragment created with the
 * argument "type" = 1 in the fragment container.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.fragment.dynamic.WxMsgFragment;

/**
 * 小助手 活动页面.
 */
public class AssistantActivity extends SwipeBackActivity {

    private String title;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment);
        findTitleBarById();
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        title = "小助手";
        setTitleBarTitle(title);
        showTitleBar();

        FragmentManager fm = getSupportFragmentManager();
        // The fragment manager puts fragments back after the activity is recreated, so a new
        // WxMsgFragment is added only when the container is empty; adding it every time would
        // stack a second copy.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new WxMsgFragment();
            Bundle myBundle = new Bundle();
            myBundle.putInt("type", 1);
            fragment.setArguments(myBundle);
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {

    }
}

/*
 * Hosts a WxMsgFragment in fragment_container under a back-button title bar titled "微营销", passing
 * an int "type" argument of 0.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.fragment.dynamic.WxMsgFragment;

public class WxMsgActivity extends SwipeBackActivity {

    private String title;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment);
        findTitleBarById();
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        title = "微营销";
        setTitleBarTitle(title);
        showTitleBar();

        FragmentManager fm = getSupportFragmentManager();
        // A fragment the FragmentManager restored after recreation is reused, so only a new
        // instance is added and no second copy stacks up.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        if (fragment == null) {
            fragment = new WxMsgFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            fragment.setArguments(bundle);
            fm.beginTransaction().add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    /**
     * Empty because only the back menu is added to the title bar.
     */
    @Override
    public void handleTitleBarMenuClickEvent(View v) {

    }
}

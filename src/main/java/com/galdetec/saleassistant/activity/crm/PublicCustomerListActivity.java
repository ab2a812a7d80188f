/*
 * Hosts a PublicCustomerPoolFragment in fragment_container under a back-only title bar. The back
 * key and finishCurrentActivity both close the screen, and the result tells the caller whether the
 * fragment reports an added customer.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.fragment.crm.PublicCustomerPoolFragment;

/**
 * 公海客户池界面
 */
public class PublicCustomerListActivity extends SwipeBackActivity {

    private Fragment currentFragment;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_public_customer_list);
        findTitleBarById();
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        setTitleBarTitle("公海客户池");
        showTitleBar();

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the fragment, so it is looked up
        // first and a new one is added only when none exists.
        currentFragment = fm.findFragmentById(R.id.fragment_container);

        if (currentFragment == null) {
            currentFragment = new PublicCustomerPoolFragment();
            fm.beginTransaction().add(R.id.fragment_container, currentFragment).commit();
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menu) {
    }


    /**
     * Sets RESULT_OK only if the fragment reports an added customer. The activity closes only when
     * the fragment is a PublicCustomerPoolFragment.
     */
    @Override
    public void finishCurrentActivity() {
        if (currentFragment != null && currentFragment instanceof PublicCustomerPoolFragment) {
            PublicCustomerPoolFragment publicCustomerFragment = (PublicCustomerPoolFragment) currentFragment;
            if (publicCustomerFragment.isHaveCustomerAdd()) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key event is routed through finishCurrentActivity and consumed; repeated
        // key events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishCurrentActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}

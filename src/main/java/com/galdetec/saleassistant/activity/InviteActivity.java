/*
 * Collects phone numbers in PhoneListFragment and sends them as one invitation request through
 * InviteApi. A title-bar menu click with id menu_what calls sendInvite. sendInvite reads the
 * phones from the fragment and sends them with the single InviteCallback built in
 * initActivityView. The enter button is given an InviteClickListener.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.InviteApi;
import com.galdetec.saleassistant.fragment.dynamic.PhoneListFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

/**
 * 成员邀请 活动页面.
 */
public class InviteActivity extends SwipeBackActivity {

    private String title;

    private Fragment phoneListFragment;

    private InviteApi inviteApi;

    private SessionResponseHandler inviteHandler;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite);

        findTitleBarById();
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");

        title = "成员邀请";
        setTitleBarTitle(title);
        showTitleBar();

        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored after recreation is reused, so only one PhoneListFragment sits in
        // the container and sendInvite reads from the one on screen.
        phoneListFragment = fm.findFragmentById(R.id.fragment_container);
        if (phoneListFragment == null) {
            phoneListFragment = new PhoneListFragment();
            fm.beginTransaction().add(R.id.fragment_container, phoneListFragment).commit();
        }
        inviteApi = new InviteApi(this);
        // The same handler object is passed to every invite request sent from this screen.
        inviteHandler = new InviteCallback(this, this);
        findViewById(R.id.enterButton_textView).setOnClickListener(new InviteClickListener(this));
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {
        switch (menuView.getId()) {
            case R.id.menu_what:
                sendInvite();
                break;
        }
    }

    /**
     * Sends the phones gathered by PhoneListFragment as one string in a single request; does
     * nothing while the fragment is null. An HttpException is printed and a network error toast is
     * shown.
     */
    final void sendInvite() {
        if (phoneListFragment != null) {
            String list = ((PhoneListFragment) phoneListFragment).getPhoneList();
            try {
                inviteApi.invite(list, inviteHandler);
            } catch (HttpException e) {
                e.printStackTrace();
                toaster.showToast(R.string.network_exception);
            }
        }
    }
}

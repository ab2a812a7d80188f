/*
 * Screen that only shows the progress dialog and waits for a dismiss broadcast. initActivityView
 * shows the dialog, then registers DismissProgressReceiver for that action. onDestroy unregisters
 * the receiver if it was created.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.galdetec.saleassistant.activity.BaseActivity;

/**
 * 对话框加载界面
 */
public class DialogProgressActivity extends BaseActivity {

    private DismissProgressReceiver dismissReceiver;

    /**
     * Shows the progress dialog and keeps it up until a
     * "com.galdetec.xbb.intent.DISMISS_DIALOG_PROGRESS" broadcast arrives.
     */
    @Override
    public void initActivityView(Bundle savedInstanceState) {
        showDialog();
        registerDismissReceiver();
    }

    // Dialog Progress 消除广播器
    private void registerDismissReceiver() {
        // The receiver is given this activity, so its handling can reach this screen.
        dismissReceiver = new DismissProgressReceiver(this);
        IntentFilter dismissFilter = new IntentFilter("com.galdetec.xbb.intent.DISMISS_DIALOG_PROGRESS");
        registerReceiver(dismissReceiver, dismissFilter);

    }

    @Override
    protected void onDestroy() {
        // The receiver only exists once initActivityView has run. unregisterReceiver throws for a
        // receiver that was never registered, hence the null check.
        if (dismissReceiver != null) {
            unregisterReceiver(dismissReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
    }

}

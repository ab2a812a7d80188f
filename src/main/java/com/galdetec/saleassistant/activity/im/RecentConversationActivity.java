/*
 * Shows the recent conversation list inside a fragment under a title bar, and its new-chat view
 * opens ImNewChartActivity with the same intent this screen was started with, so the caller's
 * extras carry over.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.fragment.im.ConversationListFragment;

public class RecentConversationActivity extends ActivityBase implements View.OnClickListener {
    private ConversationListFragment conversationFragment;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recent_conversation);
        findTitleBarById();
        setTitleBarTitle("选择聊天");
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();
        // The fragment is only created when the field is null; commitAllowingStateLoss lets the
        // transaction go through even if state was already saved.
        if (conversationFragment == null) {
            conversationFragment = new ConversationListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, conversationFragment).commitAllowingStateLoss();
        }
        findViewById(R.id.tv_new_chat).setOnClickListener(this);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_chat:
                // Only the target class changes; the launching intent's extras pass through
                // unchanged.
                Intent intent = getIntent();
                intent.setClass(context, ImNewChartActivity.class);
                startActivity(intent);
                break;
        }
    }
}

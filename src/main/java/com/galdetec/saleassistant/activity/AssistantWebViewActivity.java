/*
 * Shows a web page inside WebPageFragment, using the "title", "url" and "content" extras of the
 * launching intent, with a share button in the title bar. The share button opens an
 * IndexedDropDownMenu built from the web_view_share_array strings. onPopMenuClick maps the chosen
 * position to a WeChat share, a copy of the url, opening the url in another app, or a placeholder
 * dialog. Back presses go to the fragment instead of closing the screen directly.
 */
package com.galdetec.saleassistant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.fragment.dynamic.WebPageFragment;
import com.galdetec.saleassistant.helper.ClipboardHelper;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.WXShareHelper;

/**
 * 小助手webview 页面.
 */
public class AssistantWebViewActivity extends SwipeBackActivity implements PopMenuClickListener {

    private Fragment contentFragment;

    private IndexedDropDownMenu sharePopMenu;

    private String[] shareItems;

    private String url;

    private String title;
    
    private String content;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_html);
        findTitleBarById();
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_share, R.drawable.selector_share_btn, "");
        title = getIntent().getStringExtra("title");
        setTitleBarTitle(title);
        showTitleBar();
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored after recreation is reused, so only one WebPageFragment sits in the
        // container. Its url and content arguments are set only when it is first created.
        contentFragment = fm.findFragmentById(R.id.fragment_container);
        if (contentFragment == null) {
            contentFragment = new WebPageFragment();
            Bundle myBundle = new Bundle();
            myBundle.putString("url", url);
            myBundle.putString("content", content);
            contentFragment.setArguments(myBundle);
            fm.beginTransaction().add(R.id.fragment_container, contentFragment).commit();
        }
        shareItems = resources.getStringArray(R.array.web_view_share_array);
        sharePopMenu = new IndexedDropDownMenu(this, shareItems);
        sharePopMenu.setOnPopMenuClickListener(this);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {
        switch (menuView.getId()) {
            case R.id.menu_share:
                sharePopMenu.showPop(titleBar);
                break;
        }
    }

    @Override
    public void onPopMenuClick(View v) {
        // The clicked item's tag holds its position; any value other than 0 to 4 falls through and
        // does nothing.
        int position = (Integer) v.getTag();
        switch (position) {
            case 0:
                // Positions 0 and 1 send the same title, content, url and logo through two
                // different WXShareHelper methods.
                WXShareHelper.shareToWXSessionUnit(this, title, content, url, R.drawable.login_logo);
                break;
            case 1:
                WXShareHelper.shareToWXFriends(this, title, content, url, R.drawable.login_logo);
                break;
            case 2:
                ClipboardHelper.copy(this, url);
                toaster.showToast("复制成功");
                break;
            case 3:
                // Hands the url to any app that can view it; this page stays open behind it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            case 4:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Wait, come soon!");
                builder.create().show();
                break;
        }
    }

    /**
     * 返回键交给网页片段处理.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEventConsume = false;
        // The key is reported as consumed whenever the fragment exists, so the base class never
        // sees Back. Whether the page steps back or the screen closes depends on
        // WebPageFragment.back().
        if (keyCode == KeyEvent.KEYCODE_BACK && contentFragment != null) {
            ((WebPageFragment) contentFragment).back();
            isEventConsume = true;
        } else {
            isEventConsume = super.onKeyDown(keyCode, event);
        }
        return isEventConsume;
    }
}

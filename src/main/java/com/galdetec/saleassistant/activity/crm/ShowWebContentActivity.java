/*
 * Loads the intent's url in a WebView with JavaScript and zoom enabled, and shows the business
 * server address from AppPreferences in a text view. Page events go to ShowWebContentChromeClient
 * and ShowWebContentViewClient, and each is given this activity.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.app.AppPreferences;

public class ShowWebContentActivity extends ActivityBase {

    private WebView webView;
    private String url;
    private TextView apiAddressView;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_web_content);
        findTitleBarById();

        super.addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        super.showTitleBar();

        url = getIntent().getStringExtra("url");
        initWebView();
    }

    private void initWebView() {
    	this.apiAddressView = ((TextView)findViewById(R.id.tv_api_address));
    	this.apiAddressView.setText(AppPreferences.getInstance(this.context).getBusinessServer());
    	
        webView = (WebView) findViewById(R.id.webView);
        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(true);  
        // Built-in zoom controls turn on the WebView's own zoom gestures and controls, on top of
        // setSupportZoom.
        webView.getSettings().setBuiltInZoomControls(true);  
        // A wide viewport with overview mode scales a page laid out for a wider screen down to the
        // view's width when it loads.
        webView.getSettings().setUseWideViewPort(true);  
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl(this.url);

        webView.setWebChromeClient(new ShowWebContentChromeClient(this));
        webView.setWebViewClient(new ShowWebContentViewClient(this));
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {

    }
}

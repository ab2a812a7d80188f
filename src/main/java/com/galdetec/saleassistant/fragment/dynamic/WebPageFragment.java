/*
 * Shows shared web content. onViewCreated reads the "url" and "content" arguments, then loads the
 * URL when it is not empty and the HTML string otherwise. Each mode installs its own WebView
 * client and chrome client before loading. back() lets the hosting activity walk the page history
 * and finish the activity once the history runs out.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.fragment.BaseFragment;

/**
 * 网页分享fragment
 */
public class WebPageFragment
        extends BaseFragment {

    private WebView webView;
    private String urlArg;
    private String contentArg;
    /**
     * Package-visible so ProgressChromeClient can hide it when loading completes.
     */
    ProgressBar progressBar;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_share_web_view, null);
        webView = (WebView) fragmentView.findViewById(R.id.webView);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings webSettings = webView.getSettings();
        webView.setBackgroundColor(getResources().getColor(R.color.main_bg));
        webSettings.setJavaScriptEnabled(true);
        // Requires arguments to be set before the fragment's view is created.
        urlArg = getArguments().getString("url");
        contentArg = getArguments().getString("content");
        if (!StringUtils.isEmpty(urlArg, true)) {
            loadUrl(urlArg);
        } else {
            loadHtml(contentArg);
        }
    }

    private void loadHtml(String content) {
        webView.canGoBack();
        webView.canGoForward();
        webView.setWebViewClient(new UrlLoadingClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        // The base and history URLs are null, and the content is loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    private void loadUrl(String url) {
        webView.canGoBack();
        webView.canGoForward();
        webView.setWebViewClient(new WebViewUrlClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.loadUrl(url);
    }

    /**
     * Always returns true, so callers treat the back press as handled in both cases.
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }

        return true;
    }
}

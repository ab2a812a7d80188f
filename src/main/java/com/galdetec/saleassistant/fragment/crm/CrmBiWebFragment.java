/*
 * Shows a sales BI web page and feeds it filter values. A date spinner sets num, and a department
 * picker sets departmentId and departmentName. Each change calls initCall, as do page load
 * completion in HtmlChromeClient and the page's own script. initCall posts LoadParamsRunnable to
 * the UI thread, which builds signed parameters and calls the page's getParam function. The page
 * reaches initCall and html2Java through the JavaScript object named "android".
 */
package com.galdetec.saleassistant.fragment.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.widget.FloatScrollView;
import com.galdetec.saleassistant.widget.FloatWebView;

/**
 * 销售BI
 */
public class CrmBiWebFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    private String url;
    FloatWebView webView;
    /**
     * The hosting activity, captured when the view is built; the dialogs and the spinner adapter
     * use it as their context.
     */
    Context context2;

    private String[] dateItems;
    Spinner dateSpinner;
    private ImageView arrowImageView;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private LinearLayout selectLayout;
    private View dividerView;
    private FloatScrollView scrollView;
    ProgressBar progressBar;

    /**
     * The count sent to the page as "num"; onItemSelected derives it from the spinner position.
     */
    Integer num = 5;
    /**
     * Starts at 0 and is sent as is until a department is picked.
     */
    Integer departmentId = 0;   //部门id
    String departmentName = "";   //必须的部门名称：一开始传空值，当选择选择部门时，更新
    private final Integer defaultNum = 5;
    /**
     * Request code that marks the department picker's result in onActivityResult.
     */
    private final Integer requestDepartment = 6;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_show_html, null);
        context2 = getActivity();
        // Requires a "url" argument; LoadParamsRunnable compares the current page's host with it
        // again before sending any parameters.
        url = getArguments().getString("url");

        initViews();
        return fragmentView;
    }

    private void initViews() {
        scrollView = (FloatScrollView) fragmentView.findViewById(R.id.floatScrollView);
        dividerView = fragmentView.findViewById(R.id.view);
        selectLayout = (LinearLayout) fragmentView.findViewById(R.id.select_linearLayout);
        topLayout = (LinearLayout) fragmentView.findViewById(R.id.top_linearLayout);
        bottomLayout = (LinearLayout) fragmentView.findViewById(R.id.bottom_linearLayout);

        dateSpinner = (Spinner) fragmentView.findViewById(R.id.spinner);
        dateItems = resources.getStringArray(R.array.crm_bi_date);
        dateSpinner.setAdapter(new ArrayAdapter(context2, R.layout.item_main_bg_spinner_text, dateItems));
        dateSpinner.setOnItemSelectedListener(this);

        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
        arrowImageView = (ImageView) fragmentView.findViewById(R.id.right_arrow_imageView);
        // Tapping the arrow opens the date dropdown, the same as tapping the spinner itself.
        arrowImageView.setOnClickListener(new SpinnerArrowClickListener(this));
        fragmentView.findViewById(R.id.department_imageView).setOnClickListener(this);

        webView = (FloatWebView) fragmentView.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Script must be on for the page to run getParam and to call back through the "android"
        // interface.
        settings.setJavaScriptEnabled(true);    //是否设置与js 交互
        settings.setSupportZoom(true);  //是否可以缩放，默认true
        settings.setBuiltInZoomControls(true);  //是否显示缩放按钮，默认false
        settings.setUseWideViewPort(true);  //设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);  //和setUseWideViewPort(true)一起解决网页自适应问题
        loadHtml(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadHtml(String url) {
        webView.canGoBack();    //判断是否有上一个页面
        webView.canGoForward(); //判断是否有下一个页面
        webView.setWebViewClient(new HtmlViewClient(this));
        webView.setWebChromeClient(new HtmlChromeClient(this));
        webView.loadUrl(url);
        // Exposes this fragment as "android" so page script can call the methods marked
        // @JavascriptInterface.
        webView.addJavascriptInterface(this, "android");  //连接webView和java方法
    }

    /**
     * html调用Android方法
     * 加载数据
     */
    @JavascriptInterface
    public void initCall() {
        // Interface calls from page script do not arrive on the UI thread, so the WebView work is
        // posted there. A detached fragment has no activity, and then the call does nothing.
        if (getActivity() != null) { getActivity().runOnUiThread(new LoadParamsRunnable(this)); }
    }

    /**
     * 供js调用的回调，目前不做处理
     * @param html2Java js传来的结果码
     */
    @JavascriptInterface
    public void html2Java(String html2Java) {
        switch (html2Java) {
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestDepartment && resultCode == Activity.RESULT_OK) {
            JSONObject selectData = JSON.parseObject(data.getStringExtra("selectedExecutors"));
            JSONArray executorIds = selectData.getJSONArray("ids");
            JSONArray executorNames = selectData.getJSONArray("names");
            // Only the first id and name are used. Both arrays must be non-empty, otherwise the
            // pick is ignored and the previous department stays.
            if (executorIds != null && executorIds.size() > 0 && executorNames != null && executorNames.size() > 0) {
                departmentId = Integer.valueOf(executorIds.get(0).toString());
                departmentName = executorNames.get(0).toString();
                // Sends the page fresh parameters with the new department.
                initCall();
            }
        } else {
            // Any other request code goes here, and so does a department pick that did not return
            // RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.department_imageView:
                Intent intent = new Intent(context2, ExecutorSelectActivity.class);
                intent.putExtra("onlyDepartment", true);
                intent.putExtra("title", "选择部门");
                intent.putExtra("showSearch", false);
                startActivityForResult(intent, requestDepartment);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first spinner item gives 5 and the third gives 3, since num is 5 minus the position.
        num = 5 - position;
        initCall();  //日期更新需要更新参数个数
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

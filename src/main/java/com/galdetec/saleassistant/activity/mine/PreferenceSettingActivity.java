/*
 * Loads the company preferences when the screen opens and lets the user pick fiscal year start and
 * end dates, a decimal places value from 1 to 3, and a currency. It then sends these values with
 * CompanyApi.setPreference. The four values live in package-visible fields that savePreference
 * reads as they stand. The load and save handlers, the date listener and the item-click listeners
 * each receive this activity. The title bar menu and the save button both trigger the same save.
 */
package com.galdetec.saleassistant.activity.mine;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.api.CompanyApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DatePickerHelper;

import org.apache.http.HttpException;

/**
 * 首选项
 */
public class PreferenceSettingActivity extends SwipeBackActivity
        implements View.OnClickListener {
    public static String TAG = PreferenceSettingActivity.class.getSimpleName();
    private CompanyApi preferenceService;

    me.drakeet.materialdialog.MaterialDialog optionDialog;
    TextView fiscalYearStartText, fiscalYearEndText,
            decimalPointText, currencyTypeText;
    /**
     * Same order as the entries added in showCurrencyDialog.
     */
    String[] currencyNames = {"人民币", "美元", "欧元"};

    /**
     * These hold Java defaults until assigned: null dates and 0 for currency and decimals, which
     * is what a save sends if nothing has been set.
     */
    String fiscalYearStart, fiscalYearEnd;
    int currencyType, decimalPoint;
    /**
     * Built with the activity during construction, so they exist before initViews calls
     * loadPreference.
     */
    private SessionResponseHandler loadHandler = new PreferenceLoadHandler(this, this);
    private SessionResponseHandler saveHandler = new PreferenceSaveHandler(this, this);

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preference_setting);

        findTitleBarById();
        setTitleBarTitle(R.string.set_preference);

        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.ensure));

        showTitleBar();
        initViews();
    }

    private void initViews() {
        preferenceService = new CompanyApi(context);
        fiscalYearStartText = (TextView) findViewById(R.id.tv_fiscal_year_start);
        fiscalYearEndText = (TextView) findViewById(R.id.tv_fiscal_year_end);
        decimalPointText = (TextView) findViewById(R.id.tv_decimal_point);
        currencyTypeText = (TextView) findViewById(R.id.tv_currency_type);

        findViewById(R.id.ll_currency_type).setOnClickListener(this);
        findViewById(R.id.ll_decimal_point).setOnClickListener(this);
        findViewById(R.id.ll_fiscal_start).setOnClickListener(this);
        findViewById(R.id.ll_fiscal_end).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        // Preferences are requested as the last step, after every view and click listener is set
        // up.
        loadPreference(loadHandler);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        switch (v.getId()) {
            case R.id.menu_save:
                // Same call as the save button in onClick, with the current field values.
                savePreference(fiscalYearStart, fiscalYearEnd, decimalPoint, currencyType, saveHandler);
                break;

        }
    }

    /**
     * showDialog runs before the request. If an HttpException occurs, the dialog is dismissed and
     * a toast is shown.
     */
    private void loadPreference(com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            showDialog();
            preferenceService.getPreference(responseHandler);
        }
        catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    private void savePreference(String fiscalYearStart, String fiscalYearEnd,
                                int decimalPoint, int currencyType, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            // Same dialog and failure handling as loadPreference.
            showDialog();
            preferenceService.setPreference(fiscalYearStart, fiscalYearEnd,
                    decimalPoint, currencyType, responseHandler);
        }
        catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 展示币种选择对话框
     **/
    private void showCurrencyDialog() {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, R.layout.item_dialog_content_view_list, R.id.tv_item_name);

        adapter.add("人民币");
        adapter.add("美元");
        adapter.add("欧元");

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources
                .getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        // The listener gets the adapter, whose positions 0 to 2 match currencyNames.
        listView.setOnItemClickListener(new PreferenceItemClickListener(this, adapter));
        // optionDialog is shared with showDecimalDialog; each call replaces it with a new dialog.
        optionDialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("币种选择").setContentView(listView);

        optionDialog.show();
    }

    /**
     * The options are the strings "1", "2" and "3", handled by DropdownItemClickListener.
     */
    private void showDecimalDialog() {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, R.layout.item_dialog_content_view_list, R.id.tv_item_name);

        adapter.add("1");
        adapter.add("2");
        adapter.add("3");

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources
                .getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DropdownItemClickListener(this, adapter));
        // Replaces whatever dialog optionDialog held before, including a currency dialog.
        optionDialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("小数点").setContentView(listView);

        optionDialog.show();
    }

    public void showDatePicker(String type) {
        // A new helper is built on each call, and type ("start" or "end" from onClick) is passed
        // unchanged to DatePickedListener.
        DatePickerHelper datePicker = new DatePickerHelper(context, null);
        datePicker.setDateSetListener(new DatePickedListener(this, type));
        datePicker.showDatePicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                savePreference(fiscalYearStart, fiscalYearEnd, decimalPoint, currencyType, saveHandler);
                break;

            case R.id.ll_fiscal_start:
                showDatePicker("start");
                break;

            case R.id.ll_fiscal_end:
                showDatePicker("end");
                break;

            case R.id.ll_currency_type:
                showCurrencyDialog();
                break;

            case R.id.ll_decimal_point:
                showDecimalDialog();
                break;
        }
    }
}

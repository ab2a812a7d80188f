/*
 * Lets the user set their company name in a text field that searches matching companies on every
 * edit. The "editable" intent extra chooses the mode: 0 shows the current name read-only and hides
 * the confirm button, any other value shows an empty-state placeholder for entry. Submitting
 * checks the trimmed name's length and sends the user id, the name and the push client id through
 * CompanyLoginHandler. When this is the only activity on the stack, backing out opens the login
 * screen.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.igexin.sdk.PushManager;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.LoginActivity;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.api.CompanyApi;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.entity.User;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.EmptyPlaceHolder;

import org.apache.http.HttpException;

/**
 * @描述 : 设置公司名
 */
public class CompanySettingActivity extends SwipeBackActivity implements TextWatcher, View.OnClickListener {
	
	public static String TAG = CompanySettingActivity.class.getSimpleName();

	private SessionResponseHandler searchHandler;
	private SessionResponseHandler saveHandler;

	private CompanyApi cardApi;

	AutoCompleteTextView companyNameEdit;
	ArrayAdapter adapter;

	User user;
	private String companyName;
	private Button confirmButton;

	/**
	 * Read from the "editable" extra; 0 when the extra is absent.
	 */
	private int editable;// default 0 not editable
	String from; // where do you come from

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_company_setting);
		user = application.getCurUser();
		findTitleBarById();
		setTitleBarTitle(R.string.set_company);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		// The title-bar save menu is offered only while the user has no company id above 0.
		if (user.getCompanyId() <= 0) {
			addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.ensure));
		}
		showTitleBar();
		initViews();
	}

	private void initViews() {
		cardApi = new CompanyApi(context);
		initSaveHandler();
		initSearchHandler();
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		editable = intent.getIntExtra("editable", 0);
		companyNameEdit = (AutoCompleteTextView) findViewById(R.id.et_company_name);

		// The watcher is attached before setText below, so filling in the read-only name also
		// fires a search.
		companyNameEdit.addTextChangedListener(this);

		confirmButton = (Button) findViewById(R.id.btn_company_setting);
		confirmButton.setOnClickListener(this);
		if (editable == 0) {
			confirmButton.setVisibility(View.GONE);
			companyNameEdit.setText(user.getCompanyName());
			companyNameEdit.setEnabled(false);
		} else {
			EmptyPlaceHolder emptyPlaceHolder = (EmptyPlaceHolder) findViewById(R.id.empty_holder);
			emptyPlaceHolder.setHolderDrawable(R.drawable.bg_empty_company_set);
			emptyPlaceHolder.setVisibility(View.VISIBLE);
		}
	}

	private void initSearchHandler() {
		searchHandler = new CompanyListHandler(this, this);
	}

	private void initSaveHandler() {
		saveHandler = new CompanyLoginHandler(this, this);
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		switch (view.getId()) {
		case R.id.menu_save:
			submit();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_company_setting:
			submit();
			break;
		}
	}
	
	/**
	 * The trimmed name must be 4 to 40 characters; e.g. "AB Co" (5) is sent, "ABC" (3) and an
	 * empty field are rejected with a toast.
	 */
	private void submit() {
		companyName = companyNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(companyName)) {
			toaster.showToast(R.string.require_company_name);
		} else if (companyName.length() > 40) {
			toaster.showToast(R.string.company_name_too_long);
		}else if (companyName.length() < 4) {
			toaster.showToast("公司名不能少于4个字");
		}else {
			saveCompanyName(companyName, saveHandler);
		}
	}

	private void saveCompanyName(String name, ResponseHandlerInterface handler) {
		try {
			// The dialog is shown before the push client id is fetched and the request is issued;
			// it is dismissed here only when the API throws.
			showDialog();
			String cid = PushManager.getInstance().getClientid(this);
			cardApi.setCompanyName(user.getId(), name, cid, handler);
			
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			dismissDialog();
		}
	}

	/**
	 * Runs without a progress dialog, since it fires on each edit; a failure only logs and toasts.
	 */
	private void searchCompany(String name, ResponseHandlerInterface handler) {
		try {
			cardApi.searchCompanyByName(name, handler);
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String name = s.toString().trim();
		// Every edit with at least one non-blank character starts a new search.
		if (name.length() >= 1) {
			searchCompany(name, searchHandler);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only the first back press (repeat count 0) on a stack of one activity is redirected to
		// login and reported as handled; anything else uses the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& AppManager.getAppManager().getActivityStack().size() == 1) {

			startActivity(new Intent(context,LoginActivity.class));
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void finishCurrentActivity() {
		// Opens login before finishing when this is the last activity, so the app is not left with
		// no screen.
		if (AppManager.getAppManager().getActivityStack().size() == 1) {
			startActivity(new Intent(context,LoginActivity.class));
		}
		super.finishCurrentActivity();
	}
}

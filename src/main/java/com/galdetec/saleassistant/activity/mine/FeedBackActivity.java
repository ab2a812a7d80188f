/*
 * Collects free-text feedback and submits it through the company API with a FeedBackSubmitHandler.
 * The title-bar submit menu and the on-screen button each trim the text and call submitFeedback,
 * which rejects empty text and otherwise shows a progress dialog while the request is sent.
 */
package com.galdetec.saleassistant.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.api.CompanyApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

/**
 * @描述 : 用户反馈
 */
public class FeedBackActivity extends SwipeBackActivity implements View.OnClickListener {
	public static String TAG = FeedBackActivity.class.getSimpleName();
	
	private EditText contentEdit;

	private CompanyApi cardApi;
	private String content;
	/**
	 * Created when the activity object is built, before initActivityView runs.
	 */
	private SessionResponseHandler saveHandler = new FeedBackSubmitHandler(this, this);

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feed_back);
		findTitleBarById();
		// The title is entry 6 of the mine_menu_titles array, so that array needs at least seven
		// entries.
		setTitleBarTitle(this.resources.getStringArray(R.array.mine_menu_titles)[6]);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.submit));
		showTitleBar();
		initViews();
	}

	private void initViews() {
		cardApi = new CompanyApi(context);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		switch (view.getId()) {
		case R.id.menu_save:
			content = contentEdit.getText().toString().trim();
			// The client id, memo and user id are fixed here as "android", an empty string and 2.
			submitFeedback(content, "android", "", 2, saveHandler);
			break;
		}
	}

	private void submitFeedback(String content, String clientId, String memo,
			Integer userId, ResponseHandlerInterface handler) {
		// Blank or whitespace-only input never reaches the API, because the text is trimmed before
		// this check.
		if (TextUtils.isEmpty(content))
			toaster.showToast(R.string.require_feedback_content);
		else {
			try {
				showDialog();
				cardApi.addFeedBack(content, clientId, memo, userId, handler);
			} catch (HttpException e) {
				// The dialog is closed only when the API throws; otherwise it stays open after the
				// request is sent.
				dismissDialog();
				Logger.e(TAG, e.getLocalizedMessage());
				toaster.showToast(R.string.network_exception);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			content = contentEdit.getText().toString().trim();
			submitFeedback(content, "android", "", 2, saveHandler);
			break;
		}

	}

}

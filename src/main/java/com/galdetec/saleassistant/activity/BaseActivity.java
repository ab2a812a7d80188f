/*
 * Gives the app's activities a shared lifecycle and title bar setup. onCreate registers the
 * activity with AppManager, caches resources, the application, the context and a Toaster, and
 * builds a small progress dialog. It then either restarts the app at WelcomeActivity, when the
 * application reports its data as null, or hands off to the subclass's initActivityView. onResume
 * repeats that check, and onDestroy dismisses the dialog and removes the activity from AppManager.
 * Subclasses call findTitleBarById after setting their layout and before any title bar helper; a
 * menu_back click finishes the activity, and every other menu click goes to
 * handleTitleBarMenuClickEvent.
 */
package com.galdetec.saleassistant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galdetec.android.common.voice.Toaster;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.widget.OnTitleBarMenuClickListener;
import com.galdetec.saleassistant.widget.TitleBar;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity implements OnTitleBarMenuClickListener {
	
	public Context context;
	
	public Resources resources;
	
	public Toaster toaster;
	
	public SaleAssistantApplication application;
	
	/**
	 * Evaluated per instance through getClass, so it holds the concrete subclass's name, not
	 * BaseActivity's; RegisterLoginAuthListener uses it as a log tag.
	 */
	protected String simpleClassName = this.getClass().getSimpleName();
	
	protected TitleBar titleBar;
	
	protected Dialog progressDialog;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppManager.getAppManager().addActivity(this);
		
		resources = getResources();
		application = SaleAssistantApplication.getInstance();
		
		context = this;
		toaster = new Toaster(context);
		
		// Must run after resources is assigned, because createProgressDialog reads resources for
		// the screen density.
		progressDialog = createProgressDialog(this);
		
		// On the restart path every registered activity is finished and the return skips
		// initActivityView, so subclass views are never built without application data.
		if (checkApplicationRecycle()) {
			AppManager.getAppManager().finishAllActivity();
			Intent splashIntent = new Intent(context,WelcomeActivity.class);
			startActivity(splashIntent);
			return;
		}
		initActivityView(savedInstanceState);
		
	}

	private Dialog createProgressDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.lay_customer_progress_style, null);
		AlertDialog.Builder progressbuilder = new AlertDialog.Builder(context);
		progressbuilder.setView(view);
		AlertDialog progressDialog = progressbuilder.create();
		
		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The dialog is 72dp square: at density 2.0 each side becomes 144 pixels.
		float density = resources.getDisplayMetrics().density;
		params.height = (int) (72 * density);
		params.width = (int) (72 * density);
		params.dimAmount = 0.2f;
		window.setAttributes(params);
		
		window.setBackgroundDrawableResource(R.drawable.selector_round_corner_white_bg);
		return progressDialog;
	}
	
	public boolean checkApplicationRecycle () {
		return application.isApplicationDataNull();
	}
	
	@Override
	protected void onResume () {
		super.onResume();
		
		// The same check as in onCreate, so an activity coming back to the foreground also
		// restarts at WelcomeActivity if the application data is null by then.
		if (checkApplicationRecycle()) {
			AppManager.getAppManager().finishAllActivity();
			Intent splashIntent = new Intent(context, WelcomeActivity.class);
			startActivity(splashIntent);
			return;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The progress dialog is dismissed here so it does not outlive the activity's window.
		dismissDialog();
		AppManager.getAppManager().finishActivity(this);
	}

	public void finishCurrentActivity () {
		finish();
	}
	
	/**
	 * The layout must contain R.id.title_bar, because every title bar helper below dereferences
	 * titleBar.
	 */
	public void findTitleBarById() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setOnTitleBarMenuClickListener(this);
	}
	
	public TitleBar getTitleBar() {
		return titleBar;
	}
	
	public void setTitleBarTitle(String text) {
		// A null title is ignored and the current title stays.
		if (text != null) {
			titleBar.setTitle(text);
		}
	}
	
	public void setTitleBarTitle(int textId) {
		setTitleBarTitle(resources.getString(textId));
	}
	
	public void addTitleBarLeftMenu(int iconResId, int menuId, String title) {
		titleBar.addLeftMenu(iconResId, menuId, title, true);
	}

	public void addTitleBarRightMenu(int iconResId, int menuId, String title) {
		titleBar.addRightMenu(iconResId, menuId, title, true);
	}
	
	public void showTitleBar() {
		titleBar.showTitleBar();
	}

	@Override
	public void onTitleBarMenuClick (View menuView) {
		int menuId = menuView.getId();
		switch (menuId) {
		case R.id.menu_back:
			finishCurrentActivity();
			break;
		default:
			handleTitleBarMenuClickEvent(menuView);
			break;
		}
	}
	
	public abstract void handleTitleBarMenuClickEvent(View menuView);
	
	public abstract void initActivityView (Bundle savedInstanceState);
	
	public void showDialog () {
		// If the dialog is null it is rebuilt and shown; otherwise show is called only when the
		// dialog is not already showing, so repeated calls leave a single visible dialog.
		if (progressDialog == null) {
			progressDialog = createProgressDialog(this);
			progressDialog.show();
		} else {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
	
	public void dismissDialog () {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}

/*
 * Shows the app's about screen: a title bar with a back menu, one clickable menu row and a version
 * line. Row views, their ids and their titles are kept in parallel arrays indexed together, with
 * titles taken from a string array resource. Clicking the intro row opens a web content screen on
 * a bundled asset page.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.activity.crm.ShowWebContentActivity;
import com.galdetec.saleassistant.widget.OnMenuItemClickListener;
import com.galdetec.saleassistant.widget.TopMenuItemView;

/**
 * @描述 : 应用介绍
 */
public class AboutActivity extends SwipeBackActivity implements OnMenuItemClickListener {
	private String[] menuTitles;

	private TextView versionText;
	private TopMenuItemView introItem;
	/**
	 * Parallel to menuIds; the slot is filled with the real view in initMenuItems.
	 */
	private TopMenuItemView[] menuItems = { introItem };
	private int[] menuIds = { R.id.about_function_intro };

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		findTitleBarById();
		setTitleBarTitle(R.string.about);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		showTitleBar();
		// Titles must be loaded before initMenuItems, which indexes them by the same i as the menu
		// arrays, so the resource array needs at least as many entries as menuItems.
		menuTitles = this.context.getResources().getStringArray(R.array.about_menu_titles);
		initMenuItems();
	}
	
	/**
	 * 初始化菜单项
	 */
	private void initMenuItems() {
		for(int i = 0; i < menuItems.length; i++) {
			menuItems[i] = (TopMenuItemView) findViewById(menuIds[i]);
			menuItems[i].setItemData(menuIds[i], R.drawable.ic_launcher, menuTitles[i], R.drawable.icon_right_arrow);
			menuItems[i].setIconVisible(false);
			menuItems[i].setTextPading(6);
			menuItems[i].setOnMenuItemClickListener(this);
		}
		versionText = (TextView) findViewById(R.id.tv_version);
		// The version_info string is a format pattern whose placeholder receives the version name.
		versionText.setText(String.format(resources.getString(
				R.string.version_info), KeyboardUtils.getVersionName()));
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		
	}

	@Override
	public void onMenuItemClick(View view) {
		switch (view.getId()) {
		case R.id.about_function_intro:
			Intent intent = new Intent(this.context, ShowWebContentActivity.class);
			// The target screen reads the page address from the "url" extra; here it points at an
			// HTML file in the app's assets.
			intent.putExtra("url", "file:///android_asset/about.html");
			startActivity(intent);
			break;
		}

	}

}

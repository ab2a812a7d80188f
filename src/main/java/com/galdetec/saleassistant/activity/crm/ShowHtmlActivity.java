/*
 * Shows a web page through a CrmBiWebFragment. The intent's title extra becomes the title bar
 * text, and its url extra is passed to the fragment as the "url" argument. Only a back menu is
 * added, and menu clicks are not handled here.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.fragment.crm.CrmBiWebFragment;

public class ShowHtmlActivity extends SwipeBackActivity {

	private String url ;
	private String title;// 显示在动作栏中的Title

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_html);
		super.findTitleBarById();
		super.addTitleBarLeftMenu(R.id.menu_back,
				R.drawable.selector_back_btn, "");
		
		title = getIntent().getStringExtra("title");
		super.setTitleBarTitle(title);
		super.showTitleBar();
		url = getIntent().getStringExtra("url");
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment_container);

		// A fragment already in the container, such as one restored by the fragment manager after
		// recreation, is kept, so a second copy is not added.
		if (fragment == null) {
			fragment = new CrmBiWebFragment();
			Bundle args = new Bundle();
			args.putString("url", url);
			fragment.setArguments(args);
			fm.beginTransaction()
					.add(R.id.fragment_container, fragment).commit();
		}
	}

	@Override
	public void handleTitleBarMenuClickEvent(View v) {

	}
}

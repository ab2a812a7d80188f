/*
 * Receives the clicked TitleBar view: either the title or an added menu item container.
 */
package com.galdetec.saleassistant.widget;

import android.view.View;

public interface OnTitleBarMenuClickListener {

	/**
	 * 菜单点击回调
	 * @param view
	 */
	public void onTitleBarMenuClick(View view);
	
}

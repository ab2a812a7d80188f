/*
 * Receives the clicked row layout from TopMenuItemView while that item is clickable.
 */
package com.galdetec.saleassistant.widget;

import android.view.View;

public interface OnMenuItemClickListener {

	/**
	 * 菜单点击回调
	 * @param view
	 */
	public void onMenuItemClick(View view);
	
}

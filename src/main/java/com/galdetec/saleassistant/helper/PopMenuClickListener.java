package com.galdetec.saleassistant.helper;

import android.view.View;

/** PopupWindow菜单Item点击事件 */
public interface PopMenuClickListener {
	/**
	 * 点击事件
	 * @param view
	 *            当前点击的View
	 */
	public void onPopMenuClick(View view);
}

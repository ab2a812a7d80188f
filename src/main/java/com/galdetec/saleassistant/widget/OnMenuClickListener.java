/*
 * Receives the MyTeamGridMenu entry tapped on a GridMenuPagerView page.
 */
package com.galdetec.saleassistant.widget;

import com.galdetec.saleassistant.entity.MyTeamGridMenu;

public interface OnMenuClickListener {

	/**
	 * 菜单点击回调
	 * @param menu
	 */
	public void onMenuClick(MyTeamGridMenu menu);
	
}

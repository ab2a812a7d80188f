/*
 * Item-click handler for each page GridView of GridMenuPagerView. It casts the tapped adapter item
 * to MyTeamGridMenu and passes it to the pager's menu listener, reading that field on every click.
 */
package com.galdetec.saleassistant.widget;

import android.view.View;
import android.widget.AdapterView;

import com.galdetec.saleassistant.entity.MyTeamGridMenu;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	GridItemClickListener(GridMenuPagerView pagerView) {
		pager = pagerView;
	}

	final GridMenuPagerView pager;

	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		 MyTeamGridMenu menu = (MyTeamGridMenu) adapterView.getItemAtPosition(position);
		 if(pager.menuClickListener != null){
			 pager.menuClickListener.onMenuClick(menu);
		 }
	}
}

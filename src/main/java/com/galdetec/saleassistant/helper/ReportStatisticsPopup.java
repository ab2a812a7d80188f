/*
 * Shows the caller's report menu items as a grid in a bottom-anchored PopupWindow built once in
 * the constructor. A grid tap stamps the tapped cell with its menu item's id, closes the window,
 * and passes the cell to the listener, which can then branch on getId. Closing the window restores
 * the host window's alpha to 1.0.
 */
package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.MyTeamGridAdapter;
import com.galdetec.saleassistant.entity.MyTeamGridMenu;

import java.util.List;

/** 统计报表弹出菜单 */
public class ReportStatisticsPopup implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	/** 上下文 */
	private Activity activity;
	/** 菜单列表 */
	private List<MyTeamGridMenu> menuList;
	/** 菜单弹出框 */
	private PopupWindow popupWindow;
	/** 宫格布局 */
	private GridView gridView;
	/** 适配器 */
	private MyTeamGridAdapter adapter;
	/** 数据弹出监听 */
	private PopMenuClickListener popMenuListener;

	/**
	 * menuList is stored before initPopup because the adapter is filled from it there.
	 */
	public ReportStatisticsPopup(Activity activity, List<MyTeamGridMenu> menuList) {
		this.activity = activity;
		this.menuList = menuList;
		initPopup();
	}

	public void setOnPopMenuClickListener(PopMenuClickListener popMenuListener) {
		this.popMenuListener = popMenuListener;
	}

	/** 初始化菜单弹出框 */
	private void initPopup() {
		if (popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			LinearLayout reportMenuView = (LinearLayout) inflater.inflate(R.layout.pop_report_statistics_menu, null);
			popupWindow = new PopupWindow(reportMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setOutsideTouchable(true);// 点击外部
			popupWindow.setFocusable(true);// 获得焦点
			popupWindow.setOnDismissListener(this);
			popupWindow.setAnimationStyle(R.style.style_dialog_activity_animate);

			gridView = (GridView) reportMenuView.findViewById(R.id.gv_menu);
			adapter = new MyTeamGridAdapter(activity);
			gridView.setAdapter(adapter);
			// The list is handed over once here; this class does not refresh the grid afterwards.
			adapter.setList(menuList, true);
			gridView.setOnItemClickListener(this);
		}
	}

	/** 显示菜单弹出框 */
	public void showPop(View targetView) {
		WindowManager.LayoutParams wmlp = activity.getWindow().getAttributes();
		activity.getWindow().setAttributes(wmlp);
		popupWindow.showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams wmlp = activity.getWindow().getAttributes();
		wmlp.alpha = 1.0f;
		activity.getWindow().setAttributes(wmlp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 将菜单ID设置为点击的View
		view.setId(((MyTeamGridMenu) adapter.getItem(position)).getId());

		popupWindow.dismiss();

		if (popMenuListener != null) {
			popMenuListener.onPopMenuClick(view);
		}
	}
}

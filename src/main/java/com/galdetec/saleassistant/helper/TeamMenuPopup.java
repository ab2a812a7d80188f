/*
 * Shows a bottom-anchored team menu: a header with a staff member's avatar, name and
 * department/position, above a grid of the caller's menu items. The constructor builds the window
 * and finds the header views, and setUserInfo fills them. A grid tap stamps the cell with its
 * item's id, closes the window, and hands the cell to the listener. Closing restores the host
 * window's alpha to 1.0.
 */
package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.MyTeamGridAdapter;
import com.galdetec.saleassistant.entity.MyTeamGridMenu;
import com.galdetec.saleassistant.entity.Staff;

import java.util.List;

/** 团队菜单 */
public class TeamMenuPopup implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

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
	/** 自定义头部 */
	private TextView nameView, positionView;
	/**
	 * The header views are looked up in initPopup, which the constructor runs, so setUserInfo
	 * works on any constructed instance.
	 */
	private ImageView avatarView;

	public TeamMenuPopup(Activity activity, List<MyTeamGridMenu> menuList) {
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
			LinearLayout reportMenuView = (LinearLayout) inflater.inflate(R.layout.pop_myteam_menu, null);
			popupWindow = new PopupWindow(reportMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setOutsideTouchable(true);// 点击外部
			popupWindow.setFocusable(true);// 获得焦点
			popupWindow.setOnDismissListener(this);
			popupWindow.setAnimationStyle(R.style.style_dialog_activity_animate);

			gridView = (GridView) reportMenuView.findViewById(R.id.gv_menu);
			adapter = new MyTeamGridAdapter(activity);
			gridView.setAdapter(adapter);
			adapter.setList(menuList, true);
			gridView.setOnItemClickListener(this);

			avatarView = (ImageView) reportMenuView.findViewById(R.id.iv_staff_header);
			nameView = (TextView) reportMenuView.findViewById(R.id.tv_name);
			positionView = (TextView) reportMenuView.findViewById(R.id.tv_position);
		}
	}

	/** 显示菜单弹出框 */
	public void showPop(View targetView) {
		WindowManager.LayoutParams wmlp = activity.getWindow().getAttributes();
		activity.getWindow().setAttributes(wmlp);
		popupWindow.showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
	}

	/** 添加头部 */
	public void setUserInfo(Staff loginInfo) {
		// 头像
		if (TextUtils.isEmpty(loginInfo.getAvatar())) {
			// An empty or null avatar URL shows the default face directly; otherwise Picasso loads
			// the URL, showing the default face while loading and if loading fails.
			avatarView.setImageResource(R.drawable.default_face);
		} else {
			Picasso.with(activity).load(loginInfo.getAvatar()).error(R.drawable.default_face)
					.placeholder(R.drawable.default_face).into(avatarView);
		}

		nameView.setText(loginInfo.getRealname());
		StringBuilder sb = new StringBuilder();
		// With a department the line reads department, a double dash, then position, e.g.
		// "Sales——Manager"; without one only the position is shown.
		if (TextUtils.isEmpty(loginInfo.getDepName())) {
			sb.append(loginInfo.getPosition());
		} else {
			sb.append(loginInfo.getDepName());
			sb.append("——");
			sb.append(loginInfo.getPosition());
		}

		positionView.setText(sb.toString());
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

		// The window is dismissed before the listener runs, and with no listener a tap only closes
		// it.
		popupWindow.dismiss();

		if (popMenuListener != null) {
			popMenuListener.onPopMenuClick(view);
		}
	}
}

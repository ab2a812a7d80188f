/*
 * Presents a bottom-anchored three-item menu (add, select, cancel) in a PopupWindow as wide as the
 * stored screen width minus a 16dp margin. Every item routes to onClick, which closes the window
 * and forwards the tapped View to the registered listener, so the cancel item reaches the listener
 * too. Closing restores the host window's alpha to 1.0.
 */
package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppPreferences;

/** 相关客户菜单 */
public class RelativeCustomerPopup implements View.OnClickListener, PopupWindow.OnDismissListener {

	/** 上下文 */
	private Activity activity;
	/** 菜单弹出框 */
	private PopupWindow popupWindow;
	/** 数据弹出监听 */
	private PopMenuClickListener popMenuListener;
	/** 边距 */
	private int margin;

	public RelativeCustomerPopup(Activity activity) {
		this.activity = activity;
		// Computed before initPopup, which subtracts it from the screen width; 16dp is 32 px at
		// density 2.0.
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				activity.getResources().getDisplayMetrics());
		initPopup();
	}

	public void setOnPopMenuClickListener(PopMenuClickListener popMenuListener) {
		this.popMenuListener = popMenuListener;
	}

	/** 初始化菜单弹出框 */
	private void initPopup() {
		if (popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			LinearLayout menuView = (LinearLayout) inflater.inflate(R.layout.pop_relative_customer, null);
			popupWindow = new PopupWindow(menuView, AppPreferences.getInstance(activity).getPreferenceScreenWidth() - margin,
					LayoutParams.WRAP_CONTENT, false);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setOutsideTouchable(true);// 点击外部
			popupWindow.setFocusable(true);// 获得焦点
			popupWindow.setOnDismissListener(this);
			popupWindow.setAnimationStyle(R.style.style_dialog_activity_animate);

			menuView.findViewById(R.id.tv_add).setOnClickListener(this);
			menuView.findViewById(R.id.tv_select).setOnClickListener(this);
			// The cancel item is wired like the others, so it closes the popup through the same
			// path and the listener must ignore it if it has nothing to do.
			menuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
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
	public void onClick(View v) {
		// Dismissing first means the window is gone even when no listener is set.
		popupWindow.dismiss();
		if (popMenuListener != null) {
			popMenuListener.onPopMenuClick(v);
		}
	}
}

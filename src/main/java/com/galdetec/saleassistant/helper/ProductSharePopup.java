/*
 * Wraps a bottom-anchored share menu in a PopupWindow built once in the constructor. Each of the
 * four share buttons routes to onClick, which closes the window and then hands the tapped View to
 * the registered PopMenuClickListener, so callers tell the buttons apart by view id. Dismissal, by
 * a tap or an outside touch, restores the host window to full opacity.
 */
package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galdetec.saleassistant.R;

/** 商品分享 */
public class ProductSharePopup implements View.OnClickListener, PopupWindow.OnDismissListener {

	private Activity activity;
	/** 菜单弹出框 */
	private PopupWindow popupWindow;
	/** 数据弹出监听 */
	private PopMenuClickListener popMenuListener;

	public ProductSharePopup(Activity activity) {
		this.activity = activity;
		initPopup();
	}

	/**
	 * Can be set at any time before a tap; while it is null a tap only closes the popup.
	 */
	public void setOnPopMenuClickListener(PopMenuClickListener popMenuListener) {
		this.popMenuListener = popMenuListener;
	}

	/** 初始化菜单弹出框 */
	private void initPopup() {
		if (popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			LinearLayout shareMenuView = (LinearLayout) inflater.inflate(R.layout.pop_product_share, null);
			popupWindow = new PopupWindow(shareMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			// A background drawable is set so that outside touches and the back key can dismiss
			// the window, which older platform versions ignore without one.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setOutsideTouchable(true);// 点击外部
			popupWindow.setFocusable(true);// 获得焦点
			popupWindow.setOnDismissListener(this);
			popupWindow.setAnimationStyle(R.style.style_dialog_activity_animate);

			shareMenuView.findViewById(R.id.btn_share_wechat).setOnClickListener(this);
			shareMenuView.findViewById(R.id.btn_share_email).setOnClickListener(this);
			shareMenuView.findViewById(R.id.btn_share_message).setOnClickListener(this);
			shareMenuView.findViewById(R.id.btn_share_copy_link).setOnClickListener(this);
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
		// The window closes before the callback runs, so the listener sees it already dismissed.
		popupWindow.dismiss();
		if (popMenuListener != null) {
			popMenuListener.onPopMenuClick(v);
		}
	}
}

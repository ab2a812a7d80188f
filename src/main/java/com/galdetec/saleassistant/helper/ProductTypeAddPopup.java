/*
 * Shows a centred input popup holding a parent-type label, a child-type text field and a confirm
 * button, sized to the stored screen width minus a 16dp margin. Unlike the menu popups it wires no
 * clicks itself. Callers fetch the inner views through the getters, fill or read them, attach the
 * confirm handler and close the popup with dismissPop. Dismissal restores the host window's alpha
 * to 1.0.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppPreferences;

/** 商品分类添加 */
public class ProductTypeAddPopup implements PopupWindow.OnDismissListener {

	/** 上下文 */
	private Activity activity;
	/** 输入框弹出框 */
	private PopupWindow popupWindow;
	/** 内部组件 */
	private TextView parentTypeView;
	private EditText childTypeView;
	private Button sureButton;
	/** 边距 */
	private int margin;

	public ProductTypeAddPopup(Activity activity) {
		this.activity = activity;
		// 16dp in pixels, e.g. 48 at a density of 3.0, so a stored screen width of 1080 yields a
		// 1032-pixel-wide popup.
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				activity.getResources().getDisplayMetrics());
		// margin must be computed first because initPopup subtracts it from the screen width.
		initPopup();
	}

	/** 初始化菜单弹出框 */
	private void initPopup() {
		if (popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_product_type_add, null);
			parentTypeView = (TextView) layout.findViewById(R.id.tv_type_parent);
			childTypeView = (EditText) layout.findViewById(R.id.tv_type_child);
			sureButton = (Button) layout.findViewById(R.id.btn_sure);

			popupWindow = new PopupWindow(layout, AppPreferences.getInstance(activity).getPreferenceScreenWidth() - margin,
					LayoutParams.WRAP_CONTENT, false);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setOutsideTouchable(true);// 点击外部
			popupWindow.setFocusable(true);// 获得焦点
			popupWindow.setOnDismissListener(this);
		}
	}

	/** 显示菜单弹出框 */
	public void showPop(View targetView) {
		WindowManager.LayoutParams wmlp = activity.getWindow().getAttributes();
		activity.getWindow().setAttributes(wmlp);
		popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);
	}

	/** 取消菜单弹出框 */
	public void dismissPop() {
		// The constructor always creates the window, so this check only matters if that changes.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams wmlp = activity.getWindow().getAttributes();
		wmlp.alpha = 1.0f;
		activity.getWindow().setAttributes(wmlp);
	}

	public TextView getParentTypeView() {
		return parentTypeView;
	}

	/**
	 * Replaces only the field the getter returns; the view shown inside the popup stays the one
	 * inflated in initPopup.
	 */
	public void setParentTypeView(TextView parentTypeView) {
		this.parentTypeView = parentTypeView;
	}

	public EditText getChildTypeView() {
		return childTypeView;
	}

	public void setChildTypeView(EditText childTypeView) {
		this.childTypeView = childTypeView;
	}

	/**
	 * The confirm button has no listener from this class, so the caller must attach one to react
	 * to it.
	 */
	public Button getSureBtn() {
		return sureButton;
	}

	public void setSureBtn(Button sureButton) {
		this.sureButton = sureButton;
	}

}

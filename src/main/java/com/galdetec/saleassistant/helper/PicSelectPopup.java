/*
 * Shows a bottom popup with pick-photo, take-photo and cancel items, sized to the stored screen
 * width minus a 16dp margin. Each of the three items closes the popup and then passes the clicked
 * view to the PopMenuClickListener, which tells the items apart by that view. Closing restores the
 * activity window to full opacity.
 */
package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppPreferences;

/**
 * @ClassName PicSelectPopup
 * @Description 获取图片选择PoP弹窗
 */
public class PicSelectPopup implements View.OnClickListener, PopupWindow.OnDismissListener {

    private PopupWindow popupWindow;

    private PopMenuClickListener popMenuListener;

    private Activity activity;

    /**
     * 弹窗宽度为屏宽减去16dp
     */
    private int margin;

    public PicSelectPopup(Activity activity) {
        this.activity = activity;
        // Converts 16dp to pixels for this display; at density 3.0 that is 48 px.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        initPopupWindow();
    }

    public void setOnPopMenuClickListener(PopMenuClickListener listener) {
        this.popMenuListener = listener;
    }

    private void initPopupWindow() {
        if (popupWindow == null) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_select_pic, null);
            // The width comes from the screen width saved in AppPreferences, not from the live
            // display; 1080 minus 48 gives 1032 px.
            popupWindow = new PopupWindow(layout, AppPreferences.getInstance(activity).getPreferenceScreenWidth() - margin,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this);
            popupWindow.setAnimationStyle(R.style.style_dialog_activity_animate);
            View tvPickPhoto = layout.findViewById(R.id.tv_pick_photo);
            View tvTakePhoto = layout.findViewById(R.id.tv_take_photo);
            View tvCancel = layout.findViewById(R.id.tv_cancel);
            tvPickPhoto.setOnClickListener(this);
            tvTakePhoto.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
        }
    }

    public void showPop(View v) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(lp);
        // Anchored to the bottom of the window that holds v, with no offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {
        // Resets the window alpha to fully opaque however the popup was closed.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The popup closes first, so the listener runs after it is gone, cancel included; with no
        // listener set, a tap only closes the popup.
        popupWindow.dismiss();
        if (null != popMenuListener) {
            popMenuListener.onPopMenuClick(v);
        }
    }

}

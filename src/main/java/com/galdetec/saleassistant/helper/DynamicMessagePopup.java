/*
 * Shows a centered popup with one dynamic message's formatted time and content. The constructor
 * converts a 16dp margin to pixels, then builds the window once. Each showPop fills the two text
 * views before showing, so one instance can be reused for different messages. Dismissal resets the
 * activity window's alpha to 1.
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
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.DynamicMessage;

public class DynamicMessagePopup implements PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;
    private Activity activity;
    private int horizontalMarginPx;

    private TextView timeView, contentView;

    public DynamicMessagePopup(Activity activity) {
        this.activity = activity;
        // Converts 16dp using the display density, for example 16 × 2.0 = 32 px; the int cast
        // truncates fractions.
        horizontalMarginPx = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16, activity.getResources().getDisplayMetrics());
        buildPopup();
    }

    /**
     * 初始化PopupWindow.
     */
    private void buildPopup() {
        if (popupWindow != null) {
            return;
        }
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.pop_dynamic_message, null);

        timeView = (TextView)contentView.findViewById(R.id.tv_time);
        // The local LinearLayout shadows the contentView field, so "this." is needed to assign the
        // TextView field.
        this.contentView = (TextView)contentView.findViewById(R.id.tv_content);

        // Width is the stored screen width minus the margin, for example 1080 − 32 = 1048 px; with
        // centered gravity that leaves 16 px on each side.
        popupWindow = new PopupWindow(contentView,
                AppPreferences.getInstance(activity).getPreferenceScreenWidth() - horizontalMarginPx,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        // popupWindow是否处于焦点状态
        popupWindow.setFocusable(true);
        // 设置popupWindow销毁的监听
        popupWindow.setOnDismissListener(this);
    }

    /**
     * 弹出PopupWindow.
     *
     * @param parentView
     */
    public void showPop(View parentView, DynamicMessage dynamicMessage) {
        // Texts are set before showing, so the popup always displays the message passed in this
        // call.
        timeView.setText(com.galdetec.android.common.utils.DateUtils
                .getString(dynamicMessage.getAddTime()));
        contentView.setText(dynamicMessage.getContent());
        // The attributes are written back unchanged before showing.
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(wl);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * PopupWindow销毁后的监听.用于用户界面的恢复操作.
     */
    @Override
    public void onDismiss() {
        // 此处为恢复Activity的设置
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        float alpha = 1.0f;
        // 设置背景颜色变亮
        wl.alpha = alpha;
        activity.getWindow().setAttributes(wl);
    }
}

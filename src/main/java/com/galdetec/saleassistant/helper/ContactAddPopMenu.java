/*
 * Shows a popup menu anchored at the bottom of the activity window, with add, from, scan and
 * cancel entries. Its width is the stored screen width minus a 16 dp margin. It is built once in
 * the constructor, where the scan row can be hidden. A tap on any entry closes the popup and then
 * passes the tapped view to the registered PopMenuClickListener, which tells entries apart by view
 * id. On dismissal the activity window's alpha is set back to fully opaque.
 */
package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppPreferences;

public class ContactAddPopMenu implements OnClickListener, OnDismissListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private PopMenuClickListener listener;
    private int padding;
    private boolean showScan = true;
    
    public ContactAddPopMenu(Activity activity, boolean show) {
        this.activity = activity;
        showScan = show;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 16 dp becomes pixels for this screen; at
        // density 3.0 that is 48 px, which is taken off the popup width.
        padding = (int) TypedValue.applyDimension(1, 16, activity.getResources().getDisplayMetrics());
        initPopup();
    }
    
    public void setOnPopMenuClickListener(PopMenuClickListener listener) {
        this.listener = listener;
    }
    
    private void initPopup() {
        // The guard makes any repeat call a no-op, so the listeners are bound only once.
        if (popupWindow == null) {
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(activity).inflate(
                    R.layout.pop_contact_add, null);
            popupWindow = new PopupWindow(contentView, AppPreferences.getInstance(activity)
                    .getPreferenceScreenWidth()
                    - padding, LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable());// 此处必须添加一个背景
            // Together with the background set above, touches outside the popup close it instead
            // of being ignored.
            popupWindow.setOutsideTouchable(true);
            // The popup takes focus, so keys such as back go to it and close it.
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this);
            popupWindow.setAnimationStyle(R.style.style_dialog_activity_animate);
            contentView.findViewById(R.id.tv_contact_add).setOnClickListener(this);
            contentView.findViewById(R.id.tv_contact_from).setOnClickListener(this);
            contentView.findViewById(R.id.tv_contact_scan).setOnClickListener(this);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            // The whole lay_scan row is removed from the layout, not just its text, so no empty
            // space remains.
            if(!showScan){
                contentView.findViewById(R.id.lay_scan).setVisibility(View.GONE);
            }
        }
    }
    
    public void showPop(View v) {
        // The window attributes are read and written back unchanged before showing.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
    
    @Override
    public void onDismiss() {
        // Alpha is forced to 1.0 whatever value was set before, so the activity is never left
        // faded after the popup closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }
    
    @Override
    public void onClick(View v) {
        // The popup is closed before the listener runs, so a listener that opens another screen or
        // popup finds this one already gone.
        popupWindow.dismiss();
        if (listener != null) {
            listener.onPopMenuClick(v);
        }
    }
}

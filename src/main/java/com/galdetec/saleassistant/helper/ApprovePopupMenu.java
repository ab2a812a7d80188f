/*
 * Builds a bottom-anchored popup for one approval action, where the title text decides whether the
 * people-picker row is shown and what color the title uses. The constructor inflates and
 * configures the window once. Callers then read the advice EditText and people TextView through
 * the getters, register a listener, and call showPop. Clicks on the people row and on the confirm
 * button both arrive in onClick, which dismisses only for confirm and then forwards the click to
 * the listener. Dismissal resets the activity window's alpha to 1.
 */
package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdetec.saleassistant.R;

/**
 * Description: 审批选项PopupWindow.
 */
public class ApprovePopupMenu implements View.OnClickListener,
        PopupWindow.OnDismissListener {

    /**
     * Activity.
     */
    private Activity activity;
    /**
     * PopupWindow 对象!
     */
    private PopupWindow popupWindow;
    /**
     * 标题.
     **/
    private String title;
    /**
     * Item标题.
     **/
    private TextView titleView;
    /**
     * 确定.
     **/
    private TextView confirmView;
    /**
     * 抄送人.
     **/
    private TextView peopleView;
    /**
     * 抄送人Layout
     **/
    private LinearLayout selectPeopleLayout;
    /**
     * 审批意见.
     **/
    private EditText adviceView;

    /**
     * 监听.
     **/
    private PopMenuClickListener listener;

    /**
     * The popup is built here, so the title must be stored before buildPopup runs, because
     * buildPopup reads it for the text and the equals checks.
     */
    public ApprovePopupMenu(Activity activity, String itemName) {
        this.activity = activity;
        this.title = itemName;
        buildPopup();
    }

    /**
     * Returns the EditText found in buildPopup, so callers can read the typed approval advice when
     * confirm is forwarded to them.
     */
    public EditText getAdviceView() {
        return adviceView;
    }

    /**
     * Exposes the people TextView so callers can show the chosen person after handling its click.
     */
    public TextView getSelectPeopleView() {
        return peopleView;
    }

    /**
     * 初始化PopupWindow.
     */
    private void buildPopup() {
        // Makes repeat calls no-ops, so the layout is inflated and the listeners are attached at
        // most once per instance.
        if (popupWindow != null) {
            return;
        }
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.pop_approve_bottom_menu_option, null);
        // Width fills the parent and height wraps the content; the false focus flag here is
        // overridden by setFocusable(true) below.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        // popupWindow是否处于焦点状态
        popupWindow.setFocusable(true);
        // 设置popupWindow销毁的监听
        popupWindow.setOnDismissListener(this);
        // 设置PopupWindow的动画
        popupWindow.setAnimationStyle(R.style.style_dialog_activity_animate);
        // 输入法弹出时调整窗口大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        titleView = (TextView) contentView.findViewById(R.id.tv_option_name);
        confirmView = (TextView) contentView.findViewById(R.id.tv_ensure_approve);
        peopleView = (TextView) contentView.findViewById(R.id.tv_approve_people);
        adviceView = (EditText) contentView.findViewById(R.id.et_approve_advice);
        selectPeopleLayout = (LinearLayout) contentView.findViewById(R.id.lay_select_people);
        // Only the people view and the confirm view route clicks to onClick; taps on the title or
        // advice field do not reach the listener.
        peopleView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        titleView.setText(title);
        // The title picks a variant: "转发审批" shows the people row in blue, while "同意审批" and "拒绝审批"
        // hide it with green or red text. Any other title keeps the row visibility and text color
        // defined in the layout.
        if (title.equals("转发审批")) {
            selectPeopleLayout.setVisibility(View.VISIBLE);
            titleView.setTextColor(activity.getResources().getColor(R.color.blue));
        }
        if (title.equals("同意审批")) {
            selectPeopleLayout.setVisibility(View.GONE);
            titleView.setTextColor(activity.getResources().getColor(R.color.light_green));
        }
        if (title.equals("拒绝审批")) {
            selectPeopleLayout.setVisibility(View.GONE);
            titleView.setTextColor(activity.getResources().getColor(R.color.light_red));
        }
    }

    /**
     * 弹出PopupWindow.
     *
     * @param parentView
     */
    public void showPop(View parentView) {
        // The attributes are read and written back unchanged, so the window state is not altered
        // before showing.
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(wl);
        // 所在parentView底部显示
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * PopupWindow销毁后的监听.用于用户界面的恢复操作.
     */
    @Override
    public void onDismiss() {
        // 此处为恢复Activity的设置
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        // Restores full opacity so the activity looks normal after the popup closes.
        float alpha = 1.0f;
        // 弹出框消失后，透明度值恢复。
        wl.alpha = alpha;
        // 设置背景颜色变亮
        activity.getWindow().setAttributes(wl);
    }

    /**
     * PopupWindow点击监听
     */
    @Override
    public void onClick(View v) {
        // Confirm closes the popup before the click is forwarded, while a people-row click leaves
        // the popup open.
        if (v.getId() == R.id.tv_ensure_approve) {
            popupWindow.dismiss();
        }
        // The listener is optional; without one, confirm only dismisses and a people-row tap has
        // no effect.
        if (listener != null) {
            listener.onPopMenuClick(v);
        }
    }

    /**
     * 设置PopupWindow点击事件回调.
     *
     * @param listener
     */
    public void setOnPopMenuClickListener(PopMenuClickListener listener) {
        // Replaces any earlier listener; passing null stops forwarding.
        this.listener = listener;
    }
}

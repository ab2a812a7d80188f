/*
 * Shows a two-pane filter drop-down: the left list holds condition groups, and the right list
 * holds the conditions of the group last clicked on the left. A tap on the right toggles a
 * condition, or keeps at most one selected in a radio group, and then recounts that group's num,
 * which the left adapter shows. Clear resets every group and condition. Ensure closes the popup
 * and builds one SelectionPosition per group whose num is above zero, then hands the list to the
 * callback. The shared groups list is changed in place, so selections last between showings.
 */
package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.FilterConditionAdapter;
import com.galdetec.saleassistant.adapter.FilterConditionGroupAdapter;
import com.galdetec.saleassistant.entity.FilterConditionEntity;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;
import com.galdetec.saleassistant.entity.SelectionPosition;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * Used for inflating views, reading window attributes and building the child adapters.
     */
    private Activity activity;

    private PopupWindow popupWindow;

    private ListView leftListView;

    private ListView rightListView;

    /**
     * adapter
     */
    private FilterConditionGroupAdapter adapter;

    /**
     * 总条件列表
     */
    private List<FilterConditionGroupEntity> groups;

    /**
     * 选中的左边列表位置
     */
    private int selectedGroupPosition = 0;

    /**
     * 清空条件按钮
     */
    private Button clearButton;

    /**
     * 确定条件按钮
     */
    private Button ensureButton;

    /**
     * 回调函数
     */
    private FilterResultCallback callback;

    /**
     * 选择的结果
     */
    private List<SelectionPosition> selectedGroups;

    /**
     * groups is kept by reference, so every selection change is written into the caller's own
     * entities.
     */
    public FilterPopupWindow(Activity activity, List<FilterConditionGroupEntity> groups) {
        this.activity = activity;
        this.groups = groups;
        selectedGroups = new ArrayList<>();
        initPopupWindow();
    }

    private void initPopupWindow() {
        // The null check turns a repeated call into a no-op; only the constructor calls this.
        if (popupWindow == null) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_filter_conditions, null);
            leftListView = (ListView) layout.findViewById(R.id.lv_left);
            rightListView = (ListView) layout.findViewById(R.id.lv_right);
            clearButton = (Button) layout.findViewById(R.id.btn_clear_condition);
            ensureButton = (Button) layout.findViewById(R.id.btn_ensure_condition);
            clearButton.setOnClickListener(this);
            ensureButton.setOnClickListener(this);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // The empty background, together with outside-touchable and focusable, lets a tap
            // outside the popup or the back key close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this);
            adapter = new FilterConditionGroupAdapter(activity);
            leftListView.setAdapter(adapter);
            adapter.setList(groups, true);
            leftListView.setOnItemClickListener(this);
        }
    }

    public void showPop(View v) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(lp);
        popupWindow.showAsDropDown(v);
        // A simulated click on the remembered group refills the right list, so the popup reopens
        // on the group last viewed, or on group 0 the first time.
        leftListView.performItemClick(adapter.getView(selectedGroupPosition, null, null), selectedGroupPosition, adapter.getItemId(selectedGroupPosition));
    }

    @Override
    public void onDismiss() {
        // Sets the activity window back to full opacity whenever the popup closes, by any route.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_condition:
                clearConditions();
                break;

            case R.id.btn_ensure_condition:
                // Dismissing first means the callback runs with the popup already closed;
                // isShowing skips the call if the popup is already gone.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                confirmFilter();
                break;
            default:
                break;
        }
    }

    private void clearConditions() {
        // Clears the count and both selection flags everywhere, then clicks the current group
        // again so the right list is rebuilt from the cleared entities.
        for (FilterConditionGroupEntity group : groups) {
            group.setNum(0);
            for (FilterConditionEntity entity : group.getConditionList()) {
                entity.setChecked(false);
                entity.setRadioSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        leftListView.performItemClick(adapter.getView(selectedGroupPosition, null, null), selectedGroupPosition, adapter.getItemId(selectedGroupPosition));
    }

    private void confirmFilter() {
        // The same list object is cleared and refilled on every confirm, so a callback that keeps
        // the reference will see it change next time.
        selectedGroups.clear();
        for (int i = 0; i < groups.size(); i++) {
            // Groups are chosen by num rather than by checking flags again; updateGroupNum keeps
            // num current. For example, if group 1 has conditions 0 and 3 selected, the result
            // holds group 1 with children [0, 3].
            if (groups.get(i).getNum() > 0) {
                SelectionPosition group = new SelectionPosition();
                group.setGroupPosition(i);
                List<Integer> childs = new ArrayList<Integer>();
                group.setChildPositions(childs);
                List<FilterConditionEntity> entities = groups.get(i).getConditionList();
                for (int j = 0; j < entities.size(); j++) {
                    if (entities.get(j).isChecked() || entities.get(j).isRadioSelected()) {
                        childs.add(j);
                    }
                }
                selectedGroups.add(group);
            }
        }
        // With no callback set, the result is built but neither delivered nor logged.
        if (callback != null) {
            callback.returnFilterResult(selectedGroups);
            Logger.json(JSON.toJSONString(selectedGroups));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so parent tells which pane was clicked.
        if (parent == leftListView) {
            // 记录已点击的左边列表的位置
            selectedGroupPosition = position;
            updateGroupChecked();
            FilterConditionGroupEntity group = (FilterConditionGroupEntity) adapter.getItem(position);
            // A fresh child adapter is made on every left click, with its radio mode taken from
            // the group.
            FilterConditionAdapter childAdapter = new FilterConditionAdapter(activity, group.isChildConditionRadio());
            rightListView.setAdapter(childAdapter);
            childAdapter.setList(group.getConditionList(), true);
            // The right listener is set here, so right-pane clicks are handled only after a group
            // has been opened.
            rightListView.setOnItemClickListener(this);
        } else if (parent == rightListView) {
            // Right positions index the group at selectedGroupPosition, which is the group the
            // right list is showing.
            FilterConditionGroupEntity group = (FilterConditionGroupEntity) adapter.getItem(selectedGroupPosition);
            if (group.isChildConditionRadio()) {
                selectRadioCondition(group.getConditionList(), position);
            } else {
                FilterConditionEntity entity = (FilterConditionEntity) group.getConditionList().get(position);
                entity.setChecked(!entity.isChecked());
            }
            ((FilterConditionAdapter) rightListView.getAdapter()).notifyDataSetChanged();
            // Recounts so that the left adapter shows this group's new number.
            updateGroupNum();
        }
    }

    /**
     * 单选条目唯一选中
     * 
     * @param entities 列表
     * @param position 选中位置
     */
    private void selectRadioCondition(List<FilterConditionEntity> entities, int position) {
        // Tapping the selected item clears it, so a radio group holds zero or one selection. If
        // item 2 is selected, tapping 2 leaves none, and tapping 4 selects 4 and clears 2.
        for (int j = 0; j < entities.size(); j++) {
            FilterConditionEntity entity = entities.get(j);
            if (j == position) {
                entity.setRadioSelected(!entity.isRadioSelected());
            } else {
                entity.setRadioSelected(false);
            }
        }
    }

    /**
     * Flags only the current group as checked, for the left adapter to mark.
     */
    private void updateGroupChecked() {
        for (int i = 0; i < groups.size(); i++) {
            if (i == selectedGroupPosition) {
                groups.get(i).setChecked(true);
            } else {
                groups.get(i).setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts both checked and radio-selected flags, so it works for either kind of group.
     */
    private void updateGroupNum() {
        FilterConditionGroupEntity group = (FilterConditionGroupEntity) adapter.getItem(selectedGroupPosition);
        int num = 0;
        for (FilterConditionEntity entity : group.getConditionList()) {
            if (entity.isChecked() || entity.isRadioSelected()) {
                num++;
            }
        }
        group.setNum(num);
        adapter.notifyDataSetChanged();
    }

    /**
     * Can be set at any time after construction; confirmFilter reads it on each confirm.
     */
    public void setFilterResultCallBack(FilterResultCallback callback) {
        this.callback = callback;
    }
}

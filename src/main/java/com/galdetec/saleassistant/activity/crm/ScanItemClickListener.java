/*
 * Applies the option picked from the bottom list shown after a card scan in
 * ContactAddFromScanActivity, and stores the choice as a 1-based importantDegree.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * 扫描完成后底部弹出选择如何使用扫结果的事件监听器
 */
class ScanItemClickListener implements AdapterView.OnItemClickListener {

    final ContactAddFromScanActivity activity;
    final ArrayAdapter adapter;

    ScanItemClickListener(ContactAddFromScanActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        activity.individualView.setText((CharSequence) adapter.getItem(position));
        // Positions start at 0, so tapping the second row (position 1) gives importantDegree 2.
        activity.importantDegree = position + 1;

        // 选第二项时：公司内容移入备注，姓名内容移入公司
        if (activity.importantDegree == 2) {
            // Memo is filled from company before company is overwritten with the name; the other
            // order would lose the company text.
            activity.memoEdit.setText(activity.companyEdit.getText().toString());
            activity.companyEdit.setText(activity.nameEdit.getText().toString());
        }
    }
}

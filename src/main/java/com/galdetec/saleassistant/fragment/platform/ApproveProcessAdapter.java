/*
 * Renders each approval process step as a list row showing its formatted time, its content and an
 * optional remarks line.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.BaseListAdapter;
import com.galdetec.saleassistant.entity.approve.ApproveProcess;

class ApproveProcessAdapter extends BaseListAdapter<ApproveProcess> {
	final ApproveProcessFragment fragment;

	public ApproveProcessAdapter(ApproveProcessFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so each row
		// starts with the remarks view visible and hiding it below cannot carry over to other
		// rows.
		View view = inflater.inflate(R.layout.item_approve_process_list, null);

		TextView tvApproveProcessTime = (TextView) view.findViewById(R.id.tv_approve_process_time);
		TextView tvApproveProcessContent = (TextView) view.findViewById(R.id.tv_approve_process_content);
		TextView tvApproveProcessRemarks = (TextView) view.findViewById(R.id.remarks_textView);

		// The item is read through the fragment's adapter field, which holds this same adapter
		// once the fragment has assigned it, so rows can only be drawn after that assignment.
		ApproveProcess obj = (ApproveProcess) fragment.adapter.getItem(position);
		tvApproveProcessTime.setText(DateUtils.getString(obj.getAddTime(), DateUtils.DATE_TIME_FORMAT));
		String remarks = obj.getAdvice();
		// Remarks get a prefix only when StringUtils.isEmpty(remarks, true) says they are present;
		// otherwise the view is set to GONE so it takes no space rather than showing blank.
		if (!StringUtils.isEmpty(remarks, true)) {
			tvApproveProcessRemarks.setText("备注：" + remarks);
		} else {
			tvApproveProcessRemarks.setVisibility(View.GONE);
		}
		tvApproveProcessContent.setText(obj.getContent());

		return view;
	}
}

/*
 * Binds approval records to list rows, setting the name from the type and the time, message,
 * status label and status background from the status code. Status labels come from the caller and
 * type names from a string-array resource loaded once in the constructor; both are read by
 * position on each bind.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.approve.Approval;

public class ApprovalListAdapter extends BaseListAdapter<Approval> {

	/**
	 * Type names in resource order; type 1 reads index 0, up to type 6 at index 5.
	 */
	private String[] typeNames;
	/**
	 * Status backgrounds in status order: status 1 uses index 0, status 4 index 3.
	 */
	private int[] statusIcons = {
			R.drawable.selector_approve_init,
			R.drawable.selector_approve_agree,
			R.drawable.selector_approve_reject,
			R.drawable.selector_approve_disable
	};

	/**
	 * Caller-supplied labels read at status minus one, so the array needs an entry for every
	 * status shown.
	 */
	private String[] statusLabels;

	public ApprovalListAdapter(Context context, String[] statusLabels) {
		super(context);
		this.statusLabels = statusLabels;
		typeNames = context.getResources().getStringArray(R.array.approve_type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApprovalViewHolder holder;
		if(convertView == null){
			holder = new ApprovalViewHolder(this);
			convertView = inflater.inflate(R.layout.item_send_approve_list, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_header);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder = (ApprovalViewHolder) convertView.getTag();
		}

		Approval approve = (Approval) getItem(position);
		// Status 1 shows who the approval waits on: the approver field is parsed as JSON and its
		// "name" entry used, or an empty name if that key is absent. Statuses 2 to 4 show a fixed
		// message instead, with the time set the same way.
		if (approve.getStatus() == 1) {
			JSONObject approver = JSON.parseObject(approve.getApprover());
			String approverName = "";
			if (approver.containsKey("name")) {
				approverName = approver.getString("name");
			}
			holder.timeView.setText(DateUtils.getString(Integer.valueOf(approve.getAddTime()), DateUtils.FORMAT_APPROVE_TIME));
			holder.contentView.setText("等待" + approverName + "审批");
		}else if (approve.getStatus() == 2) {
			holder.timeView.setText(DateUtils.getString(Integer.valueOf(approve.getAddTime()), DateUtils.FORMAT_APPROVE_TIME));
			holder.contentView.setText("审批已经通过");
		}else if (approve.getStatus() == 3) {
			holder.timeView.setText(DateUtils.getString(Integer.valueOf(approve.getAddTime()), DateUtils.FORMAT_APPROVE_TIME));
			holder.contentView.setText("审批已经中止");
		}else if (approve.getStatus() == 4) {
			holder.timeView.setText(DateUtils.getString(Integer.valueOf(approve.getAddTime()), DateUtils.FORMAT_APPROVE_TIME));
			holder.contentView.setText("审批已经撤回");
		}

		// Types 1 to 6 take their name from the resource array; any other type, including 0, falls
		// back to the name carried on the record.
		if(approve.getType() > 0 && approve.getType() < 7){
			holder.nameView.setText(typeNames[approve.getType() - 1]);
		}else {
			holder.nameView.setText(approve.getTypeName());
		}

		// Both lookups use status minus one, so the status must be 1 to 4 to stay inside the four
		// icons; status 2 reads index 1.
		holder.statusView.setText(statusLabels[approve.getStatus() - 1]);
		holder.statusView.setBackgroundResource(statusIcons[approve.getStatus() - 1]);

		return convertView;
	}

}

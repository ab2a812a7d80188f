/*
 * Builds an AlertDialog that asks the user to confirm sending an item, with a message chosen by
 * the item's runtime type. The constructor picks the text and builds the dialog right away, so
 * showDialog can be called straight after construction. The caller registers a
 * DialogPositiveListener, and ConfirmClickListener reads it from the package-private
 * positiveListener field when the positive button is pressed. The negative button only dismisses.
 */
package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.entity.approve.Approval;

public class ConfirmSendDialog {

	/**
	 * ConfirmClickListener reads this field at click time, so a listener set after the dialog is
	 * built is still used, as long as it is set before the click.
	 */
	DialogPositiveListener positiveListener;
	
	private String message;
	
	private AlertDialog alertDialog;
	
	private AlertDialog.Builder builder;
	
	/**
	 * The instanceof checks are independent. Two types get fixed labels, the others get their
	 * name, title or content. An object of any type not listed leaves message null.
	 */
	public ConfirmSendDialog(Context context, Object object) {
		if(object instanceof WorkReportEntity){
			message = ((WorkReportEntity) object).getTitle();
		}
		if(object instanceof CustomerVisit){
			CustomerVisit cv = (CustomerVisit) object;
			message = "客户拜访";
		}
		if(object instanceof ContractEntity){
			ContractEntity cv = (ContractEntity) object;
			message = cv.getName();
		}
		if(object instanceof SaleOpportunity){
			SaleOpportunity cv = (SaleOpportunity) object;
			message = cv.getName();
		}
		if(object instanceof Approval){
			Approval cv = (Approval) object;
			message = "审批";
		}
		if(object instanceof Customer){
			Customer cv = (Customer) object;
			message = cv.getName();
		}
		if(object instanceof TaskEntity){
			TaskEntity cv = (TaskEntity) object;
			message = cv.getContent();
		}
		if(object instanceof ScheduleEntity){
			ScheduleEntity cv = (ScheduleEntity) object;
			message = cv.getContent();
		}
		// Runs only after message is chosen, because buildDialog copies the text into the dialog
		// once and never refreshes it.
		buildDialog(context);
	}

	/**
	 * 构建对话框样式
	 * 
	 * @param context
	 */
	private void buildDialog(Context context) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle("是否确认发送？");
		builder.setMessage("你将发送“" + message + "”");
		builder.setNegativeButton("取消", new DismissClickListener(this));
		builder.setPositiveButton("确定", new ConfirmClickListener(this));
		alertDialog = builder.create();
	}

	/**
	 * 显示对话框
	 */
	public void showDialog() {
		// The isShowing check means calling this again while the dialog is open does nothing.
		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
	}
	
	/**
     * 确定按钮点击事件
     * @param listener
     *
     */
    public void  setOnDialogPositiveButtonClickListener(DialogPositiveListener listener){
        this.positiveListener = listener;
    }
}

/*
 * Callback that ConfirmClickListener invokes when the confirm dialog's positive button is pressed.
 */
package com.galdetec.saleassistant.widget;

public interface DialogPositiveListener {

/**
	 * 确定按钮点击
     */
    void onDialogPositiveButtonClick();
	
}

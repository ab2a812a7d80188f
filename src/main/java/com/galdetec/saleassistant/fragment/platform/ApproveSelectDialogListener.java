/*
 * Completes select mode when the dialog's positive button is pressed. The chosen approval is put
 * into a result intent under "businessData" and set as RESULT_OK on the fragment's activity. That
 * activity is then finished.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

class ApproveSelectDialogListener implements DialogPositiveListener {

	final ApproveReceivedListFragment projectFragment;

	final Approval obj;

	ApproveSelectDialogListener(ApproveReceivedListFragment projectFragment,
			Approval obj) {
		this.projectFragment = projectFragment;
		this.obj = obj;
	}

	@Override
	public void onDialogPositiveButtonClick() {
		Intent is = new Intent();
		is.putExtra("businessData", obj);
		projectFragment.getActivity().setResult(Activity.RESULT_OK, is);
		projectFragment.getActivity().finish();
	}

}

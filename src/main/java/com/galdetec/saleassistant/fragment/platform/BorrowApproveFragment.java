/*
 * Shows the loan amount of the Approval from the "approval" argument in an editable field
 * prefilled with two decimals, and lets the caller read the edited value back through
 * getBorrowMoney once the view exists.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.text.DecimalFormat;

/**
 * 功能:审核借款
 */
public class BorrowApproveFragment extends BaseFragment {

	private Approval approval;

	private EditText moneyInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle rgument = getArguments();
		if (rgument != null) {
			approval = rgument.getParcelable("approval");
		}
	}

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_borrow_approve, null);
		moneyInput = (EditText) fragmentView.findViewById(R.id.tv_approve_borrow_money);

		if (approval != null) {
			moneyInput.setText(new DecimalFormat("0.00").format(approval.getMoney()));
		}
		return fragmentView;

	}

	/**
	 * 获取借款金额
	 */
	public Double getBorrowMoney() {
		Double money;
		// Returns null after a toast when the field is empty or not a number, so callers must
		// check for null; e.g. "12.5" gives 12.5 and "abc" gives null.
		if (TextUtils.isEmpty(moneyInput.getText().toString().trim())) {
			toaster.showToast("请输入借款额");
			money = null;
		}else{
			try {
				money = Double.valueOf(moneyInput.getText().toString().trim());
			} catch (NumberFormatException e) {
				toaster.showToast("请输入借款额");
				money = null;
			}
		}
		return money;

	}
}

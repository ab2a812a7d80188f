/*
 * Shows the loan amount of the Approval passed in the "approval" argument as read-only text.
 * onCreate reads the argument and showBorrowMoney formats it while the view is built; without an
 * approval the layout's own text stays.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.text.DecimalFormat;

/**
 * 功能:审批借款内容页面
 */
public class BorrowApproveContentFragment extends BaseFragment {

	private Approval approval;

	private TextView moneyText;   //借款金额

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
		fragmentView = inflater.inflate(R.layout.fragment_borrow_approve_content, null);
		showBorrowMoney();
		return fragmentView;

	}

	/**
	 * 显示借款金额
	 */
	private void showBorrowMoney() {
		moneyText = (TextView) fragmentView.findViewById(R.id.tv_approve_borrow_money);

		if (approval != null) {
			// Two fixed decimals go into the product_money_format string, followed by 元: a money
			// of 1234.5 becomes "1234.50" before formatting.
			moneyText.setText(String.format(resources.getString(R.string.product_money_format), new DecimalFormat("0.00").format(approval.getMoney())) + "元");
		}
	}
}

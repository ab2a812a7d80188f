/*
 * Turns a percentage typed in one payment row into that row's amount. On each change it reloads
 * the contract amount from ContractAddActivity into the fragment and stops with a toast if that
 * amount is not positive. It then parses the text, treating empty or invalid input as 0, caps it
 * at 100, and writes the amount rounded to two decimals. setView must supply the row before the
 * watcher is attached.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContractAddActivity;
import com.galdetec.saleassistant.widget.BaseTextWatcher;

import java.math.BigDecimal;

/** 回款百分比选择 */
class PaymentAmountWatcher extends BaseTextWatcher {
  final ContractAddBackMoneyFragment fragment;
  
  
   PaymentAmountWatcher(final ContractAddBackMoneyFragment fragment) {
    this.fragment = fragment;
  }
  
  
  @Override
  public void afterTextChanged(Editable s) {
    this.fragment.contractAmount = ((ContractAddActivity)
        this.fragment.getActivity()).getContractAmount();

    if (this.fragment.contractAmount <= 0) {
      this.fragment.toaster.showToast("请先填写合同金额");
    } else {
      double amount = 0;
      if (!TextUtils.isEmpty(s.toString())) {
        try {
          amount = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
          amount = 0;
        }
      }
      this.fragment.currentLayout = (LinearLayout) mView;
      EditText etView = (EditText) this.fragment.currentLayout.findViewById(R.id.et_payment_amount);

      if (amount > 100) { // 不能超过100%
        this.fragment.toaster.showToast("回款额度不能大于100%");
        EditText tvPercent = (EditText) this.fragment.currentLayout
            .findViewById(R.id.tv_payment_percent);
        // Resetting the text to 100 fires this watcher again, which writes the full amount; the
        // outer call then writes the same value.
        tvPercent.setText(String.valueOf(100));
        amount = 100;
      }

      // Amount = percent × contract / 100, rounded half-up to two decimals. For example, 33.333 of
      // 10000 gives 3333.3, which is written as 3333.30.
      BigDecimal tempAmount = BigDecimal.valueOf(amount * this.fragment.contractAmount / 100)
          .setScale(2, BigDecimal.ROUND_HALF_UP);
      etView.setText(tempAmount.toPlainString());
    }
  }
}

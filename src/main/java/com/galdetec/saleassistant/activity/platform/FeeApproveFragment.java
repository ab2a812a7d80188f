/*
 * Collects the fee part of an approval form: a related business (an opportunity, a contract or a
 * customer) and an amount. Arguments may supply an existing Fee and Approval, which prefill the
 * business label and the money field. Tapping the business field opens a picker whose result
 * replaces the fee. The hosting screen reads the form back through wrapFee and getFeeMoney, and
 * each of these toasts and returns null when its input is missing.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.Fee;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.text.DecimalFormat;

public class FeeApproveFragment extends BaseFragment implements View.OnClickListener {
  private TextView businessView;
  private EditText moneyView;
  /**
   * Both are set only from the arguments and either may be null; fee is later replaced by each
   * picker result.
   */
  private Approval approval;
  private Fee fee;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      fee = bundle.getParcelable("fee");
      approval = bundle.getParcelable("approval");
    }
  }
  
  @Override
  public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // initViews must run before bindData so the prefill has views to write into.
    fragmentView = inflater.inflate(R.layout.fragment_fee_approve, null);
    initViews();
    bindData();
    return fragmentView;
  }
  
  private void initViews() {
    businessView = (TextView) fragmentView.findViewById(R.id.tv_approve_fee_business);
    businessView.setOnClickListener(this);
    moneyView = (EditText) fragmentView.findViewById(R.id.tv_approve_fee_money);
  }
  
  @Override
  public void onClick(View v) {
    Intent intent = null;
    switch(v.getId()) {
      case R.id.tv_approve_fee_business:
        intent = new Intent(getActivity(), ApproveRelativeBusinessActivity.class);
        // Request code 1058 routes the picker's result to the matching case in onActivityResult.
        startActivityForResult(intent, 1058);
        break;
    }
  }
  
  private void bindData() {
    // The prefill needs both objects. When more than one name is set, the later checks overwrite
    // the earlier ones, so an opportunity name beats a customer name, which beats a contract name.
    if (fee != null && approval != null) {
      if (!TextUtils.isEmpty(fee.getContractName())) {
        businessView.setText(fee.getContractName());
      }
      if (!TextUtils.isEmpty(fee.getCustomerName())) {
        businessView.setText(fee.getCustomerName());
      }
      if (!TextUtils.isEmpty(fee.getOpportunityName())) {
        businessView.setText(fee.getOpportunityName());
      }
      // The money is shown with exactly two decimals, so 12.5 becomes "12.50".
      DecimalFormat df =  new DecimalFormat("0.00");
      moneyView.setText(df.format(approval.getMoney()));
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    getActivity();
    if (resultCode == Activity.RESULT_OK && data != null) {
      switch(requestCode) {
        case 1058:
          Parcelable bus = data.getParcelableExtra("business");
          // Each pick starts a fresh Fee that holds only the chosen item's id, plus the name for a
          // customer. A parcel of any other type leaves an empty Fee and the label unchanged.
          fee = new Fee();
          if (bus instanceof SaleOpportunity) {
            SaleOpportunity opportunity = (SaleOpportunity) bus;
            businessView.setText(opportunity.getName());
            fee.setOpportunityId(opportunity.getId());
          } else if (bus instanceof ContractEntity) {
            ContractEntity contract = (ContractEntity) bus;
            businessView.setText(contract.getName());
            fee.setContractId(contract.getId());
          } else if (bus instanceof Customer) {
            Customer customer = (Customer) bus;
            businessView.setText(customer.getName());
            fee.setCustomerId(customer.getId());
            fee.setCustomerName(customer.getName());
          }
          break;
      }
    }
  }
  
  /**
   * Returns the current fee, or null after a toast when none was supplied or picked.
   */
  public Fee wrapFee() {
    if (fee == null) {
      toaster.showToast("请选择相关业务");
    }
    return fee;
  }
  
  /**
   * Returns null after a toast on blank or non-numeric input.
   */
  public Double getFeeMoney() {
    Double money = null;
    if (TextUtils.isEmpty(moneyView.getText().toString().trim())) {
      toaster.showToast("请输入费用金额");
    } else {
      try {
        // The text is trimmed, so " 8.5 " parses to 8.5; anything Double.valueOf accepts, such as
        // "1e3" (1000.0), passes too.
        money = Double.valueOf(moneyView.getText().toString().trim());
      } catch (NumberFormatException e) {
        toaster.showToast("请输入费用金额");
        money = null;
      }
    }
    return money;
  }

}

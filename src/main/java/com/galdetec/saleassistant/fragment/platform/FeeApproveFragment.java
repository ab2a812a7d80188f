/*
 * Read-only fragment showing a fee approval's business name and amount. onCreate pulls the "fee"
 * and "approval" parcelables from the arguments, and initFragmentView then inflates the layout,
 * finds both text views and fills them.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.Fee;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.text.DecimalFormat;

/**
 * 报销申请的详细内容
 */
public class FeeApproveFragment extends BaseFragment {

    private Fee fee;
    private Approval approval;

    private TextView businessView;
    private TextView moneyView;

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
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_fee_approve_content,
                null);
        initViews();
        bindData();
        return fragmentView;
    }

    private void initViews() {
        businessView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_fee_business);
        moneyView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_fee_money);
    }

    private void bindData() {
        // Nothing is bound unless both parcelables arrived; otherwise the views keep their layout
        // text.
        if (fee != null && approval != null) {
            // The three checks run in order and each overwrites the last. The opportunity name
            // therefore wins over the customer name, which wins over the contract name. When all
            // three are empty the view is left untouched.
            if (!TextUtils.isEmpty(fee.getContractName())) {
                businessView.setText(fee.getContractName());
            }
            if (!TextUtils.isEmpty(fee.getCustomerName())) {
                businessView.setText(fee.getCustomerName());
            }
            if (!TextUtils.isEmpty(fee.getOpportunityName())) {
                businessView.setText(fee.getOpportunityName());
            }
            // Always two decimals, e.g. 1234.5 becomes "1234.50". The result is then placed into
            // the product money format string and suffixed with 元.
            DecimalFormat df = new DecimalFormat("0.00");
            String money = df.format(approval.getMoney());
            moneyView.setText(String.format(
                    resources.getString(R.string.product_money_format), money)
                    + "元");
        }
    }

}

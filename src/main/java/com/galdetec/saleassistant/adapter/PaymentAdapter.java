/*
 * Displays the payment entries of a contract as rows showing percent, amount, status and estimated
 * date. getView reuses a PaymentHolder stored in the row's tag. It maps the numeric status onto a
 * fixed array of status names.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Payment;

import java.text.DecimalFormat;

/**
 * 回款适配器
 */
public class PaymentAdapter extends BaseListAdapter<Payment> {
    // 回款状态
    private String[] statusNames = {"未收款", "已收款", "应收款"};

    /**
     * 回款适配器
     *
     * @param context 上下文
     */
    public PaymentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentHolder holder;
        if (convertView == null) {
            holder = new PaymentHolder(this);
            convertView = inflater.inflate(R.layout.item_contract_detail_back_list, null);
            holder.percentView = (TextView) convertView.findViewById(R.id.tv_payment_percent);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_payment_amount);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_payment_status);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_payment_time);
            convertView.setTag(holder);
        } else {
            holder = (PaymentHolder) convertView.getTag();
        }
        // The "#.00" pattern keeps two decimals but no leading zero, so 12 prints as "12.00" and
        // 0.5 as ".50".
        DecimalFormat formatter = new DecimalFormat("#.00");

        Payment payment = (Payment) getItem(position);
        double paymentAmount = payment.getAmount().doubleValue();
        holder.percentView.setText(payment.getPercent());
        holder.amountView.setText(formatter.format(paymentAmount));
        // Status n selects statusNames[n - 1], so 1, 2 and 3 give 未收款, 已收款 and 应收款. Only statuses
        // 1 to 3 have an entry, and 0 or below falls back to 未收款.
        if (payment.getStatus().intValue() > 0) {
            holder.statusView.setText(statusNames[payment.getStatus().intValue() - 1]);
        } else {
            holder.statusView.setText("未收款");
        }
        holder.timeView.setText(DateUtils.getDateString(payment.getEstimateTime().intValue()));
        return convertView;
    }


}

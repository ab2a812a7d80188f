/*
 * Fills one row per PerformanceEntity with a period title and, for both contract and payment, the
 * target, the completed amount and the completed percentage. The type given at construction picks
 * the title format, and all format strings are read from resources once in the constructor, so
 * getView only has to format values.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.PerformanceEntity;
import com.galdetec.saleassistant.helper.AmountFormatter;

import java.math.BigDecimal;

public class PerformanceAdapter extends BaseListAdapter<PerformanceEntity> {

    private Resources resources;
    /**
     * 2 selects the season title and 3 the month title; with any other value getView does not set
     * the title text.
     */
    private int type;
    private String monthTip;
    private String seasonTip;
    private String contractTargetFormat;
    private String contractFinishFormat;
    private String paymentTargetFormat;
    private String paymentFinishFormat;

    public PerformanceAdapter(Context context, int type) {
        super(context);
        this.resources = context.getResources();
        this.type = type;

        monthTip = resources.getString(R.string.performance_month_tip);
        seasonTip = resources.getString(R.string.performance_season_tip);
        contractTargetFormat = resources.getString(R.string.performance_contract_target_num);
        contractFinishFormat = resources.getString(R.string.performance_contract_finish_num);
        paymentTargetFormat = resources.getString(R.string.performance_payment_target_num);
        paymentFinishFormat = resources.getString(R.string.performance_payment_finish_num);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PerformanceViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PerformanceViewHolder(this);
            convertView = inflater.inflate(R.layout.item_performance_manage_list, null);

            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.contractTargetText = (TextView) convertView.findViewById(R.id.tv_contract_target);
            viewHolder.contractFinishText = (TextView) convertView.findViewById(R.id.tv_contract_finish);
            viewHolder.contractPercentText = (TextView) convertView.findViewById(R.id.tv_contract_percent);
            viewHolder.paymentTargetText = (TextView) convertView.findViewById(R.id.tv_payment_target);
            viewHolder.paymentFinishText = (TextView) convertView.findViewById(R.id.tv_payment_finish);
            viewHolder.paymentPercentText = (TextView) convertView.findViewById(R.id.tv_payment_percent);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PerformanceViewHolder) convertView.getTag();
        }

        PerformanceEntity performance = this.getItem(position);

        // 根据类型处理
        if (type == 2) {
            viewHolder.titleText.setText(String.format(seasonTip, performance.getNum()));
        } else if (type == 3) {
            viewHolder.titleText.setText(String.format(monthTip, performance.getNum()));
        }
        viewHolder.contractTargetText.setText(String.format(contractTargetFormat, AmountFormatter.formatAmount(performance.getContractAmount())));
        // Completed amounts below zero (compareTo returns -1) are shown as a formatted zero, while
        // the target is shown as it is.
        viewHolder.contractFinishText.setText(String.format(contractFinishFormat, performance.getContractFinish().compareTo(BigDecimal.ZERO) == -1 ? AmountFormatter.formatAmount(BigDecimal.ZERO) : AmountFormatter.formatAmount(performance.getContractFinish())));
        // The percentage is computed only when the target truncates to a nonzero int, which also
        // keeps the division away from zero; a target of 0.5 therefore shows 0%.
        if ((int)performance.getContractAmount().doubleValue() != 0){
            // Completed times 100 over target, truncated: 2500 of 10000 gives 25 and 1 of 3 gives
            // 33; negative results clamp to 0, and values above 100 are kept, e.g. 125.
            int contractPercent = (int) (performance.getContractFinish().doubleValue() * 100 / performance.getContractAmount().doubleValue());
            contractPercent = contractPercent < 0 ? 0 : contractPercent;
            viewHolder.contractPercentText.setText(contractPercent + "%");
        }else{
            viewHolder.contractPercentText.setText("0%");
        }


        // Payment figures follow the same rules as contract figures: a negative completed amount
        // shows as zero, and the percentage needs a target whose int part is nonzero.
        viewHolder.paymentTargetText.setText(String.format(paymentTargetFormat, AmountFormatter.formatAmount(performance.getPaymentAmount())));
        viewHolder.paymentFinishText.setText(String.format(paymentFinishFormat, performance.getPaymentFinish().compareTo(BigDecimal.ZERO) == -1 ? AmountFormatter.formatAmount(BigDecimal.ZERO) : AmountFormatter.formatAmount(performance.getPaymentFinish())));
        if((int)performance.getPaymentAmount().doubleValue() != 0) {
            int paymentPercent = (int) (performance.getPaymentFinish().doubleValue() * 100 / performance.getPaymentAmount().doubleValue());
            paymentPercent = paymentPercent < 0 ? 0 : paymentPercent;
            viewHolder.paymentPercentText.setText(paymentPercent+"%");
        }else {
            viewHolder.paymentPercentText.setText("0%");
        }
        return convertView;
    }

}

/*
 * Backs an expandable list of advance payments. Each PaymentBundle is a group headed by its tag,
 * and its Payment entries are the children. Group and child rows reuse recycled views through
 * PaymentViewHolder tags. Child rows show the amount, a status text, the estimated end date and
 * the contract, customer and staff names. A tap on a child's status text goes through
 * PaymentStatusClickListener to the listener set by setOnChangePaymentStatusListener, carrying the
 * group and child positions. setPaymentGroups replaces the whole group list and clear empties it.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Payment;
import com.galdetec.saleassistant.entity.PaymentBundle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 预收款列表适配器.
 *
 */
public class PaymentExpandableAdapter extends BaseExpandableListAdapter {


    /**
     * Taken from the constructor's context to read the money unit string appended to amounts.
     */
    private Resources resources;

    /* 列表视图的布局填充器 */
    private LayoutInflater inflater;

    /* 预收款组列表 */
    private List<PaymentBundle> paymentGroups;

    /**
     * Package-private so each PaymentStatusClickListener reads the current listener when clicked;
     * null means taps do nothing.
     */
    OnChangePaymentStatusListener changeListener;

    /**
     * 构造方法.
     *
     * @param context 上下文来自页面
     */
    public PaymentExpandableAdapter(Context context) {
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        // Starts empty, so every count is 0 until data is set.
        paymentGroups = new ArrayList<PaymentBundle>();
    }

    @Override
    public int getGroupCount() {
        return paymentGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws for a position past the group list; valid positions are below getGroupCount.
        return paymentGroups.get(groupPosition).getPaymentListSize();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return paymentGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return paymentGroups.get(groupPosition).getPayment(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group: the first child of every group gets 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        PaymentViewHolder viewHolder;
        // No recycled row: inflate one and store its holder as the tag. Only groupText is filled
        // in this holder.
        if (null == convertView) {
            viewHolder = new PaymentViewHolder(this);
            convertView = inflater.inflate(R.layout.group_payment_list,
                    null);
            viewHolder.groupText = (TextView) convertView
                    .findViewById(R.id.payment_list_group_text);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder as the tag.
            viewHolder = (PaymentViewHolder) convertView.getTag();
        }

        PaymentBundle paymentBundle = paymentGroups.get(groupPosition);
        // Rebinds on every call, because a recycled row still shows the previous group's tag.
        viewHolder.groupText.setText(paymentBundle.getTag());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        PaymentViewHolder viewHolder;
        // Same reuse scheme as group rows; here the six child fields are looked up and groupText
        // stays null.
        if (null == convertView) {
            viewHolder = new PaymentViewHolder(this);
            convertView = inflater.inflate(R.layout.child_payment_list,
                    null);
            viewHolder.amountText = (TextView) convertView
                    .findViewById(R.id.payment_amount);
            viewHolder.statusText = (TextView) convertView
                    .findViewById(R.id.payment_status);
            viewHolder.endTimeText = (TextView) convertView
                    .findViewById(R.id.payment_end_time);
            viewHolder.contractNameText = (TextView) convertView
                    .findViewById(R.id.contract_name);
            viewHolder.customerNameText = (TextView) convertView
                    .findViewById(R.id.customer_name);
            viewHolder.staffNameText = (TextView) convertView
                    .findViewById(R.id.tv_staff_name);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (PaymentViewHolder) convertView.getTag();
        }

        Payment payment = paymentGroups.get(groupPosition).getPayment(childPosition);
        // Two fixed decimals: an amount of 1500 shows as "1500.00" followed by the unit string,
        // and 3.456 shows as "3.46".
        DecimalFormat df = new DecimalFormat("0.00");
        viewHolder.amountText.setText(df.format(payment.getAmount()) + resources.getString(R.string.predict_money_unit));
        // getStatus() must be non-null because equals is called on it. Only 1, 2 and 3 set a text,
        // so any other value clears the text left by a recycled row.
        if (payment.getStatus().equals(1)) {
            viewHolder.statusText.setText("未收款");
        } else if (payment.getStatus().equals(2)) {
            viewHolder.statusText.setText("已收款");
        } else if (payment.getStatus().equals(3)) {
            viewHolder.statusText.setText("应收款");
        } else {
            viewHolder.statusText.setText("");
        }
        // getEstimateTime() must be non-null; its value is narrowed to int before DateUtils
        // formats it.
        viewHolder.endTimeText.setText(DateUtils.getDateString(payment.getEstimateTime().intValue()));
        viewHolder.contractNameText.setText(payment.getContractName());
        viewHolder.customerNameText.setText(payment.getCustomerName());
        viewHolder.staffNameText.setText(payment.getStaffName());

        // A new listener is set on each bind, so a recycled status view reports the positions of
        // the child it now shows.
        viewHolder.statusText.setOnClickListener(new PaymentStatusClickListener(this, groupPosition, childPosition));


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows reach the list's child click handling.
        return true;
    }

    /**
     * 获取预收款组列表.
     *
     * @return 预收款组列表 {@link List<PaymentBundle>}
     */
    public List<PaymentBundle> getPaymentGroups() {
        // Returns the live list, not a copy; changes made through it appear only after
        // notifyDataSetChanged.
        return paymentGroups;
    }

    /**
     * 设置预收款组列表.
     *
     * @param paymentGroups 预收款组列表
     * @param isNotify      是否刷新 true 刷新 false 不刷新
     */
    public void setPaymentGroups(List<PaymentBundle> paymentGroups, boolean
            isNotify) {
        // The list is stored as given, so later changes by the caller reach this adapter; a null
        // list makes getGroupCount throw.
        this.paymentGroups = paymentGroups;
        if (isNotify) {
            // With isNotify false the list keeps showing old rows until something calls
            // notifyDataSetChanged.
            notifyDataSetChanged();
        }
    }

    /**
     * 清除数据.
     */
    public void clear() {
        // Empties the stored list in place, so a list passed to setPaymentGroups is emptied for
        // its caller too and must be mutable.
        this.paymentGroups.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置改变 支付状态 监听事件.
     *
     * @param listener 监听事件
     */
    public void setOnChangePaymentStatusListener(OnChangePaymentStatusListener listener) {
        // Replaces any earlier listener; status views that are already bound use it, because they
        // read this field on each click.
        this.changeListener = listener;
    }

}

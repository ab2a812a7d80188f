/*
 * Shows contracts as list rows with name, customer, signer, amount, sign date and status. getView
 * caches the six TextViews in a ContractHolder when a row is first inflated and refills them on
 * every bind. The status id is turned into text through statusMap, which the caller supplies and
 * the adapter holds by reference.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.ContractEntity;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 合同列表适配器
 */
public class ContractAdapter extends BaseListAdapter<ContractEntity> {

    /**
     * 合同状态
     */
    private Map<Integer, JSONObject> statusMap;

    /**
     * 合同列表适配器
     *
     * @param context 上下文
     */
    public ContractAdapter(Context context, Map<Integer, JSONObject> statusMap) {
        super(context);
        // statusMap is keyed by contract status id, and each value needs a "name" field for
        // display.
        this.statusMap = statusMap;
    }

    // 获取列表视图，核心代码
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractHolder holder;
        if (convertView == null) {
            holder = new ContractHolder(this);
            convertView = inflater.inflate(R.layout.item_contract_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.companyView = (TextView) convertView.findViewById(R.id.tv_company);
            holder.signerView = (TextView) convertView.findViewById(R.id.tv_signer);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.signTimeView = (TextView) convertView.findViewById(R.id.contract_sign_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.iv_status);

            convertView.setTag(holder);
        } else {
            holder = (ContractHolder) convertView.getTag();
        }
        // 合同列表数据
        ContractEntity contract = (ContractEntity) getItem(position);
        // 名称加载
        holder.nameView.setText(contract.getName());

        holder.companyView.setText(contract.getCustomerName());

        holder.signerView.setText(contract.getSignPerson());

        // Amounts always show two decimals followed by the predict_money_unit string. For example,
        // 1234.5 becomes "1234.50" plus the unit, and 0 becomes "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        holder.priceView.setText(df.format(contract.getAmount()) + context.getResources().getString(R.string.predict_money_unit));

        holder.signTimeView.setText(DateUtils.getDateString(contract.getSignTime()));

        // Status text is written only when statusMap knows the status. Otherwise the view is
        // cleared.
        JSONObject stagesJson = statusMap.get(contract.getStatus());
        if (stagesJson != null) {
            holder.statusView.setText(stagesJson.getString("name"));
        } else {
            holder.statusView.setText("");
        }
        // 返回视图
        return convertView;
    }

}

/*
 * Shows call records as list rows that hold only the formatted call time. getView inflates
 * item_contact_call_record once for each new row and caches its TextView in a CallRecordHolder
 * stored as the view's tag. It reuses that holder when the list recycles the row.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.CallRecordEntity;

/**
 * 通话记录列表适配器
 */
public class CallRecordAdapter extends BaseListAdapter<CallRecordEntity> {

    /**
     * 通话记录列表适配器
     *
     * @param context 上下文
     */
    public CallRecordAdapter(Context context) {
        super(context);
    }

    // 获取列表视图，核心代码
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallRecordHolder holder;
        if (convertView == null) {
            holder = new CallRecordHolder(this);
            convertView = inflater.inflate(R.layout.item_contact_call_record, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (CallRecordHolder) convertView.getTag();
        }

        // 通话记录数据
        CallRecordEntity callRecordEntity = (CallRecordEntity) getItem(position);
        // 呼叫日期格式化
        holder.timeView.setText(DateUtils.getString(callRecordEntity.getAddTime(), DateUtils.dateFormat));
        // 返回视图
        return convertView;
    }

}

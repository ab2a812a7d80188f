/*
 * Lists the latest message of each category, showing a category icon and name chosen by the
 * message's classification, its content and its time, plus an unread dot. The caller supplies
 * through setSavedCategoryItemMap a map from classification, as a string key, to the last message
 * already seen. A row counts as unread when there is no map, the map is empty, there is no entry
 * for its classification, or the saved id is lower than the current message's id. A message with
 * zero add time is shown with no time and no unread dot.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.DynamicMessage;

/**
 * 动态消息分类列表适配器
 */
public class DynamicMessageCategoryAdapter extends BaseListAdapter<DynamicMessage> {

    /**
     * Keys are classification numbers as strings; values must be DynamicMessage instances, because
     * getView casts them.
     */
    private JSONObject savedCategoryMap;

    private int[] categoryIcons = new int[] { R.drawable.icon_push_message_1,
            R.drawable.icon_push_message_2, R.drawable.icon_push_message_3,
            R.drawable.icon_push_message_4, R.drawable.icon_push_message_5,
            R.drawable.icon_push_message_6, R.drawable.icon_push_message_7,
            R.drawable.icon_push_message_8 };

    /**
     * Public and static; its indexes line up with categoryIcons, and both hold eight entries for
     * classifications 1 to 8.
     */
    public static String[] categoryNames = new String[] { "公司公告", "业务消息", "销售机会消息", "合同消息", "任务消息",
            "工作报告消息", "审批消息", "协同日程消息" };


    public DynamicMessageCategoryAdapter(Context context) {
        super(context);
    }


    public void setSavedCategoryItemMap(JSONObject savedCategoryMap) {
        this.savedCategoryMap = savedCategoryMap;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DynamicMessageCategoryViewHolder holder;
        if (view == null) {
            holder = new DynamicMessageCategoryViewHolder(this);
            view = inflater.inflate(R.layout.item_dynamic_message_category_list, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_dynamic_message_name);
            holder.contentView = (TextView) view.findViewById(R.id.tv_dynamic_message_content);
            holder.timeView = (TextView) view.findViewById(R.id.tv_dynamic_message_time);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_user_header);
            holder.unreadFlagView = (ImageView) view.findViewById(R.id.iv_unread_flag);
            view.setTag(holder);
        } else {
            holder = (DynamicMessageCategoryViewHolder) view.getTag();
        }
        DynamicMessage message = (DynamicMessage) getItem(position);
        // Classification is 1-based: 1 maps to index 0 and 8 to index 7, and any value outside 1
        // to 8 throws ArrayIndexOutOfBoundsException.
        holder.avatarView.setImageResource(categoryIcons[message.getClassification() - 1]);
        holder.nameView.setText(categoryNames[message.getClassification() - 1]);
        holder.contentView.setText(message.getContent());

        // 更新未读信息标识
        if (savedCategoryMap == null || savedCategoryMap.size() == 0) {
            holder.unreadFlagView.setVisibility(View.VISIBLE);

        } else {
            DynamicMessage preMessage = (DynamicMessage) savedCategoryMap.get(String.valueOf(message
                    .getClassification()));
            if (preMessage != null) {
                // Ids are compared to decide newness, e.g. a saved id of 10 against a current 12
                // shows the dot, while 10 against 10 hides it.
                if (message.getId() > preMessage.getId()) {
                    holder.unreadFlagView.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadFlagView.setVisibility(View.GONE);
                }
            } else {
                holder.unreadFlagView.setVisibility(View.VISIBLE);
            }
        }

        // Checked last so it overrides whatever the unread logic set above.
        if (message.getAddTime() == 0) {
            // 取消新消息提示，显示时间为空
            holder.unreadFlagView.setVisibility(View.GONE);
            holder.timeView.setText("");
        } else {
            holder.timeView.setText(DateUtils.getString(message.getAddTime()));
        }

        return view;
    }
}

/*
 * Fills a group member grid from strings that are either mobile numbers or the literal "add". The
 * "add" entry shows the add-person button with its name hidden. A number first shows a default
 * face; UserApi then looks up the staff by mobile, and StaffInfoCallback later writes the name and
 * avatar into the same holder. Every cell's delete control reports its position to the
 * OnDeleteMemberListener through a DeleteMemberClickListener.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.UserApi;

import org.apache.http.HttpException;

/**
 * 群组成员网格适配器
 * 
 */
public class GroupMemberGridAdapter extends BaseListAdapter<String> {

    public static String TAG = GroupMemberGridAdapter.class.getSimpleName();

    private UserApi staffApi;

    /**
     * Package-private so DeleteMemberClickListener can read it when tapped; may be null.
     */
    OnDeleteMemberListener deleteMemberListener;


    /**
     * 构造函数
     * 
     * @param context 上下文环境
     */
    public GroupMemberGridAdapter(Context context) {
        super(context);
        this.staffApi = new UserApi(context);
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        if (view == null) {
            holder = new ItemViewHolder(this);
            view = inflater.inflate(R.layout.item_im_group_member_grid, null);
            // The field named deleteView holds the iv_user_header image and shows the face or the
            // add button, while avatarView holds iv_delete and receives the delete listener.
            holder.deleteView = (ImageView) view.findViewById(R.id.iv_user_header);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_delete);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        String data = (String) getItem(position);
        if (data.equals("add")) {
            holder.deleteView.setImageResource(R.drawable.selector_add_person_btn);
            holder.nameView.setText("");
            // INVISIBLE keeps this cell as tall as the member cells; StaffInfoCallback makes the
            // name visible again when a lookup completes.
            holder.nameView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setImageResource(R.drawable.default_face);
            loadMemberInfo(data, holder);
        }

        holder.avatarView.setOnClickListener(new DeleteMemberClickListener(this, position));
        return view;
    }


    /**
     * 根据手机号获取用户信息
     * 
     * @param data 手机号
     * @param holder 项holder
     */
    private void loadMemberInfo(String data, ItemViewHolder holder) {
        try {
            staffApi.getStaffByMobile(data, new StaffInfoCallback(this, context, holder));
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }


    public void setOnDeleteMemberClickListener(OnDeleteMemberListener deleteMemberListener) {
        this.deleteMemberListener = deleteMemberListener;
    }

}

package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Contact;

/**
 * Contact rows with a level badge, job, main phone and a call button.
 */
public class CustomerContactAdapter extends BaseListAdapter<Contact> {
    public CustomerContactAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactHolder holder;

        if (convertView == null) {
            holder = new ContactHolder(this);

            convertView = inflater.inflate(R.layout.item_customer_detail_organize_list, null);

            holder.level = (TextView) convertView.findViewById(R.id.iv_level);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.telephone = (ImageView) convertView.findViewById(R.id.iv_telephone);

            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }

        final Contact contact = (Contact) getItem(position);
        // Called before getMainPhone is read below, both for the displayed number and for the call
        // listener.
        contact.initMainPhone();

        // Levels 1, 2 and 3 map to the top, middle and staff badges. Any other value clears the
        // text and background.
        if (contact.getLevel() == 1) {
            holder.level.setText("高层");
            holder.level.setBackgroundResource(R.drawable.btn_level_top);
        } else if (contact.getLevel() == 2) {
            holder.level.setText("中层");
            holder.level.setBackgroundResource(R.drawable.btn_level_middle);
        } else if (contact.getLevel() == 3) {
            holder.level.setText("基层");
            holder.level.setBackgroundResource(R.drawable.btn_level_staff);
        } else {
            holder.level.setText("");
            holder.level.setBackgroundResource(0);
        }

        holder.name.setText(contact.getName());
        holder.job.setText(contact.getPosition());
        holder.mobile.setText(contact.getMainPhone());
        // A new listener is set on every bind, so a recycled button dials the contact now shown in
        // that row.
        holder.telephone.setOnClickListener(new ContactCallListener(this, contact));

        return convertView;
    }
}

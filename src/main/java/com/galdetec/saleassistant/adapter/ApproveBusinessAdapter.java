/*
 * Binds a list of mixed business records to approval rows that show only a name. Each row is
 * inflated once and its name view cached in an ApproveBusinessViewHolder tag, and getView picks
 * the name getter by checking the item's runtime type.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.SaleOpportunity;

public class ApproveBusinessAdapter extends BaseListAdapter<Object> {

    public ApproveBusinessAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApproveBusinessViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its holder is stored as the row's tag for later reuse.
        if (convertView == null) {
            holder = new ApproveBusinessViewHolder(this);
            convertView = inflater.inflate(R.layout.item_approve_business_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ApproveBusinessViewHolder) convertView.getTag();
        }
        Object o = getItem(position);
        // Any other item type leaves the text as it was, so a recycled row keeps the name it
        // showed before.
        if (o instanceof SaleOpportunity) {
            SaleOpportunity opp = (SaleOpportunity) o;
            holder.nameView.setText(opp.getName());
        } else if (o instanceof ContractEntity) {
            ContractEntity c = (ContractEntity) o;
            holder.nameView.setText(c.getName());
        } else if (o instanceof Customer) {
            Customer customer = (Customer) o;
            holder.nameView.setText(customer.getName());
        }

        return convertView;
    }

}

/*
 * Lists ProductCategoryGroup items as single-line rows showing each group's name, using the shared
 * list base class and a holder that caches the row's views.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.ProductCategoryGroup;

public class ProductCategoryGroupAdapter extends BaseListAdapter<ProductCategoryGroup> {

    public ProductCategoryGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates a row only when no view is offered for recycling; a recycled row carries its holder
     * as the tag, so only the name text is refilled.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ParentTypeViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ParentTypeViewHolder(this);
            convertView = inflater.inflate(R.layout.item_product_parent_type_list, null);

            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ParentTypeViewHolder) convertView.getTag();
        }

        ProductCategoryGroup group = this.getItem(position);
        viewHolder.nameText.setText(group.getName());

        return convertView;
    }
}

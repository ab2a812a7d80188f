/*
 * Binds ProductType items to order rows showing thumbnail, name, ordered quantity, specification
 * and price. Each getView call reuses the row's cached holder and then sets every one of those
 * views, so a recycled row shows nothing left over from its previous product.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.ProductType;

import java.text.DecimalFormat;

public class ProductOrderAdapter extends BaseListAdapter<ProductType> {

    public ProductOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductOrderViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ProductOrderViewHolder(this);
            convertView = inflater.inflate(R.layout.item_product_order_list, null);

            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.product_thumbnail);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.product_no);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.product_price);
            viewHolder.quantityText = (TextView) convertView.findViewById(R.id.ed_product_num);
            viewHolder.specTagText = (TextView) convertView.findViewById(R.id.product_spec_tag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductOrderViewHolder) convertView.getTag();
        }

        ProductType type = getItem(position);

        viewHolder.nameText.setText(type.getName());
        // Quantity is written with String.valueOf, so a count of 0 appears as 0 rather than as
        // blank.
        viewHolder.quantityText.setText(String.valueOf(type.getProductNum()));

        //规格
        if (TextUtils.isEmpty(type.getSpecification())) {
            // numberText carries the specification here, not a product number; both views are set
            // in each branch, so a recycled row never keeps the previous product's specification.
            viewHolder.specTagText.setVisibility(View.GONE);
            viewHolder.numberText.setText("");
        } else {
            viewHolder.specTagText.setVisibility(View.VISIBLE);
            viewHolder.numberText.setText(type.getSpecification());
        }

        // The price gets exactly two decimals before being placed in the money format string, e.g.
        // 12.5 becomes 12.50 and 3 becomes 3.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        viewHolder.priceText.setText(String.format(context.getResources().getString(R.string.product_money_format), decimalFormat.format(type.getPrice())));

        // 加载缩略图
        if (!TextUtils.isEmpty(type.getThumbnail())) {
            // No resize is requested here; the default thumbnail shows while loading and when
            // loading fails.
            Picasso.with(context)
                    .load(type.getThumbnail())
                    .error(R.drawable.default_product_thumbnail)
                    .placeholder(R.drawable.default_product_thumbnail)
                    .into(viewHolder.thumbnailView);

        } else {
            // Cancelling before setting the default stops a pending load started for this recycled
            // view from overwriting it later.
            Picasso.with(context).cancelRequest(viewHolder.thumbnailView);
            viewHolder.thumbnailView.setImageResource(R.drawable.default_product_thumbnail);
        }

        return convertView;
    }


}

/*
 * Binds ProductType items to product rows with thumbnail, name, product number and unit price,
 * reusing the row's cached holder on each getView call. This layout has no quantity or
 * specification views.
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

public class ProductTypeAdapter extends BaseListAdapter<ProductType> {

    public ProductTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates the row layout only when no recycled row is given; otherwise the holder kept as the
     * tag supplies the views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ProductViewHolder(this);
            convertView = inflater.inflate(R.layout.item_product_list, null);

            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.product_thumbnail);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.product_no);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.product_price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }

        ProductType type = getItem(position);
        viewHolder.nameText.setText(type.getName());
        // An empty or null product number shows the no-number placeholder text instead of a blank.
        viewHolder.numberText.setText(TextUtils.isEmpty(type.getProductNo()) ? "无编号" : type.getProductNo());
        // Two fixed decimals, then the unit string from resources is appended, e.g. 8 gives 8.00
        // followed by the unit.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        viewHolder.priceText.setText(decimalFormat.format(type.getPrice()) + context.getResources().getString(R.string.product_price_unit));

        // 加载缩略图
        if (!TextUtils.isEmpty(type.getThumbnail())) {
            // The default thumbnail is shown while the URL loads and when loading fails.
            Picasso.with(context)
                    .load(type.getThumbnail())
                    .error(R.drawable.default_product_thumbnail)
                    .placeholder(R.drawable.default_product_thumbnail)
                    .into(viewHolder.thumbnailView);

        } else {
            // With no thumbnail URL, a pending load is cancelled and the default set directly, so
            // the row does not keep a recycled row's image.
            Picasso.with(context).cancelRequest(viewHolder.thumbnailView);
            viewHolder.thumbnailView.setImageResource(R.drawable.default_product_thumbnail);
        }

        return convertView;
    }

}

/*
 * Pager adapter that shows the product detail's image URLs with one ImageView per page. Each page
 * is built when the pager asks for it and removed when the pager drops it. The page count is read
 * from imageUrls each time.
 */
package com.galdetec.saleassistant.activity.crm;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;

class ProductImagePagerAdapter extends PagerAdapter {
    final ProductDetailActivity activity;

    ProductImagePagerAdapter(ProductDetailActivity productDetailActivity) {
        this.activity = productDetailActivity;
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((ImageView) obj);
    }

    @Override
    public int getCount() {
        return this.activity.imageUrls.size();
    }

    @Override
    public Object instantiateItem(View view, int i) {
        ImageView imageView = new ImageView(this.activity.context);
        imageView.setOnClickListener(new ProductImageClickListener(this, i));
        // An empty URL leaves the view blank; a load that is pending or has failed shows the
        // default product thumbnail.
        if (!TextUtils.isEmpty((CharSequence) this.activity.imageUrls.get(i))) {
            Picasso.with(this.activity.context).load((String) this.activity.imageUrls.get(i)).placeholder(R.drawable.default_product_thumbnail).error(R.drawable.default_product_thumbnail).into(imageView);
        }
        ((ViewPager) view).addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are matched by the view itself, because instantiateItem returns the ImageView as
        // the page key.
        return view == obj;
    }
}

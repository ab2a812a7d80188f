/*
 * Loads one image for ShowBigImageActivity through Picasso, showing the activity's dialog when the
 * load starts. BigImageTarget later dismisses the dialog and puts the bitmap or the fallback
 * drawable into imageView. setImageView must be called before loadImage, because the target writes
 * into that field.
 */
package com.galdetec.saleassistant.activity.platform;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galdetec.saleassistant.R;

import java.io.File;

public class BigImageLoader {

    final ShowBigImageActivity activity;
    private Target target;
    ImageView imageView;

    public BigImageLoader(ShowBigImageActivity activity) {
        this.activity = activity;
        target = new BigImageTarget(this, activity);
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void loadImage(String path, int action) {
        activity.showDialog();
        // An action of 0 treats path as a local file path; any other value hands path to Picasso
        // as a URI or URL string.
        if (action == 0) {
            Picasso.with(activity.context).load(new File(path))
                    .error(R.drawable.default_product_thumbnail)
                    .placeholder(R.drawable.default_product_thumbnail)
                    .into(target);
        } else {
            Picasso.with(activity.context).load(path)
                    .error(R.drawable.default_product_thumbnail)
                    .placeholder(R.drawable.default_product_thumbnail)
                    .into(target);
        }
    }
}

/*
 * Receives Picasso's load callbacks for BigImageLoader. The placeholder goes into the owner's
 * ImageView before loading starts. On success or failure the progress dialog is dismissed and the
 * bitmap or the error drawable replaces the placeholder, and a failure also shows a long toast.
 */
package com.galdetec.saleassistant.activity.platform;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

class BigImageTarget implements Target {

    final BigImageLoader owner;
    final ShowBigImageActivity activity;

    BigImageTarget(BigImageLoader owner, ShowBigImageActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        owner.activity.dismissDialog();
        owner.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        owner.activity.dismissDialog();
        owner.activity.toaster.showLongToast("图片加载失败");
        owner.imageView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        owner.imageView.setImageDrawable(placeHolderDrawable);
    }
}

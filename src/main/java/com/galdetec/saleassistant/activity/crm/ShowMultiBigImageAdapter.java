package com.galdetec.saleassistant.activity.crm;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;

import uk.co.senab.photoview.PhotoView;

class ShowMultiBigImageAdapter extends  PagerAdapter {

    final ShowMultiBigImageActivity  activity;
        /**
         * Return the number of views available.
         */
        @Override
        public int getCount () {
            // The page count follows imageUrls, so the list must be set before the pager first
            // asks for a count.
            return activity.imageUrls.size();
    }

    ShowMultiBigImageAdapter(ShowMultiBigImageActivity activity) {
        this.activity = activity;
    }
    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(android.view.ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     *         need to be a View, but can be some other container of the page.
     */
    @Override
    public View instantiateItem (ViewGroup container, int position) {
            // A new PhotoView is built for every page, so pages are zoomable. Views are not reused
            // between positions.
            PhotoView photoView = new PhotoView(container.getContext());
            // A null or empty URL skips Picasso and shows the default thumbnail at once. For real
            // URLs the same image is the placeholder and the error image.
            if (!TextUtils.isEmpty(activity.imageUrls.get(position))) {
                // Picasso loads asynchronously, so the view is added and returned before its image
                // arrives.
                Picasso.with(activity.context)
                        .load(activity.imageUrls.get(position))
                        .placeholder(R.drawable.default_product_thumbnail)
                        .error(R.drawable.default_product_thumbnail)
                        .into(photoView);
            } else {
                photoView.setImageResource(R.drawable.default_product_thumbnail);
            }
            // Now just add PhotoView to ViewPager and return it

            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            // The PhotoView itself is the page key. That is why isViewFromObject compares by
            // identity and destroyItem casts the key back to View.
            return photoView;
    }

    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(android.view.ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(android.view.View, int)}.
     */
    @Override
    public void destroyItem (ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added for this page.
        container.removeView((View) object);
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(ViewGroup, int). This method is required
     * for a PagerAdapter to function properly.
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    @Override
    public boolean isViewFromObject (View view, Object object) {
        return view == object;
    }
}

/*
 * Copies the four required views of the public customer list layout onto the fragment's fields,
 * then clears them again. bind finds each id in the source and casts it to the field's type, so
 * each view must exist in the layout with a matching type. The quoted field text names the field
 * in the error ButterKnife reports. unbind is the counterpart run from the fragment's view
 * teardown.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.widget.Sidebar;

public class PublicCustomerListFragment$$ViewBinder<T extends PublicCustomerListFragment>
        implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'mListView'"),
                R.id.listView, "field 'mListView'");
        target.mSidebar = finder.castView((View) finder.findRequiredView(source, R.id.sidebar, "field 'mSidebar'"),
                R.id.sidebar, "field 'mSidebar'");
        target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'"),
                R.id.progressBar, "field 'mProgressBar'");
        target.mFrameLayout = finder.castView((View) finder.findRequiredView(source, R.id.frameLayout, "field 'mFrameLayout'"),
                R.id.frameLayout, "field 'mFrameLayout'");
    }

    @Override
    public void unbind(final T target) {
        // Dropping the references lets the destroyed view tree be collected while the fragment
        // object itself lives on.
        target.mListView = null;
        target.mSidebar = null;
        target.mProgressBar = null;
        target.mFrameLayout = null;
    }
}

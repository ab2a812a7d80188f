/*
 * Builds a material-style pull-to-refresh header for a PtrFrameLayout, with the app's colour array
 * for the spinner, full width, and 15dp of padding above and below.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.galdetec.saleassistant.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class PullToRefreshHeaders {

	/** 创建下拉刷新Header */
	public static MaterialHeader createPullToRefreshHeader(Context context) {
		Resources resources = context.getResources();
		MaterialHeader header = new MaterialHeader(context);
		header.setColorSchemeColors(resources.getIntArray(R.array.google_colors));
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 15dp is converted to pixels for the current density, e.g. 30 px at density 2.0.
		header.setPadding(0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics()), 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics()));
		return header;
	}

}

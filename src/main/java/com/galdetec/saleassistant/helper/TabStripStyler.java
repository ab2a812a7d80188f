/*
 * Applies the app's shared tab strip look: tabs stretched to fill the row, an orange indicator,
 * light grey text, and no visible divider or underline.
 */
package com.galdetec.saleassistant.helper;

import android.content.res.Resources;
import android.util.TypedValue;

import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;

public class TabStripStyler {
	public static final void customizationSetting(PagerSlidingTabStrip strip, Resources resources) {
		strip.setShouldExpand(true); // 是否占满一行
		strip.setDividerColorResource(R.color.transparent); // 分隔线颜色
		strip.setIndicatorColorResource(R.color.orange); // 指示器颜色
		// Indicator height and text size are given in sp and converted to pixels, so they scale
		// with the user's font size setting.
		strip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4,
				resources.getDisplayMetrics()));
		strip.setTextColorResource(R.color.dim_light_gray);
		strip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				resources.getDisplayMetrics()));
		strip.setUnderlineColorResource(R.color.transparent);
		strip.setUnderlineHeight(0);
	}
}

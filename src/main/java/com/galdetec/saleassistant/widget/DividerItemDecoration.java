/*
 * RecyclerView decoration that draws a drawable divider below every item except the one at the
 * last position. getItemOffsets reserves a bottom gap as tall as the drawable's intrinsic height.
 * onDrawOver then paints the divider after the children are drawn, so it lies on top of them. Both
 * methods skip the same last position, so no gap or line is left below the final item.
 */
package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdetec.saleassistant.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	private Drawable divider;

	public DividerItemDecoration(Context context) {
		divider = context.getResources().getDrawable(R.drawable.list_divider);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The last item gets a zero bottom offset because no divider follows it.
		int itemLastPosition = state.getItemCount() - 1;
		if (parent.getChildPosition(view) == itemLastPosition) {
			outRect.set(0, 0, 0, 0);
		} else {
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		drawVertical(c, parent);
	}

	/**
	 * For vertical lists only. Each divider spans the parent width minus its horizontal padding
	 * and starts below the child's bottom margin. The item at the adapter's last position is
	 * skipped, matching its zero offset.
	 */
	public void drawVertical(Canvas c, RecyclerView parent) {
		// The divider spans the parent's width between its left and right padding.
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			if (parent.getChildPosition(child) == parent.getAdapter().getItemCount() - 1) {
				continue;
			}
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider starts below the child's bottom margin, e.g. bottom 200, margin 8 and
			// drawable height 2 give bounds 208 to 210.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}

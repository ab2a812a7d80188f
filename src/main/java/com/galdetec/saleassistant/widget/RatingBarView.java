package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分控件(重要程度、亲密程度)。设置了 OnRatingChangeListener 后星星才可点击。
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    /** 星星是否响应点击 */
    boolean clickable;

    OnRatingChangeListener ratingListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 星星必须是唯一的子控件，StarClickListener 用子控件位置计算分数
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.star_off);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Lights the first score stars and dims the rest. 0 or less dims all, and more than five
     * lights all.
     */
    public void setStarRatingScore(int score) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(
                    i < score ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }

    /**
     * Makes the stars tappable. Read-only bars, such as list rows, never call this, so their taps
     * reach the row.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.ratingListener = listener;
        this.clickable = true;
        StarClickListener starClickListener = new StarClickListener(this);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(starClickListener);
        }
    }
}

package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页 Tab 的 ViewPager，记录手指拖动的方向，页面停下时通过 TabViewCallback 回调
 */
public class TabViewPager extends ViewPager {

    /** 手指是否正在拖动 */
    boolean dragging;
    boolean moveLeft;
    boolean moveRight;
    /** 上一次的滑动偏移(像素) */
    int lastPosition;

    TabViewCallback changeViewCallback;

    public TabViewPager(Context context) {
        super(context);
        init();
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Added rather than set, so a listener set later by setOnPageChangeListener also runs.
     */
    private void init() {
        addOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * Whether the current drag moves towards the previous page; false when idle.
     */
    public boolean getMoveRight() {
        return moveRight;
    }
}

package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 能报告滚动位置的 ScrollView，用于悬浮标题栏。手指抬起后继续跟踪惯性滚动直到停止。
 */
public class FloatScrollView extends ScrollView {

    /** 上一次读到的 scrollY */
    int scrollY;

    ScrollListener scrollListener;

    final Handler handler = new ScrollHandler(this);

    public FloatScrollView(Context context) {
        super(context);
    }

    public FloatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports the offset on every touch event. After the finger lifts, ScrollHandler keeps
     * polling while the fling moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            scrollY = getScrollY();
            scrollListener.onScroll(scrollY);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            handler.sendMessageDelayed(handler.obtainMessage(), 5L);
        }
        return super.onTouchEvent(ev);
    }
}

package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 能报告滚动位置的 WebView。手指抬起后继续跟踪惯性滚动直到停止。
 */
public class FloatWebView extends WebView {

    /** 上一次读到的 scrollY */
    int scrollY;

    WebScrollListener scrollListener;

    final Handler handler = new WebScrollHandler(this);

    public FloatWebView(Context context) {
        super(context);
    }

    public FloatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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

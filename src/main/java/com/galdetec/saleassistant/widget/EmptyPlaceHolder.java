package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表无数据时显示的占位图，图片居中
 */
public class EmptyPlaceHolder extends ImageView {

    public EmptyPlaceHolder(Context context) {
        this(context, null);
    }

    public EmptyPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    /**
     * 设置占位图
     */
    public void setHolderDrawable(int resId) {
        setImageResource(resId);
    }
}

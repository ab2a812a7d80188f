package com.galdetec.android.common.utils;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.galdetec.saleassistant.app.SaleAssistantApplication;

import java.util.Random;

/**
 * 头像背景色工具类
 */
public class ColorUtils {

    /** 头像占位用的几种沉稳颜色 */
    private static final int[] NOBLE_COLORS = {
            Color.parseColor("#5C7CA8"), Color.parseColor("#6A9B7E"), Color.parseColor("#B08A5A"),
            Color.parseColor("#8E6FA5"), Color.parseColor("#A86464"), Color.parseColor("#4F8E9A"),
            Color.parseColor("#7A8450"), Color.parseColor("#6E7B8C")
    };

    private static final Random random = new Random();

    /**
     * 从颜色数组资源中按字符取颜色，同一个字符总是得到同一种颜色
     *
     * @param arrayResId 颜色数组资源，如 R.array.xbb_colors
     * @param c 名称的首字符
     */
    public static int getColorInt(int arrayResId, char c) {
        TypedArray colors = SaleAssistantApplication.getInstance().getResources().obtainTypedArray(arrayResId);
        try {
            return colors.getColor(c % colors.length(), NOBLE_COLORS[c % NOBLE_COLORS.length]);
        } finally {
            colors.recycle();
        }
    }

    /**
     * 随机一种颜色的 Drawable，用作头像占位图
     */
    public static Drawable getRandomNobleColor() {
        return new ColorDrawable(NOBLE_COLORS[random.nextInt(NOBLE_COLORS.length)]);
    }
}

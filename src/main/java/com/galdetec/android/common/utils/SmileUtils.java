package com.galdetec.android.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具类：文字中的表情代码(如 "[:D]")与表情图片之间的转换。
 * <p>
 * 字段名 ee_1 ~ ee_35 与表情图片 drawable 的资源名相同，表情面板按资源名反射取得表情代码。
 */
public class SmileUtils {

    public static final String ee_1 = "[):]";
    public static final String ee_2 = "[:D]";
    public static final String ee_3 = "[;)]";
    public static final String ee_4 = "[:-o]";
    public static final String ee_5 = "[:p]";
    public static final String ee_6 = "[(H)]";
    public static final String ee_7 = "[:@]";
    public static final String ee_8 = "[:s]";
    public static final String ee_9 = "[:$]";
    public static final String ee_10 = "[:(]";
    public static final String ee_11 = "[:'(]";
    public static final String ee_12 = "[:|]";
    public static final String ee_13 = "[(a)]";
    public static final String ee_14 = "[8o|]";
    public static final String ee_15 = "[8-|]";
    public static final String ee_16 = "[+o(]";
    public static final String ee_17 = "[<o)]";
    public static final String ee_18 = "[|-)]";
    public static final String ee_19 = "[*-)]";
    public static final String ee_20 = "[:-#]";
    public static final String ee_21 = "[:-*]";
    public static final String ee_22 = "[^o)]";
    public static final String ee_23 = "[8-)]";
    public static final String ee_24 = "[(|)]";
    public static final String ee_25 = "[(u)]";
    public static final String ee_26 = "[(S)]";
    public static final String ee_27 = "[(*)]";
    public static final String ee_28 = "[(#)]";
    public static final String ee_29 = "[(R)]";
    public static final String ee_30 = "[({)]";
    public static final String ee_31 = "[(})]";
    public static final String ee_32 = "[(k)]";
    public static final String ee_33 = "[(F)]";
    public static final String ee_34 = "[(W)]";
    public static final String ee_35 = "[(D)]";

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /** 表情代码的匹配模式 -> 表情图片资源名 */
    private static final Map<Pattern, String> emoticons = new LinkedHashMap<Pattern, String>();

    static {
        addPattern(ee_1, "ee_1");
        addPattern(ee_2, "ee_2");
        addPattern(ee_3, "ee_3");
        addPattern(ee_4, "ee_4");
        addPattern(ee_5, "ee_5");
        addPattern(ee_6, "ee_6");
        addPattern(ee_7, "ee_7");
        addPattern(ee_8, "ee_8");
        addPattern(ee_9, "ee_9");
        addPattern(ee_10, "ee_10");
        addPattern(ee_11, "ee_11");
        addPattern(ee_12, "ee_12");
        addPattern(ee_13, "ee_13");
        addPattern(ee_14, "ee_14");
        addPattern(ee_15, "ee_15");
        addPattern(ee_16, "ee_16");
        addPattern(ee_17, "ee_17");
        addPattern(ee_18, "ee_18");
        addPattern(ee_19, "ee_19");
        addPattern(ee_20, "ee_20");
        addPattern(ee_21, "ee_21");
        addPattern(ee_22, "ee_22");
        addPattern(ee_23, "ee_23");
        addPattern(ee_24, "ee_24");
        addPattern(ee_25, "ee_25");
        addPattern(ee_26, "ee_26");
        addPattern(ee_27, "ee_27");
        addPattern(ee_28, "ee_28");
        addPattern(ee_29, "ee_29");
        addPattern(ee_30, "ee_30");
        addPattern(ee_31, "ee_31");
        addPattern(ee_32, "ee_32");
        addPattern(ee_33, "ee_33");
        addPattern(ee_34, "ee_34");
        addPattern(ee_35, "ee_35");
    }

    private static void addPattern(String smile, String resName) {
        emoticons.put(Pattern.compile(Pattern.quote(smile)), resName);
    }

    /**
     * 把文字中的表情代码替换为表情图片
     *
     * @return 是否有替换
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        // Emoticons are drawn about as high as the text next to them.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        for (Map.Entry<Pattern, String> entry : emoticons.entrySet()) {
            int resId = context.getResources().getIdentifier(entry.getValue(), "drawable",
                    context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                // A range already covered by an emoticon is left alone.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    hasChanges = true;
                    Drawable drawable = context.getResources().getDrawable(resId);
                    drawable.setBounds(0, 0, size, size);
                    spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
                            matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    /**
     * 文字转换为带表情图片的 Spannable；null 按 "" 处理
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * 是否是一个表情代码
     */
    public static boolean containsKey(String key) {
        for (Pattern pattern : emoticons.keySet()) {
            if (pattern.matcher(key).matches()) {
                return true;
            }
        }
        return false;
    }
}

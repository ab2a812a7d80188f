/*
 * Copies plain text to the system clipboard and reads text back from it, through two static
 * methods that each get the ClipboardManager from the given context. paste joins every item of the
 * primary clip into one string.
 */
package com.galdetec.saleassistant.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.galdetec.android.common.voice.ToastHelper;

/**
 * @ClassName ClipboardHelper
 * @Description 剪切板操作
 */
public class ClipboardHelper {

    /**
     * 复制到剪切板
     * 
     * @param context 上下文
     * @param text 内容
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is fixed; paste reads only the item text and never this label.
        ClipData label = ClipData.newPlainText("lab", text);
        clipboardManager.setPrimaryClip(label);
    }

    /**
     * 从剪贴板粘贴
     * 
     * @param context 上下文
     * @return 剪贴板中的文本，没有内容时为空串
     */
    public static String paste(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String resultString = "";
        if (!clipboardManager.hasPrimaryClip()) {
            new ToastHelper(context).showToast("黏贴板没有内容");
        } else {
            ClipData clipData = clipboardManager.getPrimaryClip();
            int count = clipData.getItemCount();
            for (int iCount = 0; iCount < count; iCount++) {
                ClipData.Item item = clipData.getItemAt(iCount);
                // coerceToText turns a non-text item, such as a URI, into text; items are joined
                // with no separator, so items "ab" and "cd" give "abcd".
                CharSequence str = item.coerceToText(context);
                resultString += str;
            }
        }
        return resultString;
    }
}

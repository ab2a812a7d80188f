package com.galdetec.saleassistant.helper;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * 按文件扩展名生成用其他应用打开文件的 Intent
 */
public class FileOpenHelper {

    /** 扩展名与 MIME 类型对照 */
    private static final String[][] MIME_TYPES = {
            {"apk", "application/vnd.android.package-archive"},
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"pdf", "application/pdf"},
            {"chm", "application/x-chm"},
            {"zip", "application/zip"},
            {"rar", "application/x-rar-compressed"},
            {"txt", "text/plain"},
            {"log", "text/plain"},
            {"xml", "text/xml"},
            {"htm", "text/html"},
            {"html", "text/html"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
            {"bmp", "image/bmp"},
            {"mp3", "audio/x-mpeg"},
            {"wav", "audio/x-wav"},
            {"amr", "audio/amr"},
            {"ogg", "audio/ogg"},
            {"m4a", "audio/mp4a-latm"},
            {"mp4", "video/mp4"},
            {"3gp", "video/3gpp"},
            {"avi", "video/x-msvideo"},
            {"rmvb", "audio/x-pn-realaudio"},
    };

    public static Intent openFile(String filePath) {
        return openFile(new File(filePath));
    }

    /**
     * An unknown or missing extension gives the wildcard type, so the system lets the user
     * choose an app.
     */
    public static Intent openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
        return intent;
    }

    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
            for (String[] pair : MIME_TYPES) {
                if (pair[0].equals(ext)) {
                    return pair[1];
                }
            }
        }
        return "*/*";
    }
}

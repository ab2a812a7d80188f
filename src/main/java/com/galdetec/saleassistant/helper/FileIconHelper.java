/*
 * Maps a file extension, ignoring case and surrounding spaces, to the drawable resource id of its
 * icon, with the generic "other" icon as default. The audio group, apk, ppt and chm are matched
 * but keep that default.
 */
package com.galdetec.saleassistant.helper;

import android.text.TextUtils;

import com.galdetec.saleassistant.R;

/**
 * Simple file extension icon helper
 */
public class FileIconHelper {
    
    /**
     * format must be non-null, since trim() is called before the empty check. " PDF " becomes
     * "pdf" and gives ic_file_fpd, while "xlsx" matches no branch and gets ic_file_other.
     */
    public static int getDocumentIcon(String format) {
        int icon_res_id = R.drawable.ic_file_other;
        
        // 判断文件类型
        if (!TextUtils.isEmpty(format.trim())) {
            format = format.trim().toLowerCase();
            // This group includes 3gp and mp4, and all of it keeps the default icon.
            if (format.equals("m4a") || format.equals("mp3") || format.equals("mid") || format.equals("xmf")
                || format.equals("ogg") || format.equals("wav") || format.equals("3gp") || format.equals("mp4")) {
                // 音频
            }
            else if (format.equals("jpg") || format.equals("gif") || format.equals("png") || format.equals("jpeg")
                || format.equals("bmp")) {
                // 图片
                icon_res_id = R.drawable.ic_file_image;
            }
            else if (format.equals("apk") || format.equals("ppt")) {
            }
            else if (format.equals("xls")) {
                icon_res_id = R.drawable.ic_file_excel;
            }
            else if (format.equals("doc") || format.equals("docx")) {
                icon_res_id = R.drawable.ic_file_word;
            }
            else if (format.equals("pdf")) {
                icon_res_id = R.drawable.ic_file_fpd;
            }
            else if (format.equals("chm")) {
            }
            else if (format.equals("txt")) {
                icon_res_id = R.drawable.ic_file_text;
            }
            else if (format.equals("html") || format.equals("htm")) {
                icon_res_id = R.drawable.ic_file_html;
            }
        }
        return icon_res_id;
    }
    
}

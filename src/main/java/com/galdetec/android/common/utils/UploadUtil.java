package com.galdetec.android.common.utils;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 文件上传工具类(单例)。每次上传在新线程中执行，结果通过 UploadListener 回调。
 */
public class UploadUtil extends TimeUtils {

    private static UploadUtil uploadUtil;

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    /**
     * 上传文件
     *
     * @param filePath 本地文件路径
     * @param fileKey 文件所在表单字段名
     * @param requestUrl 上传地址
     * @param params 其它文本字段
     */
    public void uploadFile(String filePath, String fileKey, String requestUrl,
            LinkedHashMap<String, String> params) {
        if (filePath == null) {
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        new Thread(new UploadTask(this, file, requestUrl, fileKey, params)).start();
    }
}

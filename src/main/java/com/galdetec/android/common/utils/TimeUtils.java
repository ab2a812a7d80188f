package com.galdetec.android.common.utils;

import com.galdetec.android.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传的执行部分：以 multipart/form-data 方式 POST 一个文件和若干文本字段，
 * 并记录最近一次请求的耗时(秒)。
 * <p>
 * 结果通过 UploadListener 回调：initUpload(文件字节数)、onUploadProcess(已上传字节数)、
 * onUploadDone(结果码, 服务器返回内容或错误信息)，回调都在上传线程中执行。
 */
public class TimeUtils {

    private static final String TAG = "UploadUtil";

    /** 上传成功，附带服务器返回的内容 */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    /** 文件不存在 */
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /** 服务器出错或网络异常 */
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CHARSET = "UTF-8";

    /** 最近一次上传请求的耗时(秒) */
    private static int requestTime = 0;

    private int connectTimeout = 10 * 1000;
    private int readTimeout = 30 * 1000;

    protected UploadListener onUploadProcessListener;

    protected TimeUtils() {
    }

    public void setOnUploadProcessListener(UploadListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * 最近一次上传请求的耗时(秒)
     */
    public static int getRequestTime() {
        return requestTime;
    }

    /**
     * 在当前线程中上传文件
     *
     * @param file 要上传的文件
     * @param requestUrl 上传地址
     * @param fileKey 文件所在表单字段名
     * @param params 其它文本字段，可为 null
     */
    void uploadFile(File file, String requestUrl, String fileKey, Map<String, String> params) {
        String boundary = UUID.randomUUID().toString();
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            // 文本字段与文件头
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
                            .append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue()).append(LINE_END);
                }
            }
            sb.append(PREFIX).append(boundary).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream").append(LINE_END);
            sb.append(LINE_END);
            byte[] head = sb.toString().getBytes(CHARSET);
            byte[] tail = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET);
            long fileLength = file.length();

            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(head.length + fileLength + tail.length);

            if (onUploadProcessListener != null) {
                onUploadProcessListener.initUpload((int) fileLength);
            }

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(head);
            InputStream is = new FileInputStream(file);
            try {
                byte[] bytes = new byte[8192];
                int curLen = 0;
                int len;
                while ((len = is.read(bytes)) != -1) {
                    curLen += len;
                    dos.write(bytes, 0, len);
                    if (onUploadProcessListener != null) {
                        onUploadProcessListener.onUploadProcess(curLen);
                    }
                }
            } finally {
                is.close();
            }
            dos.write(tail);
            dos.flush();
            dos.close();

            int res = conn.getResponseCode();
            requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
            Logger.e(TAG, "response code:" + res);
            if (res == HttpURLConnection.HTTP_OK) {
                String result = readString(conn.getInputStream());
                Logger.e(TAG, "result : " + result);
                sendMessage(UPLOAD_SUCCESS_CODE, result);
            } else {
                Logger.e(TAG, "request error");
                sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
            }
        } catch (IOException e) {
            requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
            e.printStackTrace();
            sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toString(CHARSET);
    }

    /**
     * 通知上传结果
     */
    protected void sendMessage(int responseCode, String responseMessage) {
        if (onUploadProcessListener != null) {
            onUploadProcessListener.onUploadDone(responseCode, responseMessage);
        }
    }
}

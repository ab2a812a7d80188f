package com.galdetec.saleassistant.helper;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.voice.ToastHelper;
import com.galdetec.android.common.utils.FileUtils;

/**
 * @ClassName AttachmentDownloadHelper
 * @Description 附件下载帮助类, 使用系统自带的 DownloadManager
 */
public class AttachmentDownloadHelper {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 系统下载管理器
     */
    private DownloadManager downloadManager;

    /**
     * 通知标题
     */
    private String title;

    /**
     * 是否显示通知
     */
    private boolean showNotify = true;

    /**
     * Log tag used for the enqueue message.
     */
    private static String TAG = AttachmentDownloadHelper.class.getSimpleName();

    /**
     * 构造函数
     * 
     * @param context
     */
    public AttachmentDownloadHelper(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        title = "示例应用附件下载";
    }

    public AttachmentDownloadHelper(Context context, String title) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.title = title;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }

    /**
     * 下载附件
     * 
     * @param downUrl 下载地址
     * @param type 保存的公共目录类型
     * @param filename 文件名
     * @return 下载 id, or -1 when nothing was enqueued
     */
    public long downAttachment(String downUrl, String type, String filename) {
        // With no external storage the call returns without a message or a download.
        if (!FileUtils.checkExternalStorageExists()) {
            return -1;
        }
        PackageManager pmg = context.getPackageManager();
        // The platform throws IllegalArgumentException if this package is not installed.
        int state = pmg.getApplicationEnabledSetting("com.android.providers.downloads");
        // Any of the three disabled states stops the download, and the user is sent to the
        // settings screen. The default and enabled states go on to enqueue.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            new ToastHelper(context).showToast("请先启用你的下载管理器");
            Intent intent;
            try {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // 跳转到系统下载管理器的应用详情界面
                intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                context.startActivity(intent);
            } catch (ActivityNotFoundException notFound) {
                // Fallback for devices with no app details screen: opens the general app list
                // instead.
                intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                context.startActivity(intent);
            }
            return -1;
        } else {
            // DownloadManager.Request accepts only http and https URIs and throws for other
            // schemes.
            Request request = new Request(Uri.parse(downUrl));
            // Allows both mobile data and Wi-Fi.
            request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
            // 设置保存路径: the external storage root + type, where the screens look for the file (only the
            // standard public directories may be named as a type since Android 10)
            request.setDestinationUri(Uri.fromFile(new java.io.File(FileUtils.getSDRoot() + java.io.File.separator + type, filename)));
            // 通知栏
            request.setTitle(title);
            if (showNotify) {
                // The notification shows while the download runs and stays after it completes.
                // VISIBILITY_HIDDEN requires the DOWNLOAD_WITHOUT_NOTIFICATION permission.
                request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                request.setNotificationVisibility(Request.VISIBILITY_HIDDEN);
            }
            // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
            request.allowScanningByMediaScanner();
            // 设置为可见和可管理
            request.setVisibleInDownloadsUi(true);

            // 下载 id
            long downId = downloadManager.enqueue(request);
            // The download id is returned, so a caller can tell its download's completion apart.
            Logger.e(TAG, "AttachmentDownloadHelper下载附件ID: " + downId);
            return downId;
        }
    }
}

package com.galdetec.saleassistant.helper;

import com.galdetec.saleassistant.app.SaleAssistantApplication;

import java.io.File;

public class StoragePaths {
    /**
     * Built when the class is first loaded, from whichever staff is current then (getCurStaff()
     * must already be non-null), and built again by reload each time the application's current
     * staff is set, so a staff who logs in later gets their own directory. Paths are relative,
     * e.g. staff id 42 gives "xbb/42/im/image" with "/" as separator.
     */
    public static String userRootPath;         // 客户端根目录下下路径每个员工对应的目录
    public static String imPath;               // im文件目录
    public static String imagePath;            // im目录下图片文件目录
    public static String videoPath;            // im目录下视频文件目录
    public static String voicePath;            // im目录下音频文件目录
    public static String filePath;             // im目录下其他文件目录
    public static String attachmentPath;       // 普通附件目录
    public static String temporaryPath;        // 系统临时文件目录
    public static String twoDimensionCodePath; // 二维码文件目录
    public static String makePath;

    static {
        reload();
    }

    public static void reload() {
        userRootPath = "xbb" + File.separator + SaleAssistantApplication.getInstance().getCurStaff().getId();
        imPath = userRootPath + File.separator + "im";
        imagePath = imPath + File.separator + "image";
        videoPath = imPath + File.separator + "video";
        voicePath = imPath + File.separator + "voice";
        filePath = imPath + File.separator + "file";
        attachmentPath = userRootPath + File.separator + "attachment";
        temporaryPath = userRootPath + File.separator + "temporary";
        twoDimensionCodePath = userRootPath + File.separator + "two_demension_code";
        makePath = userRootPath + File.separator + "meldetro";
    }
}

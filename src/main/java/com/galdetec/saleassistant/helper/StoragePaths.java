package com.galdetec.saleassistant.helper;

import com.galdetec.saleassistant.app.SaleAssistantApplication;

import java.io.File;

public class StoragePaths {
    /**
     * Built once, when the class is first loaded, from whichever staff is current then; it is not
     * rebuilt if the staff changes later, and getCurStaff() must already be non-null. Paths are
     * relative, e.g. staff id 42 gives "xbb/42/im/image" with "/" as separator.
     */
    public static final String userRootPath = "xbb" + File.separator + SaleAssistantApplication.getInstance().getCurStaff().getId();// 客户端根目录下下路径每个员工对应的目录
    public static final String imPath = userRootPath + File.separator + "im";                                                      // im文件目录
    public static final String imagePath = imPath + File.separator + "image";                                                      // im目录下图片文件目录
    public static final String videoPath = imPath + File.separator + "video";                                                      // im目录下视频文件目录
    public static final String voicePath = imPath + File.separator + "voice";                                                      // im目录下音频文件目录
    public static final String filePath = imPath + File.separator + "file";                                                        // im目录下其他文件目录
    public static final String attachmentPath = userRootPath + File.separator + "attachment";                                      // 普通附件目录
    public static final String temporaryPath = userRootPath + File.separator + "temporary";                                        // 系统临时文件目录
    public static final String twoDimensionCodePath = userRootPath + File.separator + "two_demension_code";                        // 二维码文件目录
    public static final String makePath = userRootPath + File.separator + "meldetro";
}

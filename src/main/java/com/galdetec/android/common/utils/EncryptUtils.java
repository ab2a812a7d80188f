package com.galdetec.android.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法工具类
 */
public class EncryptUtils {

    /**
     * 对字符串(UTF-8)做摘要，返回小写十六进制字符串
     *
     * @param strSrc 原文
     * @param encName 算法名，如 "SHA-256"、"MD5"；为空时使用 "SHA-256"
     * @return 摘要的十六进制字符串，算法不可用时返回 null
     */
    public static String Encrypt(String strSrc, String encName) {
        if (encName == null || encName.length() == 0) {
            encName = "SHA-256";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(encName);
            md.update(strSrc.getBytes("UTF-8"));
            return HexUtils.encodeHexStr(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}

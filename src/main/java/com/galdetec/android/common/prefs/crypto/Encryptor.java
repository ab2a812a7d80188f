package com.galdetec.android.common.prefs.crypto;

/**
 * 首选项中对象数据的加解密接口，PreferenceStore 在序列化之后加密、反序列化之前解密。
 * decrypt 必须能还原同一实现 encrypt 的结果。
 */
public interface Encryptor {

    byte[] encrypt(byte[] data) throws Exception;

    byte[] decrypt(byte[] data) throws Exception;
}

/*
 * Wraps a native encryption library behind Base64 text; while enabled is false, both enCode and
 * deCode return their input unchanged.
 */
package com.renbevik.ssms.utils;

public class EncryptUtils {

	private static boolean enabled = false;
	
	static {
		// A missing native library is only printed, so the class still loads; calling the native
		// methods then throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("encrypt");
		} catch(UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	
	private static EncryptUtils instance = new EncryptUtils();

	EncryptUtils() {

	}

	/**
	 * 加密
	 */
	public String enCode(String data) {
		// flags 2: no line wrapping
		return enabled ? Base64.encodeToString(encode(data), 2)
				: data;
	}

	/**
	 * 解密
	 */
	public String deCode(String data) {
		return enabled ? decode(Base64.decode(data, 2)) : data;
	}

	/**
	 * 获取实例化
	 */
	public static EncryptUtils getInstance() {
		if (instance == null) {
			instance = new EncryptUtils();
		}
		return instance;
	}

	private native byte[] encode(String data);

	private native String decode(byte[] data);

}

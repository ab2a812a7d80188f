/*
 * Wraps one SharedPreferences file: typed getters with fixed fallback defaults, and put methods
 * that store primitives and strings directly and any other object as hex text of its Java
 * serialization, optionally run through an Encryptor. getObject undoes put's steps in reverse (hex
 * decode, decrypt, deserialize), so an object must be read with the same Encryptor it was written
 * with, or none. Each write commits synchronously and returns whether it was saved; putting null
 * removes the key.
 */
package com.galdetec.android.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.prefs.crypto.Encryptor;
import com.galdetec.android.common.utils.HexUtils;
import com.galdetec.android.common.utils.SerializeUtils;

/**
 * 支持Java序列化 读取，保存，更新 功能
 */
public class PreferenceStore {
	
	/** 日志记号 */
	private static final String tag = PreferenceStore.class.getSimpleName();
	/** 系统首选项 */
	private SharedPreferences preferences;

	public PreferenceStore(Context context, String preferenceName) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		this(context, preferenceName, 0);
	}

	public PreferenceStore(Context context, String prefName, int mode) {
		this.preferences = context.getSharedPreferences(prefName, mode);
	}

	public String getString(String key) {
		// The one-argument getters fall back to "" for strings, false for booleans and -1 for
		// numbers, so a stored -1 can't be told apart from a missing key.
		return getString(key, "");
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public float getFloat(String key) {
		return getFloat(key, -1f);
	}

	public int getInt(String key) {
		return getInt(key, -1);
	}

	public Long getLong(String key) {
		return getLong(key, -1L);
	}

	public String getString(String key, String value) {
		return preferences.getString(key, value);
	}

	public boolean getBoolean(String key, boolean value) {
		return preferences.getBoolean(key, value);
	}

	public float getFloat(String key, float value) {
		return preferences.getFloat(key, value);
	}

	public int getInt(String key, int value) {
		return preferences.getInt(key, value);
	}

	public long getLong(String key, long value) {
		return preferences.getLong(key, value);
	}

	/**
	 * 获取对象 【不加密】
	 * @return 对象(执行反序列化后获得的对象)
	 */
	public Object getObject(String objectName) {
		return this.getObject(objectName, (Encryptor) null);
	}

	/**
	 * 获取对象
	 * @return 对象(执行反序列化后获得的对象)
	 */
	public Object getObject(String objectName, Encryptor encryptor) {
		try {
			// A missing key gives null here; a key holding a non-string value makes
			// SharedPreferences throw ClassCastException, which the catch below turns into a null
			// result.
			String hexData = this.getString(objectName, null);
			if (hexData == null)
				return null;
			// 十六进制转换成2进制byte数组
			byte[] byteObject = HexUtils.decodeHex(hexData.toCharArray());
			if (encryptor != null) {
				byteObject = encryptor.decrypt(byteObject);
			}

			Object object = SerializeUtils.byteToObject(byteObject);
			Logger.i(tag, objectName + " get: " + object);
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(tag, "SharedPreferences get 操作出错！");
		}
		return null;
	}

	public boolean put(String key, Object value) {
		// Dispatch is on the runtime type, so a String typed as Object is still stored as plain
		// text; any other type, including null, falls through to the serializing overload without
		// encryption.
		if (value instanceof String)
			return preferences.edit().putString(key, value.toString()).commit();
		else if (value instanceof Integer)
			return preferences.edit().putInt(key, (Integer) value).commit();
		else if (value instanceof Boolean)
			return preferences.edit().putBoolean(key, (Boolean) value).commit();
		else if (value instanceof Long)
			return preferences.edit().putLong(key, (Long) value).commit();
		else if (value instanceof Float)
			return preferences.edit().putFloat(key, (Float) value).commit();
		return this.put(key, value, null);
	}

	/**
	 * 保存 对象属性
	 *  加密方式：Object -> Serialize -> byte[] -> encrypt -> byte[] ->hex编码 -> String
	 */
	public boolean put(String key, Object value, Encryptor encryptor) {
		try {
			Logger.i(tag, key + " put: " + value);
			// Null removes the key instead of being serialized, as put(String, String) does.
			if (value == null) {
				return preferences.edit().remove(key).commit();
			}
			// 默认是不加密
			byte[] byteObject = SerializeUtils.objectToByte(value);
			// 加密
			if (encryptor != null) {
				byteObject = encryptor.encrypt(byteObject);
			}
			// 十六进制编码
			String hexData = HexUtils.encodeHexStr(byteObject);
			// hexData is statically a String, so this resolves to put(String, String) and stores
			// the text as it is.
			return this.put(key, hexData);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(tag, "SharedPreferences put 操作出错！");
		}
		return false;
	}
	
	public boolean put(String key, String Modeljson){
		if(Modeljson==null)
			return preferences.edit().remove(key).commit();
		return preferences.edit().putString(key, Modeljson).commit();
	}
	
	public boolean removeShareValues(String key){
		return preferences.edit().remove(key).commit();
	}

}

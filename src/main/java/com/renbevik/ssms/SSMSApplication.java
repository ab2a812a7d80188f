/*
 * Static helpers for app-wide settings: a media key kept in shared preferences, key and trust
 * stores loaded lazily and cached in static fields, and the installed version name. The preference
 * helpers need ContextHolder to be filled first, and getVersion needs SSMSManager's context.
 */
package com.renbevik.ssms;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renbevik.ssms.encryption.EncryptorFactory;

import java.security.KeyStore;

public class SSMSApplication extends Application {
	private static KeyStore keyStore;
	private static KeyStore trustStore;

	/**
	 * Returns the empty string when no key has been saved; mode 0 is Context.MODE_PRIVATE.
	 */
	public static String getMediaKey() {
		SharedPreferences settings = ContextHolder.getContext().getSharedPreferences("com.renbevik.ssms.prefes", 0);

		return settings.getString("media_key", "");
	}

	public static void setMediaKey(Context context, String key) {
		SharedPreferences settings = ContextHolder.getContext().getSharedPreferences("com.renbevik.ssms.prefes", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("media_key", key);
		// commit applies the change before returning, so a getMediaKey call that follows sees the
		// new value.
		editor.commit();
	}

	/**
	 * Loads once and caches the result; if readCert returns null, the next call tries again.
	 */
	public static KeyStore getKeyStore() {
		if (keyStore != null) {
			return keyStore;
		}
		keyStore = (KeyStore) EncryptorFactory.getEncryptor().readCert();
		return keyStore;
	}

	/**
	 * Same lazy caching as getKeyStore, filled by its own readCert call.
	 */
	public static KeyStore getTrustStore() {
		if (trustStore != null) {
			return trustStore;
		}
		trustStore = (KeyStore) EncryptorFactory.getEncryptor().readCert();
		return trustStore;
	}

	/**
	 * Shares its cache with the no-argument getKeyStore, so whichever runs first loads the store
	 * for both.
	 */
	public static KeyStore getKeyStore(Context context) {

		if (keyStore != null) {
			return keyStore;
		}

		keyStore = (KeyStore) EncryptorFactory.getEncryptor().readCert();

		return keyStore;
	}

	public static KeyStore getTrustStore(Context context) {

		if (trustStore != null) {
			return trustStore;
		}

		trustStore = (KeyStore) EncryptorFactory.getEncryptor().readCert();

		return trustStore;
	}

    /**
     * Falls back to 1.0.0 when the package lookup fails.
     */
    public static String getVersion() {

        String version = "1.0.0";
        PackageManager pm = SSMSManager.getContext().getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(SSMSManager.getContext().getPackageName(), 0);
            version = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
}

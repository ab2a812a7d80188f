/*
 * Hands out two lazily created, process-wide DefaultEncryptor instances, one built without a
 * context and one with a context. Both getters are synchronized on the class, so each instance is
 * created at most once.
 */
package com.renbevik.ssms.encryption;

import android.content.Context;

public class EncryptorFactory {

	private static Encryptor encryptor;
	private static Encryptor encryptorWithContext;

	public static synchronized Encryptor getEncryptor() {
		if (null == encryptor) {
			synchronized (Encryptor.class) {
				if (null == encryptor) {
					encryptor = new DefaultEncryptor();
				}
			}
		}
		return encryptor;
	}

	/**
	 * Only the context from the first call is kept; contexts passed later are ignored.
	 */
	public static synchronized Encryptor getEncryptor(Context context) {
		if (null == encryptorWithContext) {
			synchronized (Encryptor.class) {
				if (null == encryptorWithContext) {
					encryptorWithContext = new DefaultEncryptor(context);
				}
			}
		}

		return encryptorWithContext;
	}
}

/*
 * Implements the Encryptor contract with fixed failure results for every operation except
 * readCert. readCert loads a BKS key store from the application's assets, using the context held
 * by ContextHolder. It returns null instead of throwing when loading fails.
 */
package com.renbevik.ssms.encryption;

import android.content.Context;

import com.renbevik.ssms.ContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.List;

public class DefaultEncryptor implements Encryptor {
	/**
	 * Set only by the one-argument constructor, so it stays null when EncryptorFactory uses the
	 * no-argument one.
	 */
	private Context context;
	
	public DefaultEncryptor(Context context) {
		this.context = context;
	}
	
	public DefaultEncryptor() {
		
	}

	/**
	 * From here through verifyCert each method ignores its arguments and returns false, 0 or null,
	 * so callers must handle null lists and strings.
	 */
	public boolean doInitialize() {
		return false;
	}

	public boolean doFinalize() {
		return false;
	}

	public int getPinRetryCount() {
		return 0;
	}

	public boolean updatePin(String oldPin, String newPin) {
		return false;
	}

	public String getId() {
		return null;
	}

	public String getVersion() {
		return null;
	}

	public String getProviderName() {
		return null;
	}

	public List<String> getSymmetricAlgorithms() {
		return null;
	}

	public List<String> getAsymmetricAlgorithms() {
		return null;
	}

	public List<String> getHashAlgorithms() {
		return null;
	}

	public long getDiskInfo() {
		return 0;
	}

	public String getRandom(int n) {
		return null;
	}

	public boolean initSessionKey() {
		return false;
	}

	public String exportSessionKey(Object cert) {
		return null;
	}

	public boolean sessionEncrypt(byte[] sessionKey, long sessionKeyLen,
			byte[] data, long[] lenPtr) {
		return false;
	}

	public boolean sessionDecrypt(byte[] sessionKey, long sessionKeyLen,
			byte[] data, long[] lenPtr) {
		return false;
	}

	public boolean publicKeyEncrypt(byte[] cert, long certLen, byte[] data,
			long[] lenPtr) {
		return false;
	}

	public boolean publicKeyDecrypt(byte[] cert, long certLen, byte[] data,
			long[] lenPtr) {
		return false;
	}

	public boolean privateKeyEncrypt(byte[] cert, long certLen, byte[] data,
			long[] lenPtr) {
		return false;
	}

	public boolean privateKeyDecrypt(byte[] cert, long certLen, byte[] data,
			long[] lenPtr) {
		return false;
	}

	public boolean verifyCert(Object cert) {
		return false;
	}

	/**
	 * Returns the loaded KeyStore as an Object, or null if the store type, the asset or the load
	 * fails; the exception is only printed.
	 */
	public Object readCert() {
		//读取文件存放的keystore
        KeyStore ks = null;
        InputStream in = null;
        try {
        		// getInstance throws when no installed provider offers the BKS type, and that case
        		// lands in the catch below.
        		ks = KeyStore.getInstance("BKS");
                in = ContextHolder.getContext().getAssets().open("zjyd_keystore.bks");
                ks.load(in,
                        "".toCharArray());
        } catch (Exception e) {
        		e.printStackTrace();
        		// ks may already hold an instance that never finished loading when open or load
        		// throws; resetting it means callers get either a loaded store or null.
        		ks = null;
        } finally {
        		// in is still null if getInstance or open failed, so the guard is needed before
        		// closing; this runs on both paths.
        		if (in != null) {
        			try {
        				in.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        }

        return ks;
	}

}

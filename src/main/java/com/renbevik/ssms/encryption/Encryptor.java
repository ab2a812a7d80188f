/*
 * Declares a cryptographic service: lifecycle, PIN handling, provider information, random data,
 * session keys, encryption with session, public or private keys over byte buffers with separate
 * length arguments, and certificate reading and checking. Results are reported as booleans or
 * nulls rather than exceptions.
 */
package com.renbevik.ssms.encryption;

import java.util.List;

public interface Encryptor {

	boolean doInitialize();

	boolean doFinalize();

	int getPinRetryCount();

	boolean updatePin(String oldPin, String newPin);

	String getId();

	String getVersion();

	String getProviderName();

	List<String> getSymmetricAlgorithms();

	List<String> getAsymmetricAlgorithms();

	List<String> getHashAlgorithms();

	long getDiskInfo();

	String getRandom(int n);

	boolean initSessionKey();

	String exportSessionKey(Object cert) ;

	boolean sessionEncrypt(byte[] sessionKey, long sessionKeyLen,
			byte[] data, long[] lenPtr);
	
	boolean sessionDecrypt(byte[] sessionKey, long sessionKeyLen, byte[] data,
			long[] lenPtr);
	
	boolean publicKeyEncrypt(byte[] cert, long certLen, byte[] data,
			long[] lenPtr);

	boolean publicKeyDecrypt(byte[] cert, long certLen, byte[] data,
			long[] lenPtr);

	boolean privateKeyEncrypt(byte[] cert, long certLen, byte[] data,
			long[] lenPtr);
	
	boolean privateKeyDecrypt(byte[] cert, long certLen, byte[] data,
			long[] lenPtr);

	/**
	 * Typed as Object so an implementation can return any certificate holder; DefaultEncryptor
	 * returns a KeyStore or null.
	 */
	Object readCert();
	
	boolean verifyCert(Object cert);

}

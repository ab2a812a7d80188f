package com.soldarex.transport;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts a server chain if the delegate trusts it, or failing that if a certificate in the
 * chain is stored in keyStore and the chain is signed from it down to the leaf.
 */
class PinnedTrustManager implements X509TrustManager {

    private KeyStore keyStore;
    private final X509TrustManager delegate;

    PinnedTrustManager(KeyStore keyStore2, X509TrustManager delegate) {
        this.keyStore = keyStore2;
        this.delegate = delegate;
    }

    /**
     * Server-side checks only; this and checkClientTrusted throw UnsupportedOperationException.
     */
    @Override public X509Certificate[] getAcceptedIssuers() {
        throw new UnsupportedOperationException();
    }

    @Override public void checkClientTrusted(X509Certificate[] chain, String authType) {
        throw new UnsupportedOperationException();
    }

    @Override public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            delegate.checkServerTrusted(chain, authType);
            return; // Standard trust that succeeded.
        } catch (CertificateException e) {
            try {
                for (int i = 0; i < chain.length; i++) {
                    X509Certificate cert = chain[i];
                    String alias = keyStore.getCertificateAlias(cert);
                    if (alias != null) {
                        for (int j = 0; j < i; j++) {
                            chain[j].verify(chain[j + 1].getPublicKey());
                        }
                        return; // The pin matched.
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // With no match, or if the key store lookup fails, the delegate's original failure is
            // rethrown.
            throw e;
        }
    }
}

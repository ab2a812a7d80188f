/*
 * Checks the server certificate chain during a TLS handshake. The first certificate's subject
 * common name must equal the expected host, ignoring case. After that, the chain goes to the
 * wrapped system trust manager. If that check fails, a trust manager built from the local key
 * store gets a second check. Client checks and issuer listing are unsupported, so this verifier
 * only works on the client side of a connection.
 */
package com.renbevik.ssms.imcp.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

class CertificateVerifier implements X509TrustManager {
    private final X509TrustManager trustManager;

    /**
     * Local key store used both to look up the leaf certificate's alias and to build the fallback
     * trust manager.
     */
    private KeyStore keyStore;
    int port;
    String host;

    CertificateVerifier(KeyStore ksMgr, X509TrustManager trustManager,
                        String h, int p) {
        keyStore = ksMgr;
        this.trustManager = trustManager;
        port = p;
        host = h;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Only server verification is implemented, so any use of this verifier to accept client
        // certificates fails here.
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

        // The common name is read from the first (leaf) certificate only. Its RFC 2253 subject
        // string goes through parseSubject, so the key is looked up as lowercase "cn".
        String cn = null;
        if ((chain != null) && (chain.length > 0)) {
            X500Principal principal = chain[0].getSubjectX500Principal();
            String info = principal.getName(X500Principal.RFC2253);
            Map<String, String> m = parseSubject(info);
            cn = m.get("cn");
        }

        // An empty or null chain, or a subject without a cn field, leaves cn null, and
        // equalsIgnoreCase(null) is false, so such a chain is rejected before any trust manager
        // runs.
        if (!host.equalsIgnoreCase(cn)) {
            TlsSocket.LOG.d("address != cn");
            throw new CertificateException("address != cn");
        }

        try {
            trustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // fall back to certificates present in the local key store
            try {
                // The local trust manager is consulted only when the leaf certificate has no alias
                // in the key store. Any exception from the lookup or from that check is printed,
                // and then the system trust manager's original CertificateException is thrown
                // instead.
                if (keyStore.getCertificateAlias(chain[0]) == null) {
                    localTrustManager().checkServerTrusted(chain, authType);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw e;
            }
        }
    }

    private X509TrustManager localTrustManager() throws Exception {
        // Builds a new factory on each call from the current key store contents and returns the
        // first X509TrustManager it produces.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new CertificateException("no X509TrustManager for key store");
    }

    private Map<String, String> parseSubject(String s) {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null) {
            return m;
        }

        // Splits on every comma, then takes the text before the first '=' as a lowercased key and
        // the rest as the value. For example, "CN=host,O=org" gives {cn=host, o=org}. Fields with
        // no '=' or a leading '=' are skipped, and a repeated key keeps its last value.
        String fields[] = s.split(",");
        if ((fields == null) || (fields.length == 0)) {
            return m;
        }

        for (String ss : fields) {
            int idx = ss.indexOf("=");
            if (idx > 0) {
                String k = ss.substring(0, idx), v = ss.substring(idx + 1);
                m.put(k.toLowerCase(), v);
            }
        }

        return m;
    }
}

/*
 * Sends HTTPS requests described by a RequestPacket and turns each outcome into an HttpResponse2.
 * Construction builds a TLS context from the client key store and the trust store, and installs
 * its socket factory as HttpsURLConnection's static default. sendRequest hands off to
 * performRequest, which sets the headers and writes either a raw body or, through writeMultipart,
 * a multipart body. It then reads a 2xx response body up to the request's length limit. I/O
 * failures come back as code 503 rather than as exceptions.
 */
package com.soldarex.transport;

import com.soldarex.download.upload.KeyStoreTrust;
import com.soldarex.timeout.Logger;
import com.soldarex.transport.transaction.HttpResponse2;
import com.soldarex.transport.transaction.RequestPacket;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHttpProvider implements IMDPProvider {

    /**
     * Shared by all instances; each createSslContext call replaces it, so it holds the context of
     * the most recently constructed provider.
     */
    private static SSLContext sslContext;
    /**
     * Client key store: it supplies the key managers and is the store PinnedTrustManager searches
     * for pinned certificates; it is also the source KeyStoreTrust is built from for hostname
     * checks.
     */
    private KeyStore keyStore;
    /**
     * Initialises the standard trust manager that PinnedTrustManager consults first.
     */
    private KeyStore trustStore;
    /**
     * Multipart framing: each part opens with boundaryPrefix + boundary + lineBreak, and the body
     * ends with boundaryPrefix + boundary + boundaryPrefix + lineBreak.
     */
    private String boundaryPrefix = "--";
    private String lineBreak = "\r\n";
    private String multipartType = "multipart/form-data";
    /**
     * Used in the Content-Type headers and to encode the multipart header text.
     */
    private String charset = "UTF-8";

    private Logger log = new Logger("IMDPProviderImpl", true);
    /**
     *
     * @param keyStore
     * <br/>
     */
    public SslHttpProvider(KeyStore keyStore, KeyStore trustStore) throws IOException {
        this.keyStore = keyStore;
        this.trustStore = trustStore;

        try {
            // Any failure while building the TLS context is rethrown as an IOException carrying
            // only the message, so callers handle one checked exception type.
            configureSsl();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public Logger getLog() {
        return log;
    }

    @Override
    public HttpResponse2 sendRequest(RequestPacket request) {
        return performRequest(request);
    }

    private HttpResponse2 performRequest(RequestPacket httpRequest) {
        // Starts with code 0 and no body, and is filled only as far as the request gets; a 413 or
        // 503 result never carries a body.
        HttpResponse2 httpResponseP = new HttpResponse2();

        //set header fields
        try {
            URL url = new URL(httpRequest.getUrl());
            //开启http连接
            log.d("http conn download uri:"+url.toString());
            HttpsURLConnection httpconn = (HttpsURLConnection) url.openConnection();
            // 50 000 ms read timeout; hitting it raises an IOException and so yields 503.
            httpconn.setReadTimeout(50000);
            try {
                // If the verifier cannot be built, the error is printed and the connection keeps
                // its default hostname verifier.
                KeyStoreTrust trustee = new KeyStoreTrust(keyStore);
                httpconn.setHostnameVerifier(trustee);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }

            //Post 请求必须设置允许输出 默认false
            if (httpRequest.isMethodPost()) {
                httpconn.setDoInput(true);
                httpconn.setDoOutput(true);
                httpconn.setRequestMethod("POST");
                httpconn.setRequestProperty("Accept", "*/*");
            }else{
                httpconn.setRequestMethod("GET");
                httpconn.setRequestProperty("Accept", "*/*");
            }
            // The token is sent unchanged as the Authorization value, with no scheme prefix added.
            if (httpRequest.getToken() != null)
                httpconn.setRequestProperty("Authorization", httpRequest.getToken());

            // Default type for raw bodies; writeMultipart replaces it with multipart/form-data and
            // its boundary.
            httpconn.setRequestProperty("Content-Type", "text/plain; charset=" + charset);

            httpconn.setUseCaches(httpRequest.isUseCache());

            httpconn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0;" +
                    " Windows NT 5.1; SV1; TheWorld)");
            httpconn.setRequestProperty("Connection", "Keep-Alive");
            // Example: start 100 with end 0 gives "bytes=100-", to the end of the resource; start
            // 100 with end 199 gives "bytes=100-199". An end of 0 or less is open-ended.
            if (httpRequest.isSetRange()){
                String v = "bytes=" + httpRequest.getStart() + "-";
                if(httpRequest.getEnd() > 0){
                    v+=httpRequest.getEnd();
                }
                httpconn.setRequestProperty("Range",v);
            }
            httpconn.setRequestProperty("Charset", "UTF-8");
            // Applied after the fixed headers; addRequestProperty appends, so a custom key
            // matching a header set above adds a second value instead of replacing it.
            httpRequest.putCustomPropertiesTo(httpconn);
            // All headers must be set before this point, because writing the body or asking for
            // the response code opens the connection, and later header changes throw
            // IllegalStateException.
            if (httpRequest.isMethodPost()) {
                if (httpRequest.isUseMultipart()) {
                    writeMultipart(httpRequest, httpconn);
                } else {
                    byte[] body = httpRequest.getBody();
                    // A non-multipart POST with a null body sends nothing.
                    if (body != null) {
                        OutputStream outputStream = httpconn.getOutputStream();
                        outputStream.write(body);
                        outputStream.flush();
                        outputStream.close();
                    }
                }
            }


            // Sends the request if it has not been sent yet, then blocks for the status line.
            int httpResponseCode = httpconn.getResponseCode();
            httpResponseP.setHttpResponseCode(httpResponseCode);
            // Only 2xx responses have their body read; other codes are returned with no body.
            if (httpResponseCode >= 200 && httpResponseCode < 300) {
                int maxContentLength = httpRequest.getMaxContentLength();

                // 取得所读文件的大小
                int len = httpconn.getContentLength();

                logMessage("len is:" + len);

                // Example: with the default limit of 2 048 000 bytes, a Content-Length of 3 000
                // 000 is reported as 413 and nothing is read.
                if (len > maxContentLength) {
                    logMessage("max content length excced.");
                    httpResponseP.setHttpResponseCode(413);
                } else {
                    // getContentLength returns -1 when the length is unknown, for example for a
                    // chunked reply; then nothing is read and the 2xx code is kept with a null
                    // body.
                    if (len >= 0) {
                        // A length of 0 gives an empty, non-null body.
                        byte[] data = new byte[len];
                        int l;
                        int total = 0;
                        InputStream inputStream = httpconn.getInputStream();
                        try {
                            // read may return fewer bytes than asked for, so total advances until
                            // len bytes have arrived, the stream ends, or the request is
                            // cancelled. In the last two cases the unread tail of data stays zero
                            // and the full-length array is still stored.
                            while (total < len && !httpRequest.isCancelled()) {
                                l = inputStream.read(data, total, len - total);
                                if (l == -1)
                                    break;
                                total += l;
                            }
                        } finally {
                            inputStream.close();
                        }
                        httpResponseP.setBody(data);
                    } else {
                        logMessage("len < -1.");
                    }
                }
            }
        } catch (IOException e) {
            //can't read
            logMessage("post failed:" + e.getMessage());
            // Failures to connect, write or read all map to 503 with no body.
            httpResponseP.setHttpResponseCode(503);
        } catch (StringIndexOutOfBoundsException e2) {
            logMessage("post failed2:" + e2.getMessage());
            // Also reported as 503, in the same way as an I/O failure.
            httpResponseP.setHttpResponseCode(503);
        }
        return httpResponseP;
    }


    /**
     * Writes the params and files of the request as a multipart/form-data body.
     *
     * @param httpRequest
     * @param conn
     * @throws IOException
     */
    private void writeMultipart(RequestPacket httpRequest, HttpsURLConnection conn) throws IOException {
        // A random UUID as the boundary makes a clash with parameter or file content unlikely.
        String boundary = UUID.randomUUID().toString();

        conn.setRequestProperty("Charset", "UTF-8");
        // Replaces the text/plain Content-Type set by performRequest; it must come before connect
        // below.
        conn.setRequestProperty("Content-Type", multipartType + ";boundary=" + boundary);

        //写入表单域
        String formDataName = "";
        String formDataValue = "";
        // Each param becomes one text part: a boundary line, Content-Disposition with the key as
        // the name, Content-Type, Content-Transfer-Encoding, a blank line, the value and CRLF. A
        // null map writes no text parts.
        Map<String, String> params = httpRequest.getParams();
        StringBuilder paramsBuilder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formDataName = entry.getKey();
                formDataValue = entry.getValue();
                paramsBuilder.append(boundaryPrefix).append(boundary).append(lineBreak);
                paramsBuilder.append("Content-Disposition: form-data; name=\"" + formDataName + "\"" + lineBreak);
                paramsBuilder.append("Content-Type: text/plain; charset=" + charset + lineBreak);
                paramsBuilder.append("Content-Transfer-Encoding: 8bit" + lineBreak);
                paramsBuilder.append(lineBreak);
                paramsBuilder.append(formDataValue);
                paramsBuilder.append(lineBreak);
            }
        }
        long size = 0;
        //写入文件域
        size += paramsBuilder.length();
        // Keys are form field names and values are file paths; the path itself is also sent as the
        // filename.
        Map<String, String> files = httpRequest.getFiles();
        if (files != null) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                File file = new File(entry.getValue());
                if (file.exists()) {
                    size += file.length();
                }
            }
        }

        // connect() fixes the headers set above; the parts are then streamed through
        // getOutputStream.
        conn.connect();
        DataOutputStream output = new DataOutputStream(conn.getOutputStream());

        // All text parts are encoded and written in one go, before any file.
        output.write(paramsBuilder.toString().getBytes(charset));
        size += paramsBuilder.length();
        if (files != null) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                StringBuilder cs = new StringBuilder();
                cs.append(boundaryPrefix).append(boundary).append(lineBreak);
                cs.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue() + "\"" + lineBreak);
                cs.append("Content-Type: application/octet-stream; charset=" + charset + lineBreak);
                cs.append(lineBreak);

                output.write(cs.toString().getBytes(charset));
                size += cs.length();

                // A path that does not exist makes FileInputStream throw FileNotFoundException,
                // which reaches performRequest and becomes 503.
                InputStream in = new FileInputStream(entry.getValue());
                try {
                    int sendLen = 0;
                    // available() only feeds the denominator of the progress log; the copy loop
                    // runs to end of stream either way.
                    int len = in.available();
                    byte[] bytes = new byte[1024];
                    // Copies in 1024-byte chunks and flushes after each one, so the progress log
                    // follows the bytes handed to the connection.
                    for (; ; ) {
                        int n = in.read(bytes);
                        if (n == -1)
                            break;
                        output.write(bytes, 0, n);
                        sendLen += n;
                        log.d("upload processing " + sendLen + "/" + len);
                        output.flush();
                        size += n;
                    }
                } finally {
                    in.close();
                }
                // CRLF closes each file part before the next boundary.
                output.write(lineBreak.getBytes());
            }
        }
        log.d("end_data");
        // Closing delimiter, the boundary followed by "--"; once the stream is closed,
        // performRequest goes on to read the response.
        String strEnd = boundaryPrefix + boundary + boundaryPrefix + lineBreak;
        output.write(strEnd.getBytes());
        output.flush();
        output.close();
    }

    private void logMessage(String msg) {
        if (log != null)
            log.d(msg);
    }


    /**
     * 创建SSLContext
     */
    private void configureSsl() throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        // As the static default, the factory is used by HttpsURLConnections created afterwards in
        // the process unless they are given their own, and each later constructor call replaces
        // it.
        HttpsURLConnection
                .setDefaultSSLSocketFactory(createSslContext(keyStore, trustStore).getSocketFactory());
    }

    /**
     * 创建SSLContext
     */
    private static SSLContext createSslContext(final KeyStore keyStore, KeyStore keyStore2)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {

        // 创建TLS类型的SSLContext对象， that uses our TrustManager
        sslContext = SSLContext.getInstance("TLS");

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = KeyManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(tmfAlgorithm);
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextInt();

        // The trust factory is built from the trust store argument, while the key factory gets the
        // client key store.
        tmf.init(keyStore2);
        kmf.init(keyStore, "".toCharArray());

        // Only the first trust manager from the factory is used, cast to X509TrustManager.
        // Wrapping it lets a chain the trust store rejects still pass when one of its certificates
        // is found in the client key store and the chain verifies from the leaf up to it.
        TrustManager[] trustManagers = new TrustManager[]{new PinnedTrustManager(keyStore, (X509TrustManager) tmf.getTrustManagers()[0])};

        /**
         * 初始化此上下文
         * 参数一：认证的密钥      参数二：对等信任认证  参数三：伪随机数生成器
         */
        sslContext.init(kmf.getKeyManagers(), trustManagers, secureRandom);

        // This is the same object now held in the static sslContext field.
        return sslContext;
    }

}

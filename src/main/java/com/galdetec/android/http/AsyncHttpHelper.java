/*
 * Wraps one shared AsyncHttpClient for the app: the private constructor sets its user agent and
 * timeouts and registers an https scheme that trusts a certificate read from the assets.
 * getInstance builds that single instance on first use and, while the base URL is empty, reloads
 * it from AppPreferences. The request methods send through the shared client, with resolveUrl
 * choosing the URL prefix.
 */
package com.galdetec.android.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AsyncHttpHelper {
    /**
     * Created lazily by getInstance under the class lock; null until the first call.
     */
    private static AsyncHttpHelper instance = null;
    /**
     * Prefix for request paths that end in "?1"; read once from string resources when the instance
     * is built.
     */
    private String userUrl;
    /**
     * Starts empty so that getInstance loads it from the preferences; setBaseUrl can replace it at
     * any time.
     */
    private String baseUrl;
    private AsyncHttpClient client;
    private String userAgent;

    private AsyncHttpHelper(Context context) {
        userUrl = context.getString(R.string.user_url);
        baseUrl = "";
        client = new AsyncHttpClient() {
            // Each request keeps its own connection in a context over the shared one: in the one
            // shared context, concurrent requests read each other's released connection and fail.
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                    HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                        responseHandler, context);
            }
        };
        userAgent = KeyboardUtils.getUserAgent();
        client.setUserAgent(userAgent);

        // 设置连接超时时间
        client.setConnectTimeout(10000);

        // 设置socket超时
        client.setResponseTimeout(30000);

        // Declared outside the try so the finally block can close the stream even when parsing
        // fails.
        InputStream caIn = null;

        try {
            caIn = context.getAssets().open("cer/xbb.cer");

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(caIn);
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty keystore, which must be
            // loaded before setCertificateEntry accepts an entry.
            trusted.load(null, null);
            trusted.setCertificateEntry("trust", ca);

            // 安全套接字协议的实现
            SSLSocketFactory socketFactory = new SSLSocketFactory(trusted);
            Scheme httpsScheme = new Scheme("https", socketFactory, 443);
            // Registering under "https" sets the scheme the client uses for https URLs, so server
            // chains are checked against a keystore that holds only this one certificate.
            client.getHttpClient().getConnectionManager().getSchemeRegistry().register(httpsScheme);
        } catch (Exception e) {
            // Any failure while reading or trusting the certificate is only logged, and the
            // constructor still returns a usable client without this https scheme.
            e.printStackTrace();
            Logger.e("AsyncHttpHelper", "android-async-http 设置https相关参数时出错");
        } finally {
            try {
                if (caIn != null) {
                    caIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first caller's Context supplies the user URL; later Contexts only reload an empty base
     * URL, so after setBaseUrl("") the next call restores the stored server.
     */
    public static synchronized AsyncHttpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncHttpHelper(context);
        }
        if (StringUtils.isEmpty(instance.baseUrl)) {
            instance.baseUrl = AppPreferences.getInstance(context).getBusinessServer();
        }
        return instance;
    }

    /**
     * 设置基本的URL，用与和需请求的URL组合成完整URL
     * 
     * @param baseUrl 基本URL
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * GET请求
     * 
     * @param url 需请求的URL
     * @param params RequestParams
     * @param responseHandler the response handler
     */
    public void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.get(resolveUrl(url), params, responseHandler);
    }

    /**
     * Passes url to the client without resolveUrl, so the caller gives the full URL.
     */
    public void get(String url, AsyncHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);
    }

    /**
     * POST请求
     * 
     * @param url 需请求的URL
     * @param params RequestParams
     * @param responseHandler the response handler
     */
    public void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        Logger.e("AsyncHttpHelper.class----->URL: ", resolveUrl(url));
        Logger.e("AsyncHttpHelper.class----->RequestParams: ", params.toString());
        Logger.e("AsyncHttpHelper.class=====>POST请求: ", resolveUrl(url) + "?" + params.toString());
        client.post(resolveUrl(url), params, responseHandler);
    }

    /**
     * 完成baseURL与具体请求Url的连接
     * 
     * @param url 需请求的URL，以"?1"结尾时与userUrl连接
     * @return String
     */
    private String resolveUrl(String url) {
        // For example, "order/list?1" splits into ["order/list", "1"] and becomes userUrl +
        // "order/list". "order/list?id=5" becomes baseUrl + "order/list", and the query part is
        // dropped. A path with no "?" or with two of them also takes the base URL.
        String[] split = url.split("\\?");
        if(split.length == 2 && split[1].equals("1")){
            return userUrl + split[0];
        }
        return baseUrl + split[0];
    }

}

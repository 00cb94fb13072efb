/*
 * Keeps one process-wide set of Retrofit instances, one per base URL, all sharing one
 * OkHttpClient. The client is built lazily on the first getRetrofit call from the stored
 * interceptors and SSL settings; the init methods rebuild it at once. Retrofit instances already
 * cached keep the client they were built with. Interceptors and SSL must therefore be configured
 * before the first getRetrofit call for a base URL.
 */
package library.common.framework.http;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import library.common.CommonApp;
import library.common.util.AppUtils;
import library.common.util.Logger;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    /**
     * Cache keyed by the exact base URL string; entries are never removed.
     */
    Map<String, Retrofit> retrofits;
    OkHttpClient client;

    Interceptor networkInterceptor;
    /**
     * Application interceptor added after the progress interceptor; networkInterceptor runs closer
     * to the network, after redirects and cache handling.
     */
    Interceptor interceptor;

    // ssl
    SSLSocketFactory sslSocketFactory;
    X509TrustManager trustManager;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    static volatile RetrofitManager instance;

    private RetrofitManager() {
        retrofits = new HashMap<>();
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads from both creating one.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized guards the lazy client creation and the map, which is a plain HashMap.
     */
    public synchronized Retrofit getRetrofit(String baseUrl) {
        if (client == null) {
            client = createClient();
        }
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofits.get(baseUrl) == null) {
            // Retrofit.Builder.baseUrl throws for an invalid URL, or for one whose path does not
            // end in a slash.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Only stored; they take effect the next time createClient runs, on the first getRetrofit call
     * or an init call.
     */
    public void setInterceptors(Interceptor interceptor, Interceptor networkInterceptor) {
        this.interceptor = interceptor;
        this.networkInterceptor = networkInterceptor;
    }

    /**
     * Trusts the platform's default CAs. It rebuilds the client so later Retrofit instances use
     * the new socket factory. On failure the error is printed and the previous settings remain.
     */
    public void initSsl() {
        try {
            trustManager = SslUtils.getDefaultTrustManager();
            sslSocketFactory = SslUtils.createSslSocketFactory(trustManager);
            client = createClient();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Trusts only the certificates read from the streams, which are closed after parsing, instead
     * of the platform CAs.
     */
    public void initTrustCertificates(InputStream... certificates) {
        try {
            trustManager = SslUtils.getTrustManager(certificates);
            sslSocketFactory = SslUtils.createSslSocketFactory(trustManager);
            client = createClient();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a client key store for mutual TLS. password both opens the store and unlocks its keys;
     * certificates set which servers are trusted.
     */
    public void initClientCertificates(InputStream bks, String password, InputStream... certificates) {
        try {
            trustManager = SslUtils.getTrustManager(certificates);
            sslSocketFactory = SslUtils.createSslSocketFactoryWithKeys(bks, password, trustManager);
            client = createClient();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private OkHttpClient createClient() {
        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // Messages that start with { and end with } go to logJson; other non-empty
                        // lines go to logObject, and empty ones are dropped.
                        if (!TextUtils.isEmpty(message) && message.startsWith("{") && message.endsWith("}")) {
                            Logger.logJson(message);
                        } else if (!TextUtils.isEmpty(message)) {
                            Logger.logObject(message);
                        }
                    }
                });

        if (AppUtils.isDebuggable()) {
            // BODY logs headers and full bodies in debuggable builds; other builds log nothing.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        File dir = null;
        try {
            // If the cache directory can't be found, the error is logged and the client is built
            // without a disk cache.
            dir = AppUtils.getDiskDir(CommonApp.getInstance().getContext(), "Retrofit-Cache");
        } catch (Exception e) {
            Logger.logException(e, null ,null);
        }
        // Proxy.NO_PROXY makes requests skip any system proxy. The disk cache holds up to 10 *
        // 1024 * 1024 bytes, that is 10 MB.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(dir != null ? new Cache(dir, 10 * 1024 * 1024) : null);
        // Set only after an init method has built a factory; otherwise OkHttp's default TLS setup
        // applies.
        if (sslSocketFactory != null) {
            clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        }

        if (networkInterceptor != null) {
            clientBuilder.addNetworkInterceptor(networkInterceptor);
        }
        // Application interceptors run in the order added: logging first, then progress, then the
        // custom interceptor. The progress key is therefore the URL before the custom interceptor
        // changes it.
        clientBuilder.addInterceptor(new ProgressInterceptor());

        if (interceptor != null) {
            clientBuilder.addInterceptor(interceptor);
        }
        return clientBuilder.build();
    }
}

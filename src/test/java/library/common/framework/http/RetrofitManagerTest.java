package library.common.framework.http;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import library.common.CommonApp;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class RetrofitManagerTest {
    // PKCS12 (password "secret", alias "k"): a self-signed EC certificate for IP 127.0.0.1
    static final String P12 = "MIID5gIBAzCCA5AGCSqGSIb3DQEHAaCCA4EEggN9MIIDeTCCASAGCSqGSIb3DQEHAaCCAREEggENMIIBCTCCAQUGCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQVQwHWUFwSY17lFefxWalheRzL9gICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEN9FFDg4TgLbjzblu/Qql0wEUFxrS4OwWd5CMwhLVXNRyPnGERmo/SBI/LsbnPXDbyCNVYx3mlttx9Qf5SgxiK5Q1600nuEn5h8FZDH6bEc5Jrgv+m25E6qcusD8EEePMZ2xMTYwEQYJKoZIhvcNAQkUMQQeAgBrMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDE3OTczMjAxNjA4NjkwggJRBgkqhkiG9w0BBwagggJCMIICPgIBADCCAjcGCSqGSIb3DQEHATBmBgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQUiJeeoqbbON6hoqWgslhgWen1hKoCAicQAgEgMAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAEqBBC4Id4QSqlIaEXeIa72uegWgIIBwBVBU3tAr9EQqyO67fjXj70NtX3HG21pTVFQAy6chYyRg8x3cbhpW0poYmHsCN5UJ6gDQ376F3JU8MbqolbQD4f2G5hQxCzi9gNvFNMcujpMAwxUp08FuW5wKPdA4QEXQPPcslpUTSjOEVYy9bhjSR5/srADJOGzsU7tqzEsEeW19cMS/upZCkKeXZK3kIN4udTBTX90wXNmYgZ6lW+br6L6oYSGfo7Zg6snAdq/rJacW8MNHamTYFMVuD/vvoBZ9S9ix22Mc3GOGyTkOh3Fd908V9Y+CyTCcjt6f09dWVZ40SOoMPw7ql+sIsrwQs0xSDT3dKuhzHgiBTDv4BKLDgJNNzPflylK+YSvY2BlI0ErE8/RY0QduPFLS9pDnORKxLZUl0slpLU56KMfPka9j3zmgAvIaTm2VYI3x5gYbAsMhq+7opK+OcNHIpK5v4OElq4IBo2uGWIsd22Qg/a1A757LUOLw8UeNUfBfa0MzdcjViKRQ2M3phG4QGk4xVb1aTwgG/XIWFfzLd4B69piIstDeW3SmIT/cBrD1eJTlyBMF6O352hwJ4A7HNwtMSegh2kw2Wy/86LYyaaU3eSrlbYwTTAxMA0GCWCGSAFlAwQCAQUABCBbcbjNQu3TrBRteAeH/bU6HJa3svPgCMbVhBB/c3upcgQUW1/IrpwgPS8YH0UpSmklnIEN7uQCAicQ";

    interface Api {
        @FormUrlEncoded @POST("echo") Call<Map<String, String>> echo(@Header("X-Drop") String drop, @Field("a") String a);
        @GET("blob") Call<ResponseBody> blob();
    }

    HttpServer http;
    HttpsServer https;
    final byte[] blob = new byte[70000];
    long[] progress = new long[2];
    final ProgressListener listener = new ProgressListener() {
        @Override public void onProgress(long current, long total) { progress = new long[]{current, total}; }
    };

    final HttpHandler handler = new HttpHandler() {
        @Override public void handle(HttpExchange ex) throws IOException {
            byte[] out = blob;
            if (ex.getRequestURI().getPath().equals("/echo")) {
                Map<String, String> m = new HashMap<>();
                m.put("query", ex.getRequestURI().getQuery());
                m.put("token", ex.getRequestHeaders().getFirst("X-Token"));
                m.put("drop", ex.getRequestHeaders().getFirst("X-Drop"));
                m.put("body", new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                out = new Gson().toJson(m).getBytes("UTF-8");
            }
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        }
    };

    @After public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    @Test public void commonParamsProgressAndCustomTrust() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(P12)), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "secret".toCharArray());
        SSLContext serverTls = SSLContext.getInstance("TLS", "SunJSSE");
        serverTls.init(kmf.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", handler);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        https.createContext("/", handler);
        https.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";

        CommonApp.getInstance().setContext(RuntimeEnvironment.getApplication());
        RetrofitManager manager = RetrofitManager.getInstance();
        manager.setInterceptors(new CommonParamInterceptor() {
            @Override public Map<String, String> getQueryParams() { return map("q", "1"); }
            @Override public Map<String, String> getFormParams() { return map("f", "2"); }
            @Override public Map<String, String> getHeaders() { return map("X-Token", "t"); }
            @Override public List<String> getHeadersToRemove() { return Arrays.asList("X-Drop"); }
        }, null);
        X509Certificate cert = (X509Certificate) ks.getCertificate("k");
        manager.initTrustCertificates(new ByteArrayInputStream(cert.getEncoded()));

        Map<String, String> echo = manager.getRetrofit(base).create(Api.class).echo("x", "1").execute().body();
        assertEquals("q=1", echo.get("query"));
        assertEquals("t", echo.get("token"));
        assertNull(echo.get("drop"));
        assertEquals("a=1&f=2", echo.get("body"));

        ProgressInterceptor.addListener(base + "blob", listener);
        assertEquals(blob.length, manager.getRetrofit(base).create(Api.class).blob().execute().body().bytes().length);
        assertArrayEquals(new long[]{blob.length, blob.length}, progress);

        SSLSocket socket = (SSLSocket) new TlsSocketFactory(SslUtils.createSslSocketFactory(
                SslUtils.getTrustManager(new ByteArrayInputStream(cert.getEncoded()))))
                .createSocket("127.0.0.1", https.getAddress().getPort());
        socket.startHandshake();
        assertEquals("TLSv1.2", socket.getSession().getProtocol());
        socket.close();
        System.out.println(java.security.Security.getProviders()[0]+" "+okhttp3.internal.platform.Platform.get());
        String tlsBase = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
        assertEquals(blob.length, manager.getRetrofit(tlsBase).create(Api.class).blob().execute().body().bytes().length);
    }

    static Map<String, String> map(String k, String v) {
        Map<String, String> m = new HashMap<>();
        m.put(k, v);
        return m;
    }
}

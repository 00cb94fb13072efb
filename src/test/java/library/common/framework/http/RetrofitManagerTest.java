/*
 * Runs RetrofitManager against local HTTP and HTTPS servers from the JDK. One handler serves both.
 * /echo returns, as JSON, the query, the X-Token and X-Drop headers and the raw body it received;
 * every other path returns blob. The tests check that the common-parameter interceptor adds query,
 * form and header values and strips a header, and that ProgressInterceptor and ProgressRequestBody
 * report progress to the shared listener. They also check that the custom trust setup accepts the
 * self-signed server. RetrofitManager.instance is cleared before and after each test so no client
 * settings carry over.
 */
package library.common.framework.http;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;
import android.content.pm.ApplicationInfo;
import java.io.*;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;
import library.common.CommonApp;
import okhttp3.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import retrofit2.Call;
import retrofit2.http.*;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
// the JDK's HttpsServer fails to start TLS with Conscrypt as first provider
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RetrofitManagerTest {
    // PKCS12 (password "secret", alias "k"): self-signed EC certificate for IP 127.0.0.1
    static final String P12 = "MIID5gIBAzCCA5AGCSqGSIb3DQEHAaCCA4EEggN9MIIDeTCCASAGCSqGSIb3DQEHAaCCAREEggENMIIBCTCCAQUGCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQo/1fklPf+HBLWjxWn4BehgWdr+gICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEELiwcUggvBUe1a7adCU23w0EULvMUubDKx9n4wEO5WxaqYIRawb1LBH2Q4Og+Vxtr8A/klj4vdS0RgyOnfhLO7ErCYHTE56AzjBcfHmDeD53lTtzMojudx72x/N48vef/M9yMTYwEQYJKoZIhvcNAQkUMQQeAgBrMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDE3OTczMjMyMTc0OTgwggJRBgkqhkiG9w0BBwagggJCMIICPgIBADCCAjcGCSqGSIb3DQEHATBmBgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQUbylYPINyC1OuBzKXU+CrthSQ3aICAicQAgEgMAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAEqBBDLvQscNWnc746vx9NnrG8DgIIBwNPu7p90HZ7hTXqOksa8nJ2YfTZ1YO2mQ+y38BDHksK02Vl+1Mby3WkQMPdZ4Fd+KHGLcyxFC4CU744jBJDID+zWqN0vJtj0nL8H8/4G/qyFdO42GVwnLO+7CajiCdrh7q/UxxHoTFCo52H9rmykGu2rZNM+FouZeXMqvl6pEgLAPnRjopE2epCSmj8kuBdz+eiQW0aPOBXh3rSdWQfTM9BmBFBL51g23QKW2XFq1HWU/5xTX7jMYioL99bKbuedOoQtmH+K9jEA9fYrkrKKkRxW+WW7ABMby2k/ExJmRdHlBl7eNNMIuKYtLDqiiUg5uVxDepsCZTt4kjX4aFksQtCXwQ27oc6qDN7Lx7CnERKKcxhH1Rwx2BIycK/sVaTtv/l1fM7k9LhBIToq99dyJ1FJe8LyxomqBXf4oE1V/qMcW5iC5X09KX8ZIJMn8HnMQaZBvYo+aI/F6ZSpa/ookp3MzmLiC2kcjHZZco16OIfY7Htt+Gwl86URs/umVPwPQVyR8A5I4pPidPoWHVCjWnfXuaRq0evQZ85H9DbNCcq6hQgxE8cWJvJJboMZYJI/qvs+r5H2rjsCjtpIz4rKiFowTTAxMA0GCWCGSAFlAwQCAQUABCDig41KoXlMRE4gmHSV3d3CUkmz3c8Ogj9KF5y+lOatvwQUw0nr6Vy1NtLxgxFX0dmkjZ56xk0CAicQ";

    /**
     * echo sends one form field plus an X-Drop header the interceptor is meant to strip. blob
     * downloads the payload, and upload posts any body.
     */
    interface Api {
        @FormUrlEncoded @POST("echo") Call<Map<String, String>> echo(@Header("X-Drop") String drop, @Field("a") String a);
        @GET("blob") Call<ResponseBody> blob();
        @POST("upload") Call<ResponseBody> upload(@Body RequestBody body);
    }

    HttpServer http;
    HttpsServer https;
    /**
     * Only its length is checked, both as a downloaded body and as an uploaded file.
     */
    final byte[] blob = new byte[70000];
    /**
     * Each progress call replaces the pair, so the assertions see only the last report and compare
     * it with {length, length}.
     */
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
                // The "\\A" delimiter reads the whole stream as a single token. An empty body
                // would make next() throw.
                m.put("body", new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                out = new Gson().toJson(m).getBytes("UTF-8");
            }
            // Declares the exact payload length before writing it.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        }
    };

    String base;

    @Before public void start() throws IOException {
        // Clearing the singleton makes getInstance build a fresh manager with only this test's
        // interceptors and trust.
        RetrofitManager.instance = null;
        CommonApp.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back to build base.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", handler);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @After public void stop() {
        RetrofitManager.instance = null;
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    @Test public void commonParamsProgressAndCustomTrust() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(P12)), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "secret".toCharArray());
        // SunJSSE is named explicitly because Conscrypt is switched off for this class.
        SSLContext serverTls = SSLContext.getInstance("TLS", "SunJSSE");
        serverTls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        https.createContext("/", handler);
        https.start();

        RetrofitManager manager = RetrofitManager.getInstance();
        manager.setInterceptors(new CommonParamInterceptor() {
            @Override public Map<String, String> getQueryParams() { return Collections.singletonMap("q", "1"); }
            @Override public Map<String, String> getFormParams() { return Collections.singletonMap("f", "2"); }
            @Override public Map<String, String> getHeaders() { return Collections.singletonMap("X-Token", "t"); }
            @Override public List<String> getHeadersToRemove() { return Arrays.asList("X-Drop"); }
        }, null);
        byte[] cert = ks.getCertificate("k").getEncoded();
        // The client trusts exactly the certificate the HTTPS server presents.
        manager.initTrustCertificates(new ByteArrayInputStream(cert));

        // Sends X-Drop "x" and field a = 1. The echo shows what actually reached the server after
        // the interceptor ran.
        Map<String, String> echo = manager.getRetrofit(base).create(Api.class).echo("x", "1").execute().body();
        assertEquals("q=1", echo.get("query"));
        assertEquals("t", echo.get("token"));
        assertNull(echo.get("drop"));
        // The common form field is appended after the call's own field, giving "a=1&f=2".
        assertEquals("a=1&f=2", echo.get("body"));

        // Listeners are registered by the full request URL, so only the blob download reports to
        // this one.
        ProgressInterceptor.addListener(base + "blob", listener);
        assertEquals(blob.length, manager.getRetrofit(base).create(Api.class).blob().execute().body().bytes().length);
        // The last progress report equals the full size for both the current and the total value.
        assertArrayEquals(new long[]{blob.length, blob.length}, progress);

        // Opens a socket straight from the TLS factory to check the negotiated protocol. The
        // handshake only completes if the trust manager built from the certificate accepts the
        // server.
        SSLSocket socket = (SSLSocket) new TlsSocketFactory(SslUtils.createSslSocketFactory(
                SslUtils.getTrustManager(new ByteArrayInputStream(cert))))
                .createSocket("127.0.0.1", https.getAddress().getPort());
        socket.startHandshake();
        assertEquals("TLSv1.2", socket.getSession().getProtocol());
        socket.close();
        String tlsBase = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
        // Repeats the download over HTTPS through the manager's own client, which uses the trust
        // set above.
        assertEquals(blob.length, manager.getRetrofit(tlsBase).create(Api.class).blob().execute().body().bytes().length);
    }

    @Test public void uploadProgressEndsAtTheFileLengthInDebuggableBuilds() throws Exception {
        // Sets the debuggable flag, which the trailing note ties to body logging, so the upload's
        // progress is checked with logging active.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // logs bodies
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(blob);
        out.close();
        // Streams the file as the request body and reports the bytes written to the shared
        // listener.
        RequestBody body = new ProgressRequestBody(MediaType.parse("application/octet-stream"), file, listener);
        assertTrue(RetrofitManager.getInstance().getRetrofit(base).create(Api.class).upload(body).execute().isSuccessful());
        assertArrayEquals(new long[]{blob.length, blob.length}, progress);
    }
}

/*
 * Reports download progress. A static map holds weakly referenced listeners keyed by URL string.
 * intercept wraps each response body in ProgressResponseBody, which reports reads to the listener
 * found for the request's URL.
 */
package library.common.framework.http;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressInterceptor implements Interceptor {
    /**
     * Keys are full URL strings, query included. The values are weak, so a listener held nowhere
     * else may be collected and then gets no callbacks. One map is shared by every client.
     */
    static final Map<String, WeakReference<ProgressListener>> listeners = new HashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        listeners.put(url, new WeakReference<>(listener));
    }

    public static void removeListener(String url) {
        listeners.remove(url);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The key is the URL as seen at this point in the chain; it must exactly equal the string
        // passed to addListener, or no progress is reported.
        String key = request.url().toString();
        ResponseBody body = response.body();

        return response.newBuilder()
                .body(new ProgressResponseBody(key, body))
                .build();
    }
}

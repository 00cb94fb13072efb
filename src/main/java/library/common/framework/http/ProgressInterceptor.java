package library.common.framework.http;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.ae;
import okhttp3.w;

public class ProgressInterceptor implements w {
    /**
     * Keyed by the exact URL string, so a listener must be added under the same string the request
     * URL yields. Listeners are held weakly in a plain HashMap.
     */
    static final Map<String, WeakReference<ProgressListener>> listeners = new HashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        listeners.put(url, new WeakReference<>(listener));
    }

    public static void removeListener(String url) {
        listeners.remove(url);
    }

    @Override
    public ad a(w.a chain) throws IOException {
        ab request = chain.a();
        ad response = chain.a(request);
        String key = request.a().toString();
        ae body = response.h();

        // Only swaps in the wrapping body here. Progress is reported later, as the caller reads
        // the body.
        return response.i()
                .a(new ProgressResponseBody(key, body))
                .a();
    }
}

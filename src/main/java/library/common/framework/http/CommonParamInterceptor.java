package library.common.framework.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.ab;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.s;
import okhttp3.u;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;

/**
 * Subclasses override the four hooks below to add query, form and header values to every request
 * passing through. The defaults return empty collections, so nothing changes unless a hook is
 * overridden.
 */
public class CommonParamInterceptor implements w {
    public Map<String, String> getQueryParams() {
        return Collections.emptyMap();
    }

    public Map<String, String> getFormParams() {
        return Collections.emptyMap();
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public List<String> getHeadersToRemove() {
        return Collections.emptyList();
    }

    @Override
    public ad a(w.a chain) throws IOException {
        // The hooks are read once per request, so overrides may return values that differ from
        // call to call.
        Map<String, String> querys = getQueryParams();
        Map<String, String> forms = getFormParams();
        Map<String, String> headers = getHeaders();
        List<String> headersToRemove = getHeadersToRemove();

        ab request = chain.a();
        ab.a builder = request.f();

        u.a headersBuilder = request.c().d();

        if (headers.size() > 0) {
            for(Map.Entry<String, String> entry : headers.entrySet()) {
                headersBuilder.a(entry.getKey(), entry.getValue());
            }
        }

        // This removal loop runs after the adding loop, so a name listed in both hooks is handled
        // by the removal last.
        if (headersToRemove.size() > 0) {
            for(String name : headersToRemove) {
                headersBuilder.b(name);
            }
        }

        // The edited headers must be on builder before builder.d() is called in the query step,
        // because that call's result replaces request.
        builder.a(headersBuilder.a());

        // When querys is non-empty, request is rebuilt from builder, so isFormPost and the body
        // read below see the rebuilt request.
        if (querys.size() > 0) {
            request = appendQueryParams(request.a().v(), builder, querys);
        }

        if (forms.size() > 0 && isFormPost(request)) {
            s.a formBuilder = new s.a();
            for (Map.Entry<String, String> entry : forms.entrySet()) {
                formBuilder.a(entry.getKey(), entry.getValue());
            }
            s formBody = formBuilder.a();
            // The existing form text is kept and the common fields go after it, joined with "&"
            // only when the old text is non-empty. For example, "a=1" plus b=2 gives "a=1&b=2".
            String oldParamsSb = bodyToString(request.d());
            StringBuilder TempParamsSb = new StringBuilder(oldParamsSb).append(oldParamsSb.length() > 0 ? "&" : "")
                    .append(bodyToString(formBody));
            builder.a(ac.a(x.b("application/x-www-form-urlencoded;charset=UTF-8"), TempParamsSb.toString()));
        }

        return chain.a(builder.d());
    }

    private boolean isFormPost(ab request) {
        return request != null && TextUtils.equals(request.b(), "POST") &&
                request.d() != null && request.d().a() != null
                && TextUtils.equals(request.d().a().b(), "x-www-form-urlencoded");
    }

    private ab appendQueryParams(v.a urlBuilder, ab.a builder, Map<String, String> parameters) {
        ab request = null;
        if (parameters.size() > 0) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                urlBuilder.a(entry.getKey(), entry.getValue());
            }
            builder.a(urlBuilder.c());
            request = builder.d();
        }
        return request;
    }

    /**
     * A null body yields "".
     */
    private static String bodyToString(ac request) {
        try {
            okio.c buffer = new okio.c();
            if (request != null) {
                request.a(buffer);
            } else {
                return "";
            }
            return buffer.t();
        } catch (IOException e) {
            return "did not work";
        }
    }
}

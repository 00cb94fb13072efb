/*
 * Adds shared query parameters, form fields and headers to each outgoing OkHttp request, and
 * strips listed headers. Subclasses supply the values by overriding the four getters. Here the
 * getters return empty collections, so the base class only rebuilds each request with the same
 * headers. intercept reads all four getters once per request. It edits headers first, then the
 * URL, and then, for url-encoded POST bodies only, appends form fields after the existing body
 * text before passing the rebuilt request down the chain.
 */
package library.common.framework.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class CommonParamInterceptor implements Interceptor {
    /**
     * Hook for subclasses; each entry is appended to the URL after any query parameters it already
     * has.
     */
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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Map<String, String> querys = getQueryParams();
        Map<String, String> forms = getFormParams();
        Map<String, String> headers = getHeaders();
        List<String> headersToRemove = getHeadersToRemove();

        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        Headers.Builder headersBuilder = request.headers().newBuilder();

        if (headers.size() > 0) {
            for(Map.Entry<String, String> entry : headers.entrySet()) {
                // add keeps existing values of the same name, so a header that is already present
                // ends up with two values rather than being replaced.
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        // Removal runs after the additions, so a name in both lists is removed entirely, including
        // any value just added.
        if (headersToRemove.size() > 0) {
            for(String name : headersToRemove) {
                headersBuilder.removeAll(name);
            }
        }

        // The edited headers must be on builder before builder.build() is called in the query step,
        // because that call's result replaces request.
        builder.headers(headersBuilder.build());

        if (querys.size() > 0) {
            // The returned request carries the new URL and the edited headers. It replaces request
            // so that the form check and body read below see it, and builder keeps the new URL for
            // the final build.
            request = appendQueryParams(request.url().newBuilder(), builder, querys);
        }

        // Form fields are merged only into url-encoded POST bodies; JSON or multipart bodies pass
        // through untouched even when forms is not empty.
        if (forms.size() > 0 && isFormPost(request)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : forms.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            FormBody formBody = formBuilder.build();
            String oldParams = bodyToString(request.body());
            // Example: an old body a=1 plus the form field b=2 gives a=1&b=2; with an empty old
            // body no leading & is written.
            StringBuilder newParams = new StringBuilder(oldParams).append(oldParams.length() > 0 ? "&" : "")
                    .append(bodyToString(formBody));
            // builder.post replaces the body and sets the method to POST; the content type is
            // always url-encoded UTF-8, whatever charset the original body declared.
            builder.post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded;charset=UTF-8"), newParams.toString()));
        }

        return chain.proceed(builder.build());
    }

    /**
     * Compares only the subtype, so any type/x-www-form-urlencoded matches; the method comparison
     * is case-sensitive.
     */
    private boolean isFormPost(Request request) {
        return request != null && TextUtils.equals(request.method(), "POST") &&
                request.body() != null && request.body().contentType() != null
                && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded");
    }

    /**
     * Builds the request from builder after setting the URL, so headers must already be on
     * builder. Returns null when parameters is empty; intercept calls it only with a non-empty
     * map.
     */
    private Request appendQueryParams(HttpUrl.Builder urlBuilder, Request.Builder builder, Map<String, String> parameters) {
        Request request = null;
        if (parameters.size() > 0) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build());
            request = builder.build();
        }
        return request;
    }

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8; a null body gives an empty
     * string.
     */
    private static String bodyToString(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }
}

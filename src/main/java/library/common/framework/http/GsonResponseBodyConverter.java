package library.common.framework.http;

import com.google.gson.s;

import java.io.IOException;

import okhttp3.ae;

class GsonResponseBodyConverter<T> implements retrofit2.e<ae, T> {
    private final com.google.gson.e gson;
    private final s<T> adapter;

    @Override
    public T b(ae value) throws IOException {
        return fromResponseBody(value);
    }

    GsonResponseBodyConverter(com.google.gson.e gson, s<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Reads the whole body as text before parsing. The finally closes the body even when reading
     * or parsing throws.
     */
    public T fromResponseBody(ae value) throws IOException {
        try {
            String text = value.g();
            return adapter.a(text);
        } finally {
            value.close();
        }
    }
}

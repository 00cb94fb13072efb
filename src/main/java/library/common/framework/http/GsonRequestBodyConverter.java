package library.common.framework.http;

import com.google.gson.s;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.ac;
import okhttp3.x;

/**
 * Serialises a value into a JSON request body sent as UTF-8.
 */
final class GsonRequestBodyConverter<T> implements retrofit2.e<T, ac> {

    private static final x MEDIA_TYPE = x.b("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final com.google.gson.e gson;
    private final s<T> adapter;

    @Override
    public ac b(T value) throws IOException {
        return toRequestBody(value);
    }

    GsonRequestBodyConverter(com.google.gson.e gson, s<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public ac toRequestBody(T value) throws IOException {
        okio.c buffer = new okio.c();
        Writer writer = new OutputStreamWriter(buffer.d(), UTF8);
        JsonWriter jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into buffer. Reading buffer before
        // this could miss characters still held by the writer.
        jsonWriter.close();
        return ac.a(MEDIA_TYPE, buffer.s());
    }
}

/*
 * Parses a response body into T with a Gson type adapter.
 */
package library.common.framework.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    @Override
    public T convert(ResponseBody value) throws IOException {
        return fromResponseBody(value);
    }

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T fromResponseBody(ResponseBody value) throws IOException {
        try {
            // Reads the whole body into a string before parsing, so a large response is held in
            // memory in full.
            String text = value.string();
            return adapter.fromJson(text);
        } finally {
            // Closes the body whether parsing succeeds or throws.
            value.close();
        }
    }
}

/*
 * Retrofit converter factory that gets Gson type adapters and passes them to this package's
 * request and response converters. Request objects are therefore sent as JSON, and responses are
 * parsed with the same Gson instance.
 */
package library.common.framework.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory create() {
        // Uses a Gson with default settings.
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        // Fails here, so a null Gson shows up at setup rather than on the first call.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                Retrofit retrofit) {
        // Accepts every type without looking at annotations, so Retrofit never asks response
        // converter factories added after this one.
        TypeAdapter<Object> adapter = gson.getAdapter((TypeToken<Object>) TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Same adapter lookup for request bodies; every type Retrofit asks to convert to a body is
        // serialized as JSON.
        TypeAdapter<Object> adapter = gson.getAdapter((TypeToken<Object>) TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}

package library.common.framework.http;

import com.google.gson.s;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ac;
import okhttp3.ae;

import retrofit2.m;

/**
 * Builds converters in both directions from one shared gson, using the adapter for the declared
 * type. Annotations are not consulted.
 */
public final class GsonConverterFactory extends retrofit2.e.a {
    private final com.google.gson.e gson;

    public static GsonConverterFactory create() {
        return create(new com.google.gson.e());
    }

    public static GsonConverterFactory create(com.google.gson.e gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(com.google.gson.e gson) {
        // Fails at construction rather than at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public retrofit2.e<ae, ?> a(Type type, Annotation[] annotations,
                                m retrofit) {
        s<Object> adapter = gson.a((com.google.gson.b.a<Object>) com.google.gson.b.a.b(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public retrofit2.e<?, ac> a(Type type,
                                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        s<Object> adapter = gson.a((com.google.gson.b.a<Object>) com.google.gson.b.a.b(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}

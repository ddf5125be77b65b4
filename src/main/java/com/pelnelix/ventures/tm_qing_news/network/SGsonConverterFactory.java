/*
 * Supplies Retrofit with Gson-backed converters for every type. Responses go to
 * SGsonResponseBodyConverter, which checks the server code before mapping, and @Body parameters go
 * to SGsonRequestBodyConverter. The same Gson serves both directions.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class SGsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static SGsonConverterFactory create() {
        // Uses a Gson with default settings, so field names map one-to-one and no custom type
        // adapters apply.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static SGsonConverterFactory create(Gson gson) {
        // Rejects null at creation, so a missing Gson fails when the factory is built rather than
        // on the first request.
        if (gson == null) throw new NullPointerException("gson == null");
        return new SGsonConverterFactory(gson);
    }

    private final Gson gson;

    private SGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * This method never returns null, so it claims every response type. Retrofit asks converter
     * factories in the order they were added, which means any factory registered after this one is
     * never consulted for responses.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Gson resolves an adapter for the full generic type. For getPersonality that is
        // List<PersonalityBean>, and the cast lets the converter handle it as Object.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new SGsonResponseBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new SGsonRequestBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }
}

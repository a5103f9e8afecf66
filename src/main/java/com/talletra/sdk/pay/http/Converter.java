package com.talletra.sdk.pay.http;

import android.support.annotation.Nullable;

import com.talletra.sdk.pay.utils.TypeUtils;
import com.gz.utils.http.OkHttpUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * <pre>
 *     desc   : 一个可以将特定的 Java 类型变为HTTP 字节类型的数据 （或反过来）的 Converter
 * </pre>
 */
public interface Converter<F, T> {
    /**
     * Convert a F value to a T value.
     *
     * @param value F value
     * @return T value
     */
    @Nullable
    T convert(F value) throws IOException;

    /**
     * Creates {@link Converter} instances based on a type and target usage.
     */
    abstract class Factory {
        /**
         * Returns a {@link Converter} for converting an HTTP response body to a value,
         * or null if this factory cannot handle the type.
         */
        @Nullable
        public Converter<ResponseBody, ?> responseBodyConverter(Type type) {
            // Null here means this factory does not handle the type. Subclasses override only the
            // conversions they support.
            return null;
        }

        /**
         * Returns a {@link Converter} for converting an object to an HTTP request body,
         * or null if this factory cannot handle the type.
         */
        @Nullable
        public Converter<?, RequestBody> requestBodyConverter(Type type) {
            // Same null default as responseBodyConverter: there is no request-body conversion
            // unless overridden.
            return null;
        }

        /**
         * Returns a {@link Converter} for converting an object to a {@code String}
         * for use as a string parameter, or null if this factory cannot handle the type.
         */
        @Nullable
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                    OkHttpUtils okHttpUtils) {
            // The default ignores all arguments.
            return null;
        }

        /**
         * Extract the upper bound of the generic parameter at {@code index} from {@code type}. For
         * example, index 1 of {@code Map<String, ? extends Runnable>} returns {@code Runnable}.
         */
        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            // Bound extraction is done entirely by TypeUtils, and this adds no checks of its own.
            return TypeUtils.getParameterUpperBound(index, type);
        }

        /**
         * Raw class type lookup; not supported here, always returns null.
         */
        protected static Class<?> getRawType(Type type) {
            return null;
        }
    }
}

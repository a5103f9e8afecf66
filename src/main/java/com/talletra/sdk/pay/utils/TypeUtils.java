/*
 * Reads one actual type argument from a parameterized type, replacing a wildcard by its first
 * upper bound so the caller gets a concrete type back.
 */
package com.talletra.sdk.pay.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * 泛型参数工具
 */
public class TypeUtils {

    /**
     * 第 index 个类型参数；通配符取其上界，如 Map&lt;String, ? extends Runnable&gt; 的 1 为 Runnable
     */
    public static Type getParameterUpperBound(int index, ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        // An index outside the argument count fails fast. For example, index 2 on Map<K, V>
        // reports the range [0,2).
        if (index < 0 || index >= types.length) {
            throw new IllegalArgumentException(
                    "Index " + index + " not in range [0," + types.length + ") for " + type);
        }
        Type paramType = types[index];
        if (paramType instanceof WildcardType) {
            // Only the first upper bound is used; an unbounded ? yields Object.
            return ((WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }
}

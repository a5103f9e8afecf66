/*
 * Generic response holder that exposes a code and a typed data payload; with no setters, a new
 * instance reads 0 and null.
 */
package com.talletra.sdk.common.bean;

/**
 * 服务器通用返回结构（Gson 解析目标）：code 为 0 表示成功
 */
public class BaseResponseBean<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResponseBean{code=" + code + ", data=" + data + '}';
    }
}

/*
 * Keeps a HashMap of string keys to arbitrary values alongside a separate function string, and
 * offers chained puts and typed reads with defaults. Only the no-argument and the string
 * constructors set function; the key/value and copy constructors leave it null.
 */
package com.talletra.sdk.user.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChannelSubmitParams implements Serializable {

    private String function;

    public String getSdkFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public ChannelSubmitParams() {
        function = "";
    }

    public ChannelSubmitParams(String function) {
        this.function = function;
    }

    /**
     * Unlike the no-argument constructor, this leaves function null.
     */
    public ChannelSubmitParams(String key, Object value) {
        this.mContainer.put(key, value);
    }

    public boolean isEmpty(){
        return mContainer.isEmpty();
    }

    /**
     * Copies the entries only, so the values are shared with the source and function stays null. A
     * null or empty source gives an empty container.
     */
    public ChannelSubmitParams(ChannelSubmitParams params) {
        if (params != null && !params.isEmpty()) {
            this.mContainer.putAll(params.mContainer);
        }
    }

    public Map<String, Object> mContainer = new HashMap<>();

    public boolean contains(String key) {
        return this.mContainer.containsKey(key);
    }

    /**
     * Returns this, so calls can be chained. An existing key is overwritten.
     */
    public ChannelSubmitParams put(String key, Object value) {
        this.mContainer.put(key, value);
        return this;
    }

    public ChannelSubmitParams putAll(Map<String, Object> map) {
        this.mContainer.putAll(map);
        return this;
    }

    public Iterator<Map.Entry<String, Object>> iterator() {
        if (this.mContainer != null) {
            return this.mContainer.entrySet().iterator();
        }
        return null;
    }

    /**
     * An absent key and a key mapped to null both return defaultValue. The cast is unchecked:
     * after put("n", 5), get("n", "") fails with ClassCastException where the result is used as a
     * String.
     */
    public <T> T get(String key, T defaultValue) {
        Object value = this.mContainer.get(key);
        if (value == null) {
            return defaultValue;
        }

        return (T) value;
    }

    /**
     * Lets callers read from a possibly null params object. A null params returns defaultValue.
     */
    public static <T> T get(ChannelSubmitParams params, String key, T defaultValue) {
        if (params != null) {
            return params.get(key, defaultValue);
        }

        return defaultValue;
    }

    public void remove(String key) {
        this.mContainer.remove(key);
    }

    @Override
    public String toString() {
        return this.mContainer.toString();
    }

}

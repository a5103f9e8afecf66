/*
 * Builds one OkHttpClient with a 10 s connect timeout and 15 s read and write timeouts, and
 * installs it as the shared OkHttpUtils instance.
 */
package com.gz.utils.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 创建 SDK 共用的 OkHttpClient 并交给 OkHttpUtils
 */
public class GzOkHttpClient {

    private static final GzOkHttpClient INSTANCE = new GzOkHttpClient();

    private GzOkHttpClient() {
    }

    public static GzOkHttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces the OkHttpUtils instance, so requests built afterwards use the new
     * client.
     */
    public void initOkHttpUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        OkHttpUtils.initClient(client);
    }
}

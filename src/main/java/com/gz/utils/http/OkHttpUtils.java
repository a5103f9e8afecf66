/*
 * Holds one OkHttpClient in a process-wide instance; its static builders turn a url, a tag and a
 * string map into a RequestCall bound to that client. initClient overwrites the instance, and
 * getInstance lazily creates a default client if none was installed. Because build calls
 * getInstance at build time, a request built before initClient runs uses the default client.
 * cancelTag only sees calls on the current instance's dispatcher.
 */
package com.gz.utils.http;

import com.gz.utils.http.request.RequestCall;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * okhttp 的简单封装：get()/post() 构建请求（GET 参数拼在 url 上，POST 为表单），
 * build() 得到 RequestCall；getInstance().cancelTag(tag) 取消带该 tag 的请求。
 */
public class OkHttpUtils {

    /**
     * volatile, so the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    /**
     * 安装共用的 OkHttpClient（GzOkHttpClient.initOkHttpUtils 调用）
     */
    static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            sInstance = new OkHttpUtils(okHttpClient);
        }
        return sInstance;
    }

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils(new OkHttpClient());
                }
            }
        }
        return sInstance;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /**
     * Walks queued calls and then running ones, and cancels those whose request tag equals the
     * argument; tag must be non-null, because equals is called on it.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static class RequestBuilder {
        private final boolean mPost;
        private String mUrl;
        private Object mTag;
        private Map<String, String> mParams;

        RequestBuilder(boolean post) {
            mPost = post;
        }

        public RequestBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public RequestBuilder tag(Object tag) {
            mTag = tag;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            mParams = params;
            return this;
        }

        /**
         * POST sends the map as a form body. GET appends each entry as a query parameter and keeps
         * any query already in the url: ".../a?x=1" with {y: "2"} becomes ".../a?x=1&y=2". url
         * must be set before build, because HttpUrl.get rejects a malformed or null url.
         */
        public RequestCall build() {
            Request.Builder builder = new Request.Builder().tag(mTag);
            if (mPost) {
                FormBody.Builder form = new FormBody.Builder();
                if (mParams != null) {
                    for (Map.Entry<String, String> entry : mParams.entrySet()) {
                        form.add(entry.getKey(), valueOf(entry.getValue()));
                    }
                }
                builder.url(mUrl).post(form.build());
            } else {
                HttpUrl httpUrl = HttpUrl.get(mUrl);
                if (mParams != null) {
                    HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                    for (Map.Entry<String, String> entry : mParams.entrySet()) {
                        urlBuilder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
                    }
                    httpUrl = urlBuilder.build();
                }
                builder.url(httpUrl).get();
            }
            // The client is looked up here, not when the builder is created.
            return new RequestCall(getInstance().mOkHttpClient, builder.build());
        }

        /**
         * Null map values are sent as empty strings, so {"a": null} is sent as a=.
         */
        private static String valueOf(String value) {
            return value == null ? "" : value;
        }
    }
}

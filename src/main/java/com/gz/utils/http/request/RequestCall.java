/*
 * Pairs a finished Request with the client that runs it. Each execute makes a new Call, so the
 * request can run more than once; each run blocks the calling thread.
 */
package com.gz.utils.http.request;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个已构建好的请求，execute() 同步执行
 */
public class RequestCall {

    private final OkHttpClient mClient;
    private final Request mRequest;

    public RequestCall(OkHttpClient client, Request request) {
        mClient = client;
        mRequest = request;
    }

    public Response execute() throws IOException {
        return mClient.newCall(mRequest).execute();
    }
}

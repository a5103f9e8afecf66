/*
 * Runs GET and POST form requests through OkHttpUtils on a lazily created fixed pool of six
 * threads and reports each outcome to an IHttpListener. Callers get the single instance through
 * getInstance and then call get or post. Both return at once, and the listener runs later on a
 * pool thread, not on the caller's thread. A response with no body goes to fail with a fixed
 * message, and any exception goes to fail with its message.
 */
package com.talletra.sdk.common.manager;

import android.support.annotation.NonNull;

import com.talletra.sdk.common.interfaces.IHttpListener;
import com.talletra.sdk.common.utils.ThreadUtils;
import com.gz.utils.http.OkHttpUtils;

import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一个简单的请求框架  其实就是第三方的 okhttp 封装
 */
public class ChannelHttpManager {

    /**
     * Volatile so that the double-checked locking in getInstance never gives another thread a
     * partly constructed instance.
     */
    private static volatile ChannelHttpManager instance;

    private ThreadUtils.ThreadPoolExecutor4Util mExecutorService;

    private ChannelHttpManager() {
        initThreadPool();
    }

    public static ChannelHttpManager getInstance() {
        if (instance == null) {
            synchronized (ChannelHttpManager.class) {
                // This second check, made under the lock, stops two threads that both saw null
                // from each creating an instance.
                if (instance == null) {
                    instance = new ChannelHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化线程池
     */
    private void initThreadPool() {
        if (mExecutorService == null) {
            // The cast assumes getFixedPool returns ThreadUtils' own executor type, and the pool
            // has six threads.
            mExecutorService = (ThreadUtils.ThreadPoolExecutor4Util) ThreadUtils.getFixedPool(6);
        }
    }

    /**
     * get 请求
     *
     * @param url          url
     * @param datas        参数
     * @param tag          tag
     * @param httpListener 回调
     */
    public void get(final String url, Map<String, String> datas, @NonNull final String tag, final @NonNull IHttpListener httpListener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // execute blocks the pool thread until the response arrives, which is why the
                    // request is wrapped in a Runnable and not run on the caller's thread.
                    Response response = OkHttpUtils.get().url(url).tag(tag).params(datas).build().execute();
                    if (httpListener == null) {
                        return;
                    }
                    if (response == null || response.body() == null) {
                        httpListener.fail("请求失败，返回信息为空");
                    } else {
                        ResponseBody body = response.body();
                        // string() reads the whole body into memory as text before it is passed to
                        // succeed.
                        httpListener.succeed(body.string());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpListener.fail(e.getMessage());
                }
            }
        };
        // Re-creates the pool if the field is null before the task is queued.
        if (mExecutorService == null) {
            initThreadPool();
        }
        mExecutorService.execute(task);
    }

    /**
     * POST 表单请求
     *
     * @param url          url
     * @param datas        参数
     * @param tag          tag
     * @param httpListener 回调
     */
    public void post(final String url, Map<String, String> datas, @NonNull final String tag, final @NonNull IHttpListener httpListener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = OkHttpUtils.post().url(url).tag(tag).params(datas).build().execute();
                    if (httpListener == null) {
                        return;
                    }
                    if (response == null || response.body() == null) {
                        httpListener.fail("请求失败，返回信息为空");
                    } else {
                        ResponseBody body = response.body();
                        httpListener.succeed(body.string());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpListener.fail(e.getMessage());
                }
            }
        };
        if (mExecutorService == null) {
            initThreadPool();
        }
        mExecutorService.execute(task);
    }
}

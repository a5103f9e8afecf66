/*
 * Sends GET and POST requests with form-encoded parameters and delivers the response text to an
 * IHttpListener. A lazily created single instance builds the final URL or body, then starts an
 * AsyncTask whose background step calls Https and whose completion step, run on the main thread,
 * maps a non-null string to succeed and null to fail. Input is checked before any task starts,
 * with different rules for the two post overloads.
 */
package com.talletra.sdk.common.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talletra.sdk.common.interfaces.IHttpListener;
import com.talletra.sdk.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpManage {

    private static HttpManage mHttpManage;

    private HttpManage() {
    }

    /**
     * Creates the shared instance on first use and returns the same one afterwards.
     */
    public static HttpManage getInstance() {
        if (mHttpManage == null) {
            mHttpManage = new HttpManage();
        }
        return mHttpManage;
    }

    /**
     * GET
     */
    public void get(String url, Map<String, String> params, IHttpListener listener) {
        // Parameters are appended with & when the URL already has a query, e.g. "a?x=1" with {b="c
        // d"} becomes "a?x=1&b=c+d"; a null map leaves the URL unchanged.
        if (url.contains("?") && params != null) {
            url = String.format("%s&%s", url, encodeParameters(params));
        } else if (params != null) {
            url = String.format("%s?%s", url, encodeParameters(params));
        }
        new GetAsyncTask(url, listener).execute();
    }

    /**
     * POST
     */
    public void post(String url, Map<String, String> params, IHttpListener listener) {
        // A null or empty map fails immediately through the listener and no request is sent.
        if (params == null || params.size() <= 0) {
            if (listener != null) {
                listener.fail("请求出错");
            }
            return;
        }
        String postData = encodeParameters(params);
        new PostAsyncTask(url, postData, listener).execute();
    }


    public void post(String url, String postData, IHttpListener listener) {
        // Unlike the map overload, a null or empty body returns without calling the listener at
        // all.
        if (postData == null || TextUtils.isEmpty(postData)) return;
        new PostAsyncTask(url, postData, listener).execute();
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined as key=value pairs, e.g. {a="1",
     * b="x&y"} gives "a=1&b=x%26y"; an empty map gives "".
     */
    private String encodeParameters(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                sb.append('&');
            }
            // 去掉末尾多余的'&'
            if (sb.length() > 0) {
                // Drops the trailing & left by the loop; the length check keeps an empty map from
                // deleting at index -1.
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.e("UnsupportedEncodingException "+e.getMessage());
            // On encoding failure the result is an empty string, so get still sends the URL with a
            // bare ? or & appended.
            return "";
        }

    }

    private class GetAsyncTask extends AsyncTask<String, Integer, String> {

        String url;
        IHttpListener listener;

        public GetAsyncTask(String url, IHttpListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... voids) {
            // Runs off the main thread; Https returns null on any failure, which onPostExecute
            // treats as an error.
            return Https.getJsonByInternet(url);
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null) {
                if(listener!=null) {
                    listener.succeed(json);
                }
            } else {
                if(listener!=null) {
                    listener.fail("请求出错");
                }
            }
        }
    }

    private class PostAsyncTask extends AsyncTask<String, Integer, String> {

        String url;
        String postData;
        IHttpListener listener;

        public PostAsyncTask(String url, String postData, IHttpListener listener) {
            this.url = url;
            this.postData = postData;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... voids) {
            // The body is sent exactly as built, with no content type set here.
            return Https.postDownloadJson(url, postData);
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null) {
                if(listener!=null) {
                    listener.succeed(json);
                }
            } else {
                if(listener!=null) {
                    listener.fail("请求出错");
                }
            }
        }
    }

}

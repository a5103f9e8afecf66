/*
 * Performs blocking HTTP requests that read a whole response body into a UTF-8 string, and checks
 * network availability. getJsonByInternet issues a GET and postDownloadJson a POST; both return
 * null on failure instead of throwing, which HttpManage relies on to choose between its success
 * and failure callbacks. Both must be called off the main thread because they block on the
 * network. SSLSocketFactoryEx builds TLS sockets from a context whose trust managers come from a
 * supplied key store.
 */
package com.talletra.sdk.common.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talletra.sdk.common.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class Https {

    /**
     * 从指定url下载json文件内容，结果以字符串形式返回。
     */
    public static String getJsonByInternet(String urlPath) {
        try {
            // Surrounding whitespace is trimmed, so a URL with a trailing space or newline still
            // parses.
            URL url = new URL(urlPath.trim());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only status 200 yields a body; any other status falls through to return null without
            // reading the stream.
            if (200 == conn.getResponseCode()) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = 0;
                while (-1 != (len = is.read(buf))) {
                    bos.write(buf, 0, len);
                    bos.flush();
                }
                is.close();
                // Bytes are collected in full and then decoded as UTF-8.
                return bos.toString("utf-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * post请求
     * 把json字符流写到网络
     * 再取得返回的流并保存成文本内容
     *
     * @param urlPath  请求地址
     * @param postJson 请求内容
     */
    public static String postDownloadJson(String urlPath, String postJson) {
        //region 写json
        try {
            URL url = new URL(urlPath);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            //设置是POST方式还是GET方式
            urlConn.setRequestMethod("POST");
            //设置连接超时时间
            urlConn.setConnectTimeout(10 * 1000);
            //设置是否从httpUrlConnection读入
            urlConn.setDoInput(true);
            //设置是否向httpUrlConnection输出
            urlConn.setDoOutput(true);


            // PrintWriter encodes the body with the platform default charset.
            PrintWriter out = new PrintWriter(urlConn.getOutputStream());
            out.write(postJson);
            out.flush();
            out.close();
            //endregion
            //region  取得返回流
            BufferedInputStream bis = new BufferedInputStream(urlConn.getInputStream());

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            //创建一个Buffer字符串
            byte[] buffer = new byte[1024];
            //每次读取的字符串长度，如果为-1，代表全部读取完毕
            int len = 0;
            //从输入流中读取数据到buffer
            while ((len = bis.read(buffer)) != -1) {
                //把buffer中读取到的len个字节写入输出流
                outStream.write(buffer, 0, len);
                outStream.flush();
            }
            bis.close();
            //关闭输出流
            outStream.close();
            //region 生成内容
            return outStream.toString("utf-8");
            //endregion
            //endregion
        } catch (Exception e) {
            // Any exception, including a malformed URL or a failed write, is logged and mapped to
            // null.
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 网络是否可用
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        if(context != null){
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when there is no default network, which falls to the
            // false result below.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if(info != null){
                // Reports whether the active network is available, which is not a guarantee that a
                // request will succeed.
                return info.isAvailable();
            }else{
                LogUtils.e("isNetworkAvailable NetworkInfo 为 null");
            }
        }else{
            // A null context logs and returns false instead of throwing.
            LogUtils.e("isNetworkAvailable actvity 为 null");
        }
        return false;
    }

    /**
     * Replaces the parent's socket creation with sockets from its own TLS context, so certificate
     * checks use the trust managers built from the supplied key store.
     */
    class SSLSocketFactoryEx extends SSLSocketFactory {

        /**
         * The context is only obtained here; it becomes usable after the constructor's init call,
         * so no socket can be made before construction completes.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用传入的信任库校验服务端证书
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(truststore);

            // No key managers are given, so no client certificate is offered, and a null random
            // source selects the default.
            sslContext.init(null, factory.getTrustManagers(), null);
        }


        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException, UnknownHostException {
            // Layers TLS over an already connected socket, using host and port for the handshake.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
}

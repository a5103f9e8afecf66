/*
 * Uploads one local file as a multipart/form-data POST on a background thread and reports begin,
 * progress, finish and error through a callback. uploadFile checks its input, stores the callback
 * in a field and starts an UploadThread; the thread streams the request and posts Messages to a
 * Handler, whose UploadHandler maps what codes 0 to 3 to begin, progress, finish and error.
 * Because the callback is a single field, a second uploadFile call on the same instance replaces
 * the callback that an earlier thread's messages reach.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件上传工具类
 */
public class UploadFileUtils {

    UploadFileCallBack callBack;

    /**
     * Created with no explicit Looper, so it binds to the looper of the thread that builds this
     * object, and all callbacks run on that thread.
     */
    private Handler handler = new Handler(new UploadHandler());


    /**
     * 文件上传回调接口
     */
    public static interface UploadFileCallBack {


        public void begin(int max);

        public void error(String msg);

        public void progress(int progress);

        public void finish(String responseStr);
    }


    public UploadFileUtils(Context context) {

    }

    /**
     * Input errors are reported at once on the caller's thread before any thread starts; every
     * later result arrives through the handler.
     */
    public void uploadFile(String fileName, String filePath, String urlpath, UploadFileCallBack callBack) {
        this.callBack = callBack;
        File uploadFile = new File(filePath);
        if (!uploadFile.exists()) {
            if (callBack != null) {
                callBack.error("文件不存在");
            }

            return;
        }
        if (TextUtils.isEmpty(fileName)
                || TextUtils.isEmpty(fileName)
                || TextUtils.isEmpty(urlpath)) {
            if (callBack != null) {
                callBack.error("文件或地址为空");
            }
            return;
        }
        UploadThread uploadThread = new UploadThread(fileName, filePath, urlpath);
        uploadThread.start();
    }


    private class UploadThread extends Thread {
        String mfileName;
        String mfilePath;
        String murlpath;

        public UploadThread(String fileName, String filePath, String urlpath) {
            this.mfileName = fileName;
            this.mfilePath = filePath;
            this.murlpath = urlpath;
        }

        @Override
        public void run() {
            String end = "\r\n";

            // Opens each part as --boundary and closes the body as --boundary--; it must match the
            // boundary sent in the Content-Type header.
            String boundary = "7da2e536604c8";
            String prefix = "--";

            HttpURLConnection urlConn = null;
            try {
                URL url = new URL(murlpath);
                urlConn = (HttpURLConnection) url.openConnection();
                // Connecting and reading each give up after 30 seconds; a timeout surfaces as an
                // exception and is reported through error.
                urlConn.setConnectTimeout(30000);
                urlConn.setReadTimeout(30000);
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setUseCaches(false);
                urlConn.setRequestMethod("POST");
                urlConn.setRequestProperty("Charset", "utf-8");
                urlConn.setRequestProperty("Connection", "keep-alive");
                urlConn.setRequestProperty(
                        "Content-Type",
                        "multipart/form-data; boundary=" + boundary);
                DataOutputStream dos = new DataOutputStream(
                        urlConn.getOutputStream());

                File file = new File(mfilePath);
                String content = prefix + boundary + end;
                // The form field is named file and .txt is appended to the given name, so report
                // is sent as report.txt with a text/plain part type.
                content += "Content-Disposition: form-data; name=\"file\"; filename=\""
                        + mfileName + ".txt\"" + end;
                content += "Content-Type: text/plain" + end;
                content += end;
                dos.write(content.getBytes());
                FileInputStream fis = new FileInputStream(file);
                DataInputStream dis = new DataInputStream(fis);
                int curlen = 0;
                float length = 0.0F;
                // The value from available() is sent as arg1 with what 0 and becomes the max
                // passed to begin.
                int total = fis.available();
                Message msg = handler.obtainMessage(0, total, total);
                handler.sendMessage(msg);
                byte[] buffer = new byte[1024];
                // Copies 1 KB per read and posts the running byte count after each one; a
                // 2500-byte file read in full buffers yields progress 1024, 2048, then 2500.
                while ((curlen = dis.read(buffer)) != -1) {
                    dos.write(buffer, 0, curlen);
                    length += curlen;
                    msg = handler.obtainMessage(1, (int) length, (int) length);
                    handler.sendMessage(msg);
                }
                // CRLF ends the file data, then the closing boundary marks the end of the
                // multipart body.
                dos.write(end.getBytes());
                content = prefix + boundary + prefix + end;
                dos.write(content.getBytes());

                dis.close();

                dos.flush();
                dos.close();
                StringBuffer responseBuffer = new StringBuffer();
                // Each response line is kept with a newline appended, and the whole text is passed
                // to finish.
                InputStream is = urlConn
                        .getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        is));
                String readLine = null;
                while ((readLine = br.readLine()) != null) {
                    responseBuffer.append(readLine);
                    responseBuffer.append("\n");
                }
                br.close();
                msg = handler.obtainMessage(2, responseBuffer.toString());
                handler.sendMessage(msg);

            } catch (Exception e) {
                // Any failure, including an HTTP error status that makes getInputStream throw, is
                // reported as error with the exception message, which can be null.
                Message msg = handler.obtainMessage(3, e.getMessage());
                handler.sendMessage(msg);
            } finally {
                // Runs on both the success and failure paths, so the connection is released either
                // way.
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
        }
    }


    private class UploadHandler implements Handler.Callback {
        @SuppressWarnings("deprecation")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (callBack != null) {
                        callBack.begin(msg.arg1);
                    }
                    break;
                case 1:
                    if (callBack != null) {
                        callBack.progress(msg.arg1);
                    }
                    break;
                case 2:
                    if (callBack != null) {
                        callBack.finish((String) msg.obj);
                    }
                    break;
                case 3:
                    if (callBack != null) {
                        callBack.error((String) msg.obj);
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    }
}

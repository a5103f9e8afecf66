/*
 * Downloads a file from a URL on a background thread into a fixed-name file inside a caller-given
 * directory, and reports progress to a DownloadCallBack. The worker thread never calls the
 * callback itself: it posts messages with codes 0 to 3 to a Handler, and DownloadHandler turns
 * each code into begin, progress, finish or error on the Handler's thread. The callback and target
 * file are instance fields shared between download and the handler, so each download call replaces
 * what the handler reports against. getDistDir separately picks the storage directory for
 * downloaded content.
 */
package com.talletra.sdk.common.http;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talletra.sdk.common.constant.ChannelConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadDist {
    /**
     * Set by every download call, including the empty-argument case; when null, every message is
     * silently dropped by the handler.
     */
    DownloadCallBack downloadCallBack;

    /**
     * The context is ignored; the Handler field is created here, so the instance must be built on
     * a thread that has a Looper, usually the main thread, which is where callbacks then run.
     */
    public DownloadDist(Context context)
    {

    }


    public interface DownloadCallBack{
         //开始下载
         void begin(int totalBytes);
         //下载进度
         void progress(int currentBytes);
         //下载完成
         void finish(String path, File file);
         //下载错误
         void error(String error);
    }

    /**
     * Bound to the constructing thread's Looper; messages use what 0 = begin, 1 = progress, 2 =
     * finish, 3 = error, with byte counts carried in arg1.
     */
    private Handler handler = new Handler(new DownloadHandler());
    private String fileUrl;
    private File sdFile;

    public void download(final String fileUrl , String localPath , DownloadCallBack callBack){
        this.downloadCallBack = callBack;

        // Empty URL or path reports the error synchronously on the calling thread and starts no
        // worker thread.
        if(TextUtils.isEmpty(fileUrl)||TextUtils.isEmpty(localPath)){
            if(callBack != null){
                callBack.error("地址为空");
            }
            return;
        }
        this.fileUrl = fileUrl;
        File dir = new File(localPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        // The file name is always ChannelConstant.ZIP_NAME, so a later download into the same
        // directory overwrites the earlier file.
        this.sdFile = new File(dir,ChannelConstant.ZIP_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url=new URL(fileUrl);
                    HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.connect();

                    // getContentLength is -1 when the server sends no length, and that -1 is
                    // passed unchanged to begin.
                    int totalBytes = connection.getContentLength();
                    Message msg1 = handler.obtainMessage(0, totalBytes, totalBytes);
                    handler.sendMessage(msg1);

                    //返回一个输入流
                    InputStream inputStream=connection.getInputStream();
                    //创建一个FileOutputStream将数据从流中写入到sd卡
                    OutputStream outputStream=new FileOutputStream(sdFile);
                    //包装成字节数组，每读1kb从网络流中写入sd卡
                    byte[] buffer=new byte[1024];
                    //length表示每次从网络流中读取的字节数
                    int length=0, currentBytes=0;
                    // currentBytes is cumulative, e.g. reads of 1024, 1024 and 300 bytes send
                    // progress values 1024, 2048 and 2348.
                    while((length=inputStream.read(buffer))!=-1){
                        currentBytes+=length;
                        //每次从网络流中写length个字节
                        outputStream.write(buffer,0,length);
                        //实时返回已下载完成的字节数
                        Message msg2 = handler.obtainMessage(1, currentBytes, currentBytes);
                        handler.sendMessage(msg2);
                    }
                    //关闭流
                    inputStream.close();
                    outputStream.close();
                    // Posted only after both streams are closed, so finish sees the complete file
                    // on disk.
                    handler.sendEmptyMessage(2);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, from a malformed URL to a failed write, ends in exactly one
                    // error message with a fixed text; the exception detail reaches only the log.
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();


    }

    /**
     * 获取存储文件的目录
     */
    public static File getDistDir(Context context, String fileName) {
        String cachePath;
        // External app files are used when media is mounted or when the primary storage is built
        // in rather than removable; otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            //外部存储可用
            cachePath = context.getExternalFilesDir(ChannelConstant.DIST_DOWNLOAD_FOLDER).getPath();
        } else {
            //内部存储
            cachePath = context.getCacheDir().getPath();
        }

        // Only builds the path; nothing is created, so callers must check existence themselves.
        return new File(cachePath + File.separator + fileName);
    }


    private class DownloadHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    if(downloadCallBack != null){
                        downloadCallBack.begin(msg.arg1);
                    }
                    break;
                case 1:
                    //在此更新进度条
                    if(downloadCallBack != null){
                        downloadCallBack.progress(msg.arg1);
                    }
                    break;
                case 2:
                    if(downloadCallBack != null){
                        // sdFile is read when the message is handled, so it names the target of
                        // the most recent download call.
                        downloadCallBack.finish(sdFile.getAbsolutePath(),sdFile);
                    }
                    break;
                case 3:
                    if(downloadCallBack != null){
                        downloadCallBack.error("下载错误");
                    }
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    }

}

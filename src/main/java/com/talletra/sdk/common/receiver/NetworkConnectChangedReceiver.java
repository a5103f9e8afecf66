/*
 * Broadcast receiver that reacts to connectivity changes. On each connected and available network
 * event after the first counted one, it checks through UrlManager whether the HTML resource
 * exists; if it does not, it calls the registered HasNetListener. Disconnect events are only
 * logged. Nothing is notified until a listener is set with setHasNetListener.
 */
package com.talletra.sdk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;

import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.utils.LogUtils;

/**
 * 网络变化广播接收器
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    /**
     * 网络连接监听类
     */
    public interface HasNetListener {
        void hasNet();
    }

    /**
     * 记录收到网络变化的次数
     */
    int connectCount = 0;

    private HasNetListener mListener;

    public void setHasNetListener(HasNetListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) { // 网络状态改变
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Broadcasts that carry no network info are ignored and do not advance connectCount.
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (isConnected && networkInfo.isAvailable()) {
                    /**
                     * 初次连接网络时也会走该方法
                     */
                    if (connectCount != 0) {
                        /**
                         * 检查 html 文件
                         */
                        if (!UrlManager.existHtml(context) && null != mListener) {
                            /**
                             * 网络在连接时，html 资源不存在则通知监听
                             */
                            mListener.hasNet();
                        }
                    }
                } else {
                    LogUtils.w("网络已断开");
                }
                // Connect and disconnect events are both counted. Example: the first broadcast is
                // connected, so the count is 0 and nothing is checked, then the count becomes 1;
                // any later connected broadcast checks the HTML and may notify.
                connectCount++;
            }
        }
    }

}

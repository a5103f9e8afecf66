/*
 * Polls the server after a payment to learn whether an order was paid, and passes the outcome to
 * the game's PayCallBack on the main thread. Each start command carries a ChannelPayParam, and its
 * polling loop runs as one task on the service's executor. The loop posts signed queries for the
 * cpOrderNo; on a decisive answer it reports back with an isReport flag and sends a message to
 * MAIN_HANDLER. The handler looks up the callback and result stored in ChannelPayCenter under the
 * cpOrderNo, calls the callback, then removes both entries. onDestroy cancels the executor and
 * every request tagged with the service.
 */
package com.talletra.sdk.pay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.talletra.sdk.common.bean.BaseResponseBean;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.constant.ChannelUrlConstant;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKDataUtils;
import com.talletra.sdk.pay.ChannelPayCenter;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.bean.ChannelPayResult;
import com.talletra.sdk.pay.bean.QueryOrderResultBean;
import com.talletra.sdk.pay.constant.PayConstant;
import com.talletra.sdk.pay.inter.PayCallBack;
import com.talletra.sdk.common.utils.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gz.utils.http.OkHttpUtils;
import com.gz.utils.http.request.RequestCall;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <pre>
 *     desc   : 支付后后台查询订单服务
 * </pre>
 */
public class QueryOrderService extends Service {
    /**
     * Full endpoint: the base query URL with the relative path from PayConstant appended. The same
     * URL serves polling (isReport 0) and result reports (isReport 1 or 2).
     */
    private static final String QUERY_ORDER_URL = ChannelUrlConstant.QueryOrderURL + PayConstant.URL_QUERY_ORDER_INFO;
    /**
     * Message.what codes for MAIN_HANDLER. Every message sent in this class carries the order's
     * ChannelPayParam in obj.
     */
    private static final int FLAG_PAY_SUCCESS = 1;
    private static final int FLAG_PAY_FAIL = 2;
    /**
     * Bound to the main looper, so the pay callbacks run on the UI thread even though messages are
     * sent from pool threads. Being static, it is shared by all service instances.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ChannelPayParam channelPayParam = (ChannelPayParam) msg.obj;
            PayCallBack payCallBack = null;
            if (channelPayParam != null) {
                // This is the callback registered for the order in ChannelPayCenter. It is null
                // when none was registered or it was already removed; the game is then not
                // notified, but the entries are still cleared below.
                payCallBack = ChannelPayCenter.getInstance().getPayCallBack(channelPayParam.getCpOrderNo());
            }
            switch (msg.what) {
                case FLAG_PAY_SUCCESS:
                    LogUtils.i("pay success");

                    if (payCallBack != null) {
                        // The stored result may be null. getChannelPayResult then builds a new
                        // one, so onPaySuccess always receives a non-null object.
                        ChannelPayResult payResult = ChannelPayCenter.getInstance().getChannelPayResult(channelPayParam.getCpOrderNo());
                        payCallBack.onPaySuccess(getChannelPayResult(channelPayParam, payResult));
                    }

                    // Both entries are removed after either outcome, so a second message for the
                    // same order finds no callback and notifies nothing.
                    ChannelPayCenter.getInstance().removeOnePayCallBack(channelPayParam.getCpOrderNo());// 移除掉已经掉起支付的CallBack
                    ChannelPayCenter.getInstance().removePayResult(channelPayParam.getCpOrderNo());// 移除掉已经掉起支付的对象
                    break;
                case FLAG_PAY_FAIL:
                    LogUtils.w("pay fail");
                    if (payCallBack != null) {
                        // Sent only after the 31st pass gives up, with a fixed message meaning the
                        // user did not pay.
                        payCallBack.onPayFail("用户没有支付");
                    }
                    ChannelPayCenter.getInstance().removeOnePayCallBack(channelPayParam.getCpOrderNo());
                    ChannelPayCenter.getInstance().removePayResult(channelPayParam.getCpOrderNo());
                    break;
                default:
                    break;
            }
        }

        // Fills the product fields from the pay param, which by this point holds any amount,
        // product id and name the server returned. Other fields already on a stored result, such
        // as the pay channel, are kept. Product type is blanked and the count is fixed at one.
        private ChannelPayResult getChannelPayResult(ChannelPayParam payParam, ChannelPayResult payResult) {
            if (payResult == null) {
                payResult = new ChannelPayResult();
            }
            payResult.setProductType("");
            payResult.setProductName(payParam.getProductName());
            payResult.setProductId(payParam.getProductId());
            payResult.setBuyNum(1);// 购买一份
            payResult.setAmount(payParam.getAmount());
            return payResult;
        }
    };
    private Gson gson;
    /**
     * isReport values sent to the server. getParams is called with 0 during polling, which marks a
     * plain query.
     */
    private static final int FLAG_HAS_BEEN_REPORT = 1;// 已经上报过了
    private static final int FLAG_GIVE_UP_TO_REPORT = 2;// 放弃上报

    private Hashtable<String, ChannelPayParam> mChannelPayTable = new Hashtable<String, ChannelPayParam>();
    private ThreadUtils.ThreadPoolExecutor4Util mExecutorService;

    public QueryOrderService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(this, "oncreate");
        // Each order's polling loop runs as one task on this executor and keeps its thread while
        // it sleeps between queries.
        mExecutorService = (ThreadUtils.ThreadPoolExecutor4Util) ThreadUtils.getFixedPool(4);
        gson = new Gson();
        LogUtils.i(QUERY_ORDER_URL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(this, "onStartCommand");
        try {
            if (intent != null) {
                // The param is read as a Serializable extra under INTENT_KEY_PAYPARAM. If the
                // intent has no extras, getExtras() returns null and the resulting exception is
                // caught and printed, so the start is ignored.
                ChannelPayParam channelPayParam = (ChannelPayParam) intent.getExtras().getSerializable(PayConstant.INTENT_KEY_PAYPARAM);
                LogUtils.w("onStartCommand", "ChannelPayParams:" + (channelPayParam != null ? channelPayParam.toString() : " null"), "flags:" + flags, "startId:" + startId);
                if (channelPayParam != null) {
                    // Each start command begins its own polling task, so starting the service
                    // twice for one order polls it twice.
                    startRequestPayResult(channelPayParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default Service return value applies. The null check above covers a restart by the
        // system with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service is used only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            LogUtils.w(this, "onDestroy");
            if (mExecutorService != null) {
                ThreadUtils.cancel(mExecutorService);
            }
            // Every request in this class is tagged with the service instance, so this cancels
            // polls and reports that are still in flight.
            OkHttpUtils.getInstance().cancelTag(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 逻辑：检测是否支付成功
     * 支付失败:不做处理
     * 支付成功:上报结果,回调回主线程
     *
     * @param channelPayParam 日志查询CP订单Id的参数
     */
    private void startRequestPayResult(final ChannelPayParam channelPayParam) {
        Log.w(PayConstant.LOG_TAG, "startRequestPayResult");
        LogUtils.w(channelPayParam.toString());
        // The whole poll runs off the main thread, because call.execute() and Thread.sleep block.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final String cpOrderNo = channelPayParam.getCpOrderNo();
                for (int i = 1; i <= 31; i++) {// 最多请求服务器30次,第31次放弃
                    Log.w(PayConstant.LOG_TAG, "开始第" + i + "次轮询");
                    LogUtils.i(cpOrderNo, "开始第" + i + "次轮询");
                    // The 31st pass makes no query: it reports give-up (isReport 2) and posts
                    // FLAG_PAY_FAIL. With waits of 1 + 2 + … + 30 seconds after the first 30
                    // queries, this comes about 465 seconds (7 min 45 s) after the first query,
                    // plus request time.
                    if (i == 31) {// 最后一次了,放弃上报
                        reportQueryResult(cpOrderNo, FLAG_GIVE_UP_TO_REPORT);
                        Message message = new Message();
                        message.what = FLAG_PAY_FAIL;
                        message.obj = channelPayParam;
                        MAIN_HANDLER.sendMessage(message);
                        return;
                    } else {
                        // Poll request with isReport 0. It is tagged with the service so onDestroy
                        // can cancel it, and execute() runs synchronously on this pool thread.
                        RequestCall call = OkHttpUtils.post()
                                .url(QUERY_ORDER_URL)
                                .tag(QueryOrderService.this)
                                .params(getParams(cpOrderNo, 0))
                                .build();
                        try {
                            Response response = call.execute();
                            // A non-200 response is closed without being read, and the loop waits
                            // and retries. An IOException from execute or from reading the body
                            // also just leads to a retry.
                            if (response.code() == 200) {
                                ResponseBody responseBody = response.body();
                                String responseString = "";
                                if (responseBody != null) {
                                    // string() reads the whole body and closes it.
                                    responseString = responseBody.string();
                                }
                                if (!TextUtils.isEmpty(responseString)) {
                                    if (gson == null) {
                                        gson = new Gson();
                                    }
                                    try {
                                        BaseResponseBean<QueryOrderResultBean> baseResponseBean = gson.fromJson(responseString, new TypeToken<BaseResponseBean<QueryOrderResultBean>>() {
                                        }.getType());
                                        LogUtils.w("startRequestPayResult -> response -> baseResponseBean", baseResponseBean.toString());
                                        // Only code 0 is examined. Any other code, or an exception
                                        // while parsing, falls through to the wait and the next
                                        // poll.
                                        if (baseResponseBean != null && baseResponseBean.getCode() == 0) {
                                            // Statuses 2 and 3 end the loop without a handler
                                            // message, so no callback runs and the
                                            // ChannelPayCenter entries stay. Any other status
                                            // keeps polling.
                                            switch (baseResponseBean.getData().getStatus()) {
                                                case 1:// 该订单支付成功,需要上报结果
                                                    // The report (isReport 1) runs synchronously before
                                                    // the success message. A failed report is only
                                                    // printed, so success is notified either way.
                                                    reportQueryResult(cpOrderNo, FLAG_HAS_BEEN_REPORT);
                                                    int amount = baseResponseBean.getData().getAmount();
                                                    // Server values replace local ones only when
                                                    // present: an amount of 0 or an empty product id or
                                                    // name keeps the caller's value. For example, a
                                                    // local amount of 600 with a server amount of 0
                                                    // stays 600.
                                                    if (amount != 0) {
                                                        channelPayParam.setAmount(amount);
                                                    }
                                                    String productId = baseResponseBean.getData().getProductId();
                                                    if (!TextUtils.isEmpty(productId)) {
                                                        channelPayParam.setProductId(productId);
                                                    }
                                                    String productName = baseResponseBean.getData().getProductName();
                                                    if (!TextUtils.isEmpty(productName)) {
                                                        channelPayParam.setProductName(productName);
                                                    }


                                                    LogUtils.w(cpOrderNo + " " + "已经支付了,回到主线程上报");
                                                    Message message = new Message();
                                                    message.what = FLAG_PAY_SUCCESS;
                                                    message.obj = channelPayParam;
                                                    // The param object itself, now carrying the server's
                                                    // values, goes to the main thread in msg.obj.
                                                    MAIN_HANDLER.sendMessage(message);
                                                    return;
                                                case 2:// 上报结果已经记录在服务端
                                                    LogUtils.w(cpOrderNo + " -> 该上报结果已经记录在服务端");
                                                    return;
                                                case 3:// 不做处理
                                                    LogUtils.w(cpOrderNo + "-> 不做处理");
                                                    return;
                                            }
                                        } else {
                                            Log.w(PayConstant.LOG_TAG, "返回结果为空");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                response.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // 等待时间随轮询次数线性增长,第n次后等待n秒
                    int waitms = i * 1000;
                    Log.w(PayConstant.LOG_TAG, "距离下次查询还有：" + waitms / 1000 + "秒");
                    try {
                        // An interrupt from onDestroy (the pool is shut down) ends the polling; any other
                        // is only logged, and the loop goes on to the next query.
                        Thread.sleep(waitms);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        if (mExecutorService.isShutdown()) {
                            return;
                        }
                    }
                }

            }


            /**
             * 返回签名后的请求参数
             */
            private Map<String, String> getParams(String cpOrderNo, int isReport) {
                // Builds the unsigned fields, then signs them; the map returned by
                // SDKDataUtils.signMapData is what gets posted.
                Map<String, String> params = new HashMap<>();
                params.put("appId", ChannelConstant.initParams.getGameId());
                params.put("cpOrderNo", cpOrderNo);
                params.put("isReport", String.valueOf(isReport));
                // Unix time in whole seconds, for example 12345678 ms becomes "12345". It is
                // recomputed on every call, so each request is signed with the current time.
                params.put("time", System.currentTimeMillis() / 1000l + "");
                Map<String, String> signedParams = SDKDataUtils.signMapData(params);
                LogUtils.d("params:" + signedParams);
                return signedParams;
            }

            /**
             * 向服务端发送查询结果
             *
             * @param cpOrderNo 订单号
             * @param flag 上报标记: 已经上报 / 放弃上报
             */
            private void reportQueryResult(String cpOrderNo, int flag) {
                // Makes a single attempt with no retry. An IOException is printed and ignored, so
                // the caller carries on as if the report had been sent.
                LogUtils.d(cpOrderNo, "isReport:" + flag);
                try {
                    RequestCall call = OkHttpUtils.post()
                            .url(QUERY_ORDER_URL)
                            .tag(QueryOrderService.this)
                            .params(getParams(cpOrderNo, flag))
                            .build();

                    Response response = call.execute();

                    // The body is read only to log it, and its content does not change the flow.
                    LogUtils.i(response.body().string());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        // execute hands the task to the executor, and this method returns without waiting for the
        // poll.
        mExecutorService.execute(runnable);
    }
}

/*
 * Keeps one process-wide pay coordinator that launches the payment container activity and starts
 * QueryOrderService to check the order once the game returns after a long enough absence. The host
 * must call initPayCenter with a live activity before pay and forward its onPause, onResume and
 * onDestroy here, because mPayState moves forward only through those calls. pay sets StartPayAct,
 * onPause moves the state to GameActOnpause, and onResume moves it to GameActOnResume and starts
 * the query, which then resets the state. Callbacks and placeholder results are stored per
 * cpOrderNo so that other classes can fetch and remove them.
 */
package com.talletra.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.talletra.sdk.common.utils.ActivityUtils;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.ToastUtils;
import com.talletra.sdk.pay.activity.PayContainerActivity;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.bean.ChannelPayResult;
import com.talletra.sdk.pay.constant.PayConstant;
import com.talletra.sdk.pay.inter.PayCallBack;
import com.talletra.sdk.pay.service.QueryOrderService;

import java.util.HashMap;
import java.util.Map;

public class ChannelPayCenter {

    /**
     * Cleared in onDestroy, so the next getInstance builds a fresh object that needs initPayCenter
     * again.
     */
    private static ChannelPayCenter instance;
    private Activity mActivity;
    /**
     * Keyed by cpOrderNo, so a second pay with the same number replaces the earlier callback.
     */
    private Map<String, PayCallBack> mPayCallBackMap;
    private Map<String, ChannelPayResult> mChannelPayResultMap;
    private Handler mMainThreadHandler = null;

    /**
     * Only the latest pay's parameters are kept, and the order query uses this one.
     */
    private ChannelPayParam mChannelPayParam;
    /**
     * Set when the container activity is launched; startQueryOrderInfoServices measures the time
     * away from this moment.
     */
    private long mStartPayTime = 0;

    private PayState mPayState = PayState.StateDefault;

    /**
     * onPause and onResume compare ordinal values, so these constants must stay in this order.
     */
    public enum PayState {
        StateDefault, //默认状态
        StartPayAct, //开始启动支付中心Activity
        GameActOnpause, //游戏的Activity处于Onpause状态
        GameActOnResume  //游戏的Activity处于OnResume状态
    }

    private ChannelPayCenter() {
        mPayCallBackMap = new HashMap<>();
        mChannelPayResultMap = new HashMap<>();
    }

    public static ChannelPayCenter getInstance() {
        if (instance == null) {
            synchronized (ChannelPayCenter.class) {
                if (instance == null) {
                    instance = new ChannelPayCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化支付中心
     *
     * @param activity
     */
    public void initPayCenter(@NonNull Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null");
        }
        mActivity = activity;
    }

    public void pay(final ChannelPayParam channelPayParam, PayCallBack payCallBack) {
        LogUtils.d("pay start", "payparams:" + channelPayParam);
        // Checked before anything is stored, so a pay made without initPayCenter or after the
        // activity is gone only logs.
        if (!ActivityUtils.isActivityAlive(mActivity)) {
            LogUtils.e(mActivity == null ? "mActivity 为空" : mActivity.getClass().getName() + " 已经销毁");
            return;
        }
        // Assigned before the null check, so a null param also clears the parameters the next
        // query would use.
        this.mChannelPayParam = channelPayParam;
        if (channelPayParam == null) {
            LogUtils.e("pay", "payParam参数为空");
            ToastUtils.showLongToast("支付参数不能为空");
            return;
        }
        //保存当前的回调函数
        saveToPayCallBackMap(channelPayParam, payCallBack);
        saveToChannelPayResultMap(channelPayParam);
        // The state change, the timestamp and the launch are posted to the main thread, so they
        // run after pay returns even when pay is called on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPayState = PayState.StartPayAct;
                mStartPayTime = System.currentTimeMillis();
                Log.w(PayConstant.LOG_TAG, "mPayState 为 StartPayAct");
                PayContainerActivity.pay(mActivity, channelPayParam);
            }
        });
    }

    /**
     * The handler is created lazily on the main looper and then reused; a null runnable is
     * ignored.
     */
    public void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        mMainThreadHandler.post(runnable);
    }


    public String[] getPayCenterAllActivities() {
        return PayConstant.ACTIVITIES;
    }

    /**
     * 回调函数
     *
     * @param cpOrderNo
     * @return
     */
    public PayCallBack getPayCallBack(String cpOrderNo) {
        if (mPayCallBackMap != null && mPayCallBackMap.containsKey(cpOrderNo)) {
            return mPayCallBackMap.get(cpOrderNo);
        }
        return null;
    }

    /**
     * 移除回调
     *
     * @param cpOrderNo
     */
    public void removeOnePayCallBack(String cpOrderNo) {
        if (TextUtils.isEmpty(cpOrderNo) || mPayCallBackMap == null) {
            return;
        }
        if (mPayCallBackMap.containsKey(cpOrderNo)) {
            mPayCallBackMap.remove(cpOrderNo);
        }
    }

    /**
     * 获取支付结果
     *
     * @param cpOrderNo
     */
    public ChannelPayResult getChannelPayResult(String cpOrderNo) {
        if (TextUtils.isEmpty(cpOrderNo)) {
            return null;
        }
        if (mChannelPayResultMap.containsKey(cpOrderNo)) {
            return mChannelPayResultMap.get(cpOrderNo);
        }
        return null;
    }

    public void removePayResult(String cpOrderNo) {
        if (TextUtils.isEmpty(cpOrderNo)) {
            return;
        }
        if (mChannelPayResultMap.containsKey(cpOrderNo)) {
            mChannelPayResultMap.remove(cpOrderNo);
        }
    }

    public void onResume() {
        //如果当前的状态是大于游戏的onpause的即游戏退居后台或者用户主动启动支付中心的Activity时开始查询订单服务
        if (mPayState.ordinal() >= PayState.GameActOnpause.ordinal()) {
            //设置状态为游戏显示在前台，用户已返回游戏页面
            mPayState = PayState.GameActOnResume;
            Log.w(PayConstant.LOG_TAG, "mPayState 为 GameActOnResume");
            // Sets GameActOnResume just before the query, which immediately resets the state to
            // StateDefault, so each pay leads to at most one query attempt.
            startQueryOrderInfoServices();
        }
    }

    public void onPause() {
        //如果当前的状态是大于支付中心启动，即用户主动启动支付中心的支付页面，退居到游戏后台时提高状态到游戏的onpause开始可能进入支付流程
        if (mPayState.ordinal() >= PayState.StartPayAct.ordinal()) {
            //设置状态为游戏退居后台
            mPayState = PayState.GameActOnpause;
            Log.w(PayConstant.LOG_TAG, "mPayState 为 GameActOnpause");
        }
    }

    public void onDestroy() {
        // If any step throws, the exception is only printed and the state and instance after it
        // are left unchanged.
        try {
            Intent serviceIntent = new Intent(mActivity, QueryOrderService.class);
            mActivity.stopService(serviceIntent);
            mPayState = PayState.StateDefault;
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveToPayCallBackMap(ChannelPayParam param, PayCallBack payCallBack) {
        if (mPayCallBackMap == null) {
            mPayCallBackMap = new HashMap<>();
        }
        mPayCallBackMap.put(param.getCpOrderNo(), payCallBack);
    }

    private void saveToChannelPayResultMap(ChannelPayParam param) {
        if (mChannelPayResultMap == null) {
            mChannelPayResultMap = new HashMap<>();
        }
        // Stores a new empty ChannelPayResult for each order, replacing any earlier one for the
        // same number.
        mChannelPayResultMap.put(param.getCpOrderNo(), new ChannelPayResult());
    }

    private void startQueryOrderInfoServices() {
        //重置当前的状态
        if (mPayState.ordinal() != PayState.GameActOnResume.ordinal()) {
            this.mPayState = PayState.StateDefault;
            Log.w("channel sdk ==>", "支付状态mPayState不为GameActOnResume,重置为StateDefault");
            return;
        }
        this.mPayState = PayState.StateDefault;
        Log.w("channel sdk ==>", "支付状态mPayState 置为StateDefault");
        long time = System.currentTimeMillis() - mStartPayTime;
        // Example: a launch at 10000 ms and a return at 11500 ms gives 1500, which is under the
        // limit, so no query runs and the start time is zeroed; a return at 13000 ms gives 3000
        // and the service starts.
        if (time < 2000L) {
            mStartPayTime = 0;
            LogUtils.w("当前订单支付的间隔小于或等于2秒，当前的订单默认为没有支付");
            return;
        }
        if (mChannelPayParam == null) {
            Log.w("channel sdk ==>", "支付参数mChannelPayParam为空");
            return;
        }
        Intent serviceIntent = new Intent(mActivity, QueryOrderService.class);
        Bundle bundle = new Bundle();
        // The parameters travel as a Serializable extra under INTENT_KEY_PAYPARAM, so
        // ChannelPayParam must be serializable.
        bundle.putSerializable(PayConstant.INTENT_KEY_PAYPARAM, mChannelPayParam);
        serviceIntent.putExtras(bundle);
        mActivity.startService(serviceIntent);
    }

}

/*
 * Forwards game events (activation, register, login, role creation, payment, page resume and
 * pause) to up to three ad-reporting SDKs: GDTAction with ActionUtils, AppLog with
 * GameReportHelper, and TurboAgent. Each SDK is called only when its ChannelConstant.initParams
 * switch is on. init must run first: it loads the report switches, and it is the only place the
 * SDKs and the GDT flags that onGDTResume checks are set up. All state lives in one lazily created
 * instance, and getInstance has no locking.
 */
package com.talletra.sdk.common.report;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

/**
 *         广告上报管理类
 *         支持多渠道
 */
public class ReportManager {

    private static ReportManager mReportManager;
    /**
     * Set by init from the appData value stored under LOGIN_CHANNEL_PREFIX and passed to
     * GDTAction.init; it stays empty if activation reporting is off.
     */
    public String mChannelId = "";//当前渠道
    public String mPlatformChannel = "";

    /**
     * Stays false until onGDTResume actually logs, so a repeated init call does not log START_APP
     * a second time.
     */
    private boolean isGDTOnResume = false;//广点通 是否调用onResume
    private boolean isGDTOnApplicationCreate = false;//广点通 是否已初始化

    //是否需要上报激活
    private boolean reportActivate = true;

    //是否需要上报注册
    private boolean reportReg = true;

    //是否需要上报付费
    private boolean reportOrder = true;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (mReportManager == null) {
            mReportManager = new ReportManager();
        }
        return mReportManager;
    }

    /**
     * Reads the report switches first; with activation off nothing is set up or reported.
     */
    public void init(Context context) {
        // initConfig runs before the early return, so the register and order switches are forced
        // off even when activation reporting is disabled.
        initConfig();
        if (!reportActivate)
            return;
        LogUtils.i("广告上报init=================");
        mChannelId = ChannelConstant.appData.getString(ChannelConstant.LOGIN_CHANNEL_PREFIX);
        LogUtils.d("广告 uploadmanager init channel =" + mChannelId);

        if (ChannelConstant.initParams.isOpenAdTx()) {
            LogUtils.i("广告上报广点通init=================");
            // Set before onGDTResume is called, because onGDTResume returns without logging unless
            // this flag is true.
            isGDTOnApplicationCreate = true;
            GDTAction.init(SDKUtils.getApp(), ChannelConstant.initParams.getAdTxAction(), ChannelConstant.initParams.getAdTxKey(), mChannelId);
            /**
             * 尚未上报启动时，初始化后直接调用 onGDTResume
             */
            if (!isGDTOnResume)
                onGDTResume();
        }

        if (ChannelConstant.initParams.isOpenJl()) {
            LogUtils.i("广告上报巨量init=================");
            InitConfig initConfig = new InitConfig(ChannelConstant.initParams.getJlAppid(), ChannelConstant.initParams.getJlChannel());
            initConfig.setUriConfig(0);
            // The empty logger drops all AppLog log output.
            initConfig.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable e) {
                }
            });
            initConfig.setEnablePlay(true);
            initConfig.setAutoStart(true);
            initConfig.setAutoTrackEnabled(true);
            AppLog.init(context, initConfig);
        }

        if (ChannelConstant.initParams.isOpenKuaishou()) {
            LogUtils.i("广告上报快手init=================");
            TurboConfig config = TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(ChannelConstant.initParams.getKuaishouAppid())
                    .setAppName(ChannelConstant.initParams.getKuaishouAppname())
                    .setAppChannel(ChannelConstant.initParams.getChannelId())
                    .setEnableDebug(true)
                    .build();
            // Activation is reported to TurboAgent here, inside init, not from a later lifecycle
            // call.
            TurboAgent.init(config);

            // 激活
            TurboAgent.onAppActive();


            // The OAID callback only logs the value.
            TurboAgent.registerOAIDListener(context, new OAIDListener() {
                @Override
                public void OnOAIDValid(String oaid) {
                    LogUtils.d("the kuaishou oaid is:" + oaid);
                }
            });
            LogUtils.d("kuaishou appid = " + ChannelConstant.initParams.getKuaishouAppid() + " kuaishou appname = " + ChannelConstant.initParams.getKuaishouAppname());
        }
    }

    /**
     * 广告上报开关配置
     */
    private void initConfig() {
        // Example: isReportActivate false with isReportReg true still gives reportReg false, so
        // register, login and createRole return early, and pay also returns because reportOrder is
        // forced off.
        reportActivate = ChannelConstant.initParams.isReportActivate();
        reportReg = ChannelConstant.initParams.isReportReg();
        reportOrder = ChannelConstant.initParams.isReportOrder();
        if (!reportActivate) {
            reportReg = false;
            reportOrder = false;
        }
        LogUtils.d("广告initConfig reportActivate=" + reportActivate + " reportReg=" + reportReg + " reportOrder=" + reportOrder);
    }

    /**
     * 注册
     *
     * @param accountId
     */
    public void register(String accountId) {
        // register, login and createRole share the reportReg switch; of the three, only register
        // is also sent to TurboAgent.
        if (!reportReg)
            return;
        Log.e("TAG", "触发注册广播-------------1");
        LogUtils.d("上报register=================");
        //广告
        if (ChannelConstant.initParams.isOpenAdTx()) {
            ActionUtils.onRegister(accountId, true);
            LogUtils.i("广告上报广点通 register=================");
        }
        if (ChannelConstant.initParams.isOpenJl()) {
            GameReportHelper.onEventRegister(accountId, true);
            LogUtils.i("广告上报巨量 register=================");
        }
        if (ChannelConstant.initParams.isOpenKuaishou()) {
            TurboAgent.onRegister();
            LogUtils.i("广告上报快手 register=================");
        }

    }

    /**
     * 登录
     *
     * @param accountId
     * @param userId
     */
    public void login(String accountId, String userId) {
        if (!reportReg)
            return;
        LogUtils.d("上报login=================");
        //广告
        if (ChannelConstant.initParams.isOpenAdTx()) {
            ActionUtils.onLogin(accountId, true);
            LogUtils.i("广告上报广点通 login=================");
        }
        if (ChannelConstant.initParams.isOpenJl()) {
            // GameReportHelper receives userId while ActionUtils receives accountId; concatenating
            // with an empty string turns a null userId into the text "null".
            GameReportHelper.onEventLogin("" + userId, true);
            LogUtils.i("广告上报巨量 login=================");
        }

    }

    /**
     * 创建角色
     *
     * @param roleId
     */
    public void createRole(String roleId) {
        if (!reportReg)
            return;
        LogUtils.d("上报createRole=================");
        //广告
        if (ChannelConstant.initParams.isOpenAdTx()) {
            ActionUtils.onCreateRole(roleId);
            LogUtils.i("广告上报广点通 createRole=================");
        }
        if (ChannelConstant.initParams.isOpenJl()) {
            GameReportHelper.onEventCreateGameRole(roleId);
            LogUtils.i("广告上报巨量 createRole=================");
        }

    }

    /**
     * 充值
     *
     * @param cpOrderId          订单id
     * @param productId          商品id
     * @param productName        商品名称
     * @param count              购买数量
     * @param payChannel         支付渠道
     * @param price              价格（元）
     * @param currencyAmountUnit 巨量上报的支付渠道字段
     */
    public void pay(String cpOrderId, String productId, String productName, int count, String payChannel, int price, String currencyAmountUnit) {
        if (!reportOrder)
            return;
        LogUtils.d("上报pay=================");
        //广告
        if (ChannelConstant.initParams.isOpenAdTx()) {
            // price is in yuan and is multiplied by 100 to give fen, so a price of 6 reports 600.
            // price must stay below 21474837 for the product to fit in an int.
            ActionUtils.onPurchase(cpOrderId, productId, productName, count, payChannel, "CNY", price * 100, true);//单位分
            LogUtils.i("广告上报广点通 pay=================");
        }
        if (ChannelConstant.initParams.isOpenJl()) {
            // This SDK gets currencyAmountUnit, not payChannel, as its payment channel value,
            // along with the same fen amount.
            GameReportHelper.onEventPurchase(productId, cpOrderId, productName, count, "" + currencyAmountUnit, "¥", true, price * 100); //(单位分)
            LogUtils.i("广告上报巨量 pay=================");
        }
        if (ChannelConstant.initParams.isOpenKuaishou()) {
            // TurboAgent receives only the amount in fen.
            TurboAgent.onPay(price * 100);
            LogUtils.i("广告上报快手 pay=================");
        }

    }


    /**
     * Activity onResume 时上报
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // onResume and onPause depend on reportActivate alone and never call GDT; the GDT start
        // event goes through onGDTResume instead.
        if (!reportActivate)
            return;

        LogUtils.d("上报onResume=================");
        if (ChannelConstant.initParams.isOpenJl()) {
            AppLog.onResume(activity);
            LogUtils.i("广告上报巨量 onResume=================");
        }

        if (ChannelConstant.initParams.isOpenKuaishou()) {
            TurboAgent.onPageResume(activity);
            LogUtils.i("广告上报快手 onResume=================");
        }


    }

    /**
     * Activity onPause 时上报
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        if (!reportActivate)
            return;
        if (ChannelConstant.initParams.isOpenJl()) {
            AppLog.onPause(activity);
            LogUtils.i("广告上报巨量 onPause=================");
        }

        if (ChannelConstant.initParams.isOpenKuaishou()) {
            TurboAgent.onPagePause(activity);
            LogUtils.i("广告上报快手 onPause=================");
        }

    }

    /**
     * Logs START_APP to GDTAction only after init has switched GDT on. A call made before init
     * does nothing and leaves isGDTOnResume false, and every call after init logs START_APP again.
     */
    public void onGDTResume() {
        if (!isGDTOnApplicationCreate)
            return;
        isGDTOnResume = true;
        GDTAction.logAction("START_APP");
        LogUtils.d(" onGDTResume=========== gdt");
        LogUtils.i("广告上报广点通 onGDTResume=================");
    }

}

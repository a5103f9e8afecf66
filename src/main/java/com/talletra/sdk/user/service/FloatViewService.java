/*
 * Holds one process-wide instance that owns two floating views: one for guest (tourist) users and
 * one for logged-in users. At most one of them is added to the window manager at a time.
 * attachedView records which view is attached. showView reads the user type from ChannelUserCenter
 * and removes the other view before adding the right one. hideView and destroyView act on the type
 * that the last successful showView saw. setListener reaches only the view objects that exist when
 * it runs, so views rebuilt later by initView do not get that listener from it.
 */
package com.talletra.sdk.user.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.interfaces.FloatEventListener;
import com.talletra.sdk.user.view.NewFlowView;
import com.talletra.sdk.user.view.TouristFlowView;

/**
 * 全局单例
 * 负责悬浮窗的创建和销毁
 */
public class FloatViewService {

    /**
     * Only the context from the first getInstance call is kept; contexts passed later are ignored.
     */
    private Context mContext;
    private WindowManager windowManager;
    private NewFlowView mNFlowView;
    private TouristFlowView touristFlowView;
    private int mScreenWidth;
    private int mScreenHeight;
    private static FloatViewService instance ;

    /**
     * User type taken in the last showView that got past the isHideFV check. hideView and
     * destroyView rely on it to choose a view.
     */
    private boolean isTourist;
    LayoutParams windowParams;
    /**
     * 0 means nothing is attached, 1 means the guest view is in the window, 2 means the logged-in
     * view is.
     */
    private int attachedView = 0;


    private FloatViewService(Context context){
        mContext = context;
        initView();
    }

    /**
     * Later calls return the existing instance whatever context they pass.
     */
    public static FloatViewService getInstance(Context context){
        if (instance==null){
           LogUtils.e("sdk 初始化时 创建实例");
          instance = new FloatViewService(context);
        }
        return instance;
    }

    /**
     * Both views are rebuilt on every call, but the window params and screen size are computed
     * only once, because windowParams stays non-null afterwards.
     */
    private void initView() {
        try {
            Log.d("channel sdk ==>", "悬浮窗 initView");
            mNFlowView = new NewFlowView(mContext);
            touristFlowView = new TouristFlowView(mContext);
            if (windowParams == null) {
                windowParams = new LayoutParams();
                DisplayMetrics dm = new DisplayMetrics();
                // windowManager is assigned only inside this first-call block, and showView uses
                // it for every add and remove.
                windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);
                mScreenWidth = dm.widthPixels;
                mScreenHeight = dm.heightPixels;
                windowParams = new LayoutParams();
                windowParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                windowParams.format = PixelFormat.RGBA_8888;
                // The window never takes focus and lets touches outside it reach the app below, so
                // the app underneath keeps receiving input.
                windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Overwrites the height from the metrics with the display's getHeight value. The
                // view starts a quarter of the way down; for example, 1920 px gives y = 480.
                mScreenHeight = windowManager.getDefaultDisplay().getHeight();
                windowParams.x = 0;
                windowParams.y = mScreenHeight / 4;
                windowParams.width = LayoutParams.WRAP_CONTENT;
                windowParams.height = LayoutParams.WRAP_CONTENT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置悬浮窗回调,点击事件初始化
    public void setListener(FloatEventListener floatViewListener) {
        if (mNFlowView!=null)
            mNFlowView.setListener(floatViewListener);
        if (touristFlowView!=null)
            touristFlowView.setListener(floatViewListener);

    }

    public void showView() {
        LogUtils.w("showView");
        try {
            // initView recreates both views, so a null in either one replaces the other with a
            // fresh object too.
            if (mNFlowView==null) {
                Log.d("channel sdk ==>", "悬浮窗 showView");
                initView();
            }
            if (touristFlowView==null){
                initView();
            }

            Log.d( "channel sdk ==>","ishidefv："+ChannelUserCenter.getInstance().isHideFV);
            // When hidden by the user center, nothing is added and attachedView is left as it was.
            if (ChannelUserCenter.getInstance().isHideFV){
               return;
            }

            isTourist = ChannelUserCenter.getInstance().getChannelUser().isIsTourists();
            Log.d("channel sdk ==>", "悬浮窗 showView isTourist? " + isTourist);

            if (isTourist) {   //游客
                Log.d("channel sdk ==>", "未添加，是游客 ");
                // The guest view is already in the window, so it is only made visible again; its
                // params are not re-applied.
                if (attachedView == 1) {
                    touristFlowView.setVisibility(View.VISIBLE);
                } else {
                    if (attachedView ==2){
                        // Switching from the logged-in view: that view is removed first, so both
                        // never sit in the window together.
                        windowManager.removeViewImmediate(mNFlowView);
                    }
                    touristFlowView.setParams(windowParams);
                    windowManager.addView(touristFlowView, windowParams);
                    // attachedView is set only after addView succeeds, so a failed add leaves the
                    // state unchanged.
                    attachedView = 1;
                    touristFlowView.show();
                }
            } else {  //普通登录用户
                Log.d("channel sdk ==>", "未添加，不是游客 \nisRefresh:"+attachedView);
                if (attachedView == 1) {
                    Log.d("channel sdk ==>", "isrefresh1 "+attachedView);
                    // attachedView is still 1 here, so control falls past the next check and adds
                    // the logged-in view.
                    windowManager.removeViewImmediate(touristFlowView);
                    Log.d("channel sdk ==>", "isrefresh2 "+attachedView);
                }
                if (attachedView ==2){
                    // Already attached: it is only made visible, with no second addView.
                    mNFlowView.setVisibility(View.VISIBLE);
                    return;
                }
                mNFlowView.setParams(windowParams);
                windowManager.addView(mNFlowView,windowParams);
                attachedView = 2;
                mNFlowView.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideView() {
        LogUtils.w("hideView");
        try {
            // Only the view for the last known type is hidden. attachedView is unchanged, so the
            // next showView for the same type only resets its visibility.
            if (isTourist && touristFlowView!=null) {
                touristFlowView.hide();
            }

            if (!isTourist && mNFlowView != null) {
                mNFlowView.hide();
            }
            Log.d( "channel sdk ==>","悬浮窗 hideView");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //销毁悬浮窗
    public void destroyView() {
        try {
            if (touristFlowView != null || (mNFlowView != null && windowManager != null)) {
                Log.i("FloatView", "悬浮窗 destoryFlow");
                // Only the current type's view is destroyed and nulled. attachedView goes back to 0
                // so the next showView adds it again.
                if (isTourist) {
                    touristFlowView.destroy();
                    touristFlowView = null;
                    attachedView = 0;
                    // Writes back the type that showView read, so the user center keeps the same
                    // tourist flag after the view is torn down.
                    ChannelUserCenter.getInstance().getChannelUser().setIsTourists(true);
                } else {
                    mNFlowView.destroy();
                    mNFlowView = null;
                    attachedView = 0;
                    ChannelUserCenter.getInstance().getChannelUser().setIsTourists(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * A draggable floating logo for an overlay window. The constructor inflates the layout and creates
 * a Timer, and setParams must supply the WindowManager.LayoutParams before show, touch or
 * orientation handling, since all of them read and write it. Touches drag the window, a release
 * snaps it to the nearer side edge, and taps toggle a small menu whose two items report codes to a
 * FloatEventListener. After each release or the first show, a TimerTask posts to mTimerHandler,
 * which swaps in an edge image, halves the alpha and hides the menu; mIsRight, mCanHide and
 * mTimerTask are shared by the touch code, the timer and the handler.
 */
package com.talletra.sdk.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletra.sdk.common.utils.ResourcesUtils;
import com.talletra.sdk.user.interfaces.FloatEventListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the inflated layout as its only child and is itself the view passed to updateViewLayout
 * and removeView.
 */
public class TouristFlowView extends FrameLayout implements View.OnTouchListener {

    private static final String TAG = "channel sdk ==> TouristFloatView";
    private WindowManager mWindowManager;
    /**
     * Window position and alpha, set only through setParams and changed in place before each
     * updateViewLayout call.
     */
    private WindowManager.LayoutParams mWmParams;
    private Context mContext;
    /**
     * Touch point inside the view at ACTION_DOWN, used as the offset between the finger and the
     * window origin while dragging, and zeroed on release.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Screen size in pixels from getDisplayInfo; the width drives edge snapping and right-edge
     * placement, while the height is only stored.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * True when the view is docked at the right edge; it picks the collapsed image and the menu
     * margins.
     */
    private boolean mIsRight;
    private FrameLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;
    private LinearLayout mLlFloatMenu;
    private LinearLayout mTvkefu;
    private LinearLayout mTvpCenter;
    private LinearLayout mTvshequ;
    private LinearLayout mTvHide;
    private boolean mDragging; // true while the logo is being dragged

    private boolean mCanHide; // whether the logo may be collapsed to its half image
    /**
     * One Timer thread reused for every collapse task, cancelled and nulled only in destroy.
     */
    private Timer mTimer;
    /**
     * The pending collapse task or null; every touch event cancels it and timerForHide replaces
     * it.
     */
    private TimerTask mTimerTask;
    /**
     * Message code for the collapse step, sent both by the timer task and by hide.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    /**
     * Orientation at creation (isLand) and after the last configuration change (isLandNow); show
     * compares the two.
     */
    private boolean isLand;
    private boolean isLandNow;
    /**
     * True until the first show, which forces full opacity and starts the collapse timer.
     */
    private boolean mShowLoader = true;
    FloatEventListener mEventListener;

    public void setListener(FloatEventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * TimerTask, which runs on the Timer thread, only posts here and the view and window changes
     * happen on that looper.
     */
    @SuppressLint("HandlerLeak")
    @SuppressWarnings("deprecation")
    final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TYPE_HIDE_LOGO:
                    try {
                        // timerForHide sets mCanHide and this branch clears it, so the repeating
                        // task collapses the logo once: with a 5000 ms delay and a 3000 ms period
                        // the message at 5 s collapses it and those at 8 s, 11 s and later do
                        // nothing.
                        if (mCanHide) {
                            mCanHide = false;
                            // At the right edge the channel_left drawable is shown and at the left
                            // edge channel_right, each at half alpha.
                            if (mIsRight) {
                                Log.i(TAG, "mTimerHandler \u5728\u53f3\u8fb9 \u663e\u793a\u5de6\u534a\u5f20");
                                mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "channel_left"));
                            } else {
                                Log.i(TAG, "mTimerHandler \u5728\u5de6\u8fb9 \u663e\u793a\u53f3\u534a\u5f20");
                                mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "channel_right"));
                            }
                            mWmParams.alpha = 0.5f;
                            mWindowManager.updateViewLayout(TouristFlowView.this, mWmParams);
                            // Margins are reapplied for the current edge before the menu is
                            // hidden.
                            refreshFloatMenu(mIsRight);
                            mLlFloatMenu.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @SuppressWarnings("deprecation")
    public TouristFlowView(Context context) {
        super(context);
        try {
            mContext = context;
            // The WindowManager is fetched before inflating because createTouristView calls
            // getDisplayInfo, which reads it.
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            addView(createTouristView(context));
            mTimer = new Timer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-reads the metrics for the new orientation and keeps y. A right-docked view moves to the
     * new width, so rotating from 1080 to 2340 px wide changes x from 1080 to 2340, while a
     * left-docked view keeps its x; the two orientation branches differ only in isLandNow.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Log.i(TAG, "onConfigurationChanged");
            getDisplayInfo();
            int nowX = mWmParams.x;
            int lastY = mWmParams.y;
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    isLandNow = false;
                    if (mIsRight) {
                        mWmParams.x = mScreenWidth;
                        mWmParams.y = lastY;

                    } else {
                        mWmParams.x = nowX;
                        mWmParams.y = lastY;

                    }
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    isLandNow = true;
                    if (mIsRight) {
                        mWmParams.x = mScreenWidth;
                        mWmParams.y = lastY;

                    } else {
                        mWmParams.x = nowX;
                        mWmParams.y = lastY;

                    }

                    break;
                default:
                    break;
            }
            // Any other orientation value leaves x and y unchanged but still pushes the params to
            // the window.
            mWindowManager.updateViewLayout(this, mWmParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the screen width and height.
     */
    private void getDisplayInfo() {
        // The default display's metrics swap width and height with rotation, which is why callers
        // re-read them after a rotation.
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * Builds the floating view.
     */
    private View createTouristView(Context context) {
        try {
            View mainView = null;
            // Orientation and metrics are recorded before the layout is built; every later method
            // assumes the views found below are non-null.
            recordScreenOrientation();
            getDisplayInfo();
            LayoutInflater inflater = LayoutInflater.from(context);
            mainView = inflater.inflate(ResourcesUtils.layoutId("channel_temp_tourist_float"), null);
            mFlFloatLogo = mainView.findViewById(ResourcesUtils.getId(context, "channel_flow_logo"));
            mIvFloatLogo = mainView.findViewById(ResourcesUtils.getId(context, "channel_flow_img_logo_view"));
            mLlFloatMenu = mainView.findViewById(ResourcesUtils.getId(context, "ll_menu"));
            mTvpCenter = mainView.findViewById(ResourcesUtils.getId(context, "tv_pcenter"));
            // Reports code 0 to the listener, if one is set, then closes the menu.
            mTvpCenter.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mEventListener) {
                        mEventListener.eventCode(0);
                    }
                    mLlFloatMenu.setVisibility(View.GONE);
                }
            });

            mTvHide = mainView.findViewById(ResourcesUtils.getId(context, "tv_hideview"));
            // Reports code 3 to the listener but, unlike the other item, leaves the menu open.
            mTvHide.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mEventListener) {
                        mEventListener.eventCode(3);
                    }

                }
            });
            // The touch and click listeners share the root view, and because onTouch returns false
            // a tap still reaches the click listener.
            mainView.setOnTouchListener(this);
            mainView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mDragging is reset only on ACTION_DOWN. After a drag it is still true when
                    // the click arrives after ACTION_UP, so a drag never toggles the menu.
                    if (!mDragging) {
                        if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                            mLlFloatMenu.setVisibility(View.GONE);
                        } else {
                            mLlFloatMenu.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            mIsRight = false; // starts on the left edge
            // Left-edge margins are applied before measuring, so the first measure uses them.
            touristLeftParams();
            // Measuring with UNSPECIFIED specs gives the root its wrap size before it is attached
            // to any window.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mainView.measure(w, h);

            return mainView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Every touch event cancels the pending collapse; only ACTION_UP or ACTION_CANCEL
            // starts a new one.
            removeTimerTask();
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("channel sdk ==>", "down" + mWmParams);
                    // getX and getY are relative to the touched view, so they give the finger's
                    // offset from the view's top-left corner.
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    // Touching restores the full logo and full opacity even if the view has
                    // collapsed.
                    mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "channel_new_float"));
                    mWmParams.alpha = 1.0f;
                    mWindowManager.updateViewLayout(TouristFlowView.this, mWmParams);
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    float y = event.getY();
                    float deltaX = Math.abs(mTouchStartX - x);
                    float deltaY = Math.abs(mTouchStartY - y);
                    // only drag once moved more than 5px on either axis
                    if (deltaX > 5 || deltaY > 5) {
                        mDragging = true;
                        // Subtracting the press offset keeps the finger on the same spot of the
                        // logo: a raw point of 300,500 with an offset of 20,30 moves the window to
                        // 280,470.
                        mWmParams.x = (int) (rawX - mTouchStartX);
                        mWmParams.y = (int) (rawY - mTouchStartY);
                        mWindowManager.updateViewLayout(TouristFlowView.this, mWmParams);
                        mLlFloatMenu.setVisibility(View.GONE);
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // snap to the nearer screen edge
                    if (mWmParams.x > mScreenWidth / 2) {
                        mWmParams.x = mScreenWidth;
                        mIsRight = true;
                    } else if (mWmParams.x <= mScreenWidth / 2) {
                        mIsRight = false;
                        mWmParams.x = 0;
                    }
                    // The full logo is set before the timer restarts, so the 5 s countdown starts
                    // from a view that has not collapsed.
                    mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "channel_new_float"));
                    refreshFloatMenu(mIsRight);
                    timerForHide();
                    mWindowManager.updateViewLayout(TouristFlowView.this, mWmParams);
                    mTouchStartX = mTouchStartY = 0;

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false; // false so that the click listener still fires
    }

    /**
     * Shows the floating logo.
     */
    @SuppressWarnings("deprecation")
    public void show() {
        try {

            Log.d("channel sdk ==>", "TouristFlowView \u663e\u793a\u60ac\u6d6e\u7a97");
            Log.i(TAG, "\u663e\u793a\u60ac\u6d6e\u7a97  show();");
            // isLand is recorded once at creation and isLandNow on each orientation change. Screen
            // metrics are re-read only when the two differ.
            if (isLand != isLandNow) {
                // Re-reads the width so that edge snapping uses the rotated size.
                getDisplayInfo();
            }
            if (getVisibility() != VISIBLE || mShowLoader) {
                setVisibility(View.VISIBLE);
                // mShowLoader is cleared after the first show, which runs even though a new view
                // is already visible. Later calls only make the view visible and do not restart
                // the collapse timer.
                if (mShowLoader) {
                    mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "channel_new_float"));
                    mWmParams.alpha = 1.0f;
                    mWindowManager.updateViewLayout(TouristFlowView.this, mWmParams);
                    timerForHide();
                    mShowLoader = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the menu for the left or right edge.
     *
     * @param isRight
     */
    private void refreshFloatMenu(boolean isRight) {
        Log.i(TAG, "refreshFloatMenu,,\u662f\u5426\u5728\u53f3\u8fb9:" + isRight);
        // Called on each release and on each collapse, so the menu margins follow the edge the
        // view last snapped to.
        if (isRight) {
            touristRightParams();
        } else {
            touristLeftParams();
        }
    }

    /**
     * Right-edge layout: gravity right for the logo and its frame, 10 dp left and 4 dp right
     * margins for mTvpCenter, and 10 dp left and 40 dp right for mTvHide. The logo image margins
     * are not touched, so they keep what touristLeftParams last set.
     */
    private void touristRightParams() {
        try {
            LayoutParams clp = (LayoutParams) mIvFloatLogo.getLayoutParams();
            clp.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(clp);

            clp = (LayoutParams) mFlFloatLogo.getLayoutParams();
            clp.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(clp);

            // dp values are converted with the context's density and truncated: at a density of
            // 2.0, 4, 10 and 40 dp give 8, 20 and 80 px, and at 1.5, 10 dp gives 15 px.
            int px4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f,
                    this.mContext.getResources().getDisplayMetrics());
            int px10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,
                    this.mContext.getResources().getDisplayMetrics());
            int px40 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f,
                    this.mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams pCenterParams = (LinearLayout.LayoutParams) mTvpCenter.getLayoutParams();
            pCenterParams.rightMargin = px4;
            pCenterParams.leftMargin = px10;
            mTvpCenter.setLayoutParams(pCenterParams);
            LinearLayout.LayoutParams hideParams = (LinearLayout.LayoutParams) mTvHide.getLayoutParams();
            hideParams.rightMargin = px40;
            hideParams.leftMargin = px10;
            mTvHide.setLayoutParams(hideParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left-edge layout: clears the logo image margins, sets gravity left, gives mTvpCenter 30 dp
     * left and 4 dp right margins, and gives mTvHide 10 dp left and 4 dp right.
     */
    private void touristLeftParams() {
        try {
            LayoutParams clp = (LayoutParams) mIvFloatLogo.getLayoutParams();
            clp.setMargins(0, 0, 0, 0);
            clp.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(clp);

            clp = (LayoutParams) mFlFloatLogo.getLayoutParams();
            clp.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(clp);

            int px4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f,
                    this.mContext.getResources().getDisplayMetrics());
            int px10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,
                    this.mContext.getResources().getDisplayMetrics());
            int px30 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f,
                    this.mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams pCenterParams = (LinearLayout.LayoutParams) mTvpCenter.getLayoutParams();
            pCenterParams.rightMargin = px4;
            pCenterParams.leftMargin = px30;
            mTvpCenter.setLayoutParams(pCenterParams);

            LinearLayout.LayoutParams hideParams = (LinearLayout.LayoutParams) mTvHide.getLayoutParams();
            hideParams.rightMargin = px4;
            hideParams.leftMargin = px10;
            mTvHide.setLayoutParams(hideParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps a reference to the caller's object, so every later position and alpha change is made
     * on it; it must be set before show, touches or a configuration change, since all of them
     * dereference it.
     */
    public void setParams(WindowManager.LayoutParams mWmParams) {
        this.mWmParams = mWmParams;
    }

    /**
     * Collapses the logo automatically after 5 seconds.
     */
    private void timerForHide() {
        // mCanHide is raised before scheduling and is still true at the check below, so that check
        // passes here.
        mCanHide = true;
        // Cancelling the earlier task keeps at most one repeating collapse task on the Timer,
        // because this method is the only place that creates one.
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
                Log.e(TAG, "timerForHide  \u51fa\u9519\u4e86\u3002\u3002\u3002");
            }
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = mTimerHandler.obtainMessage();
                msg.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(msg);
            }
        };
        if (mCanHide) {
            // The first run comes after 5000 ms and later runs every 3000 ms until cancelled;
            // after the first, runs only post messages the handler ignores.
            mTimer.schedule(mTimerTask, 5000, 3000);
        }
    }

    /**
     * Hides the floating view.
     */
    public void hide() {
        try {
            // The view is hidden first, then a collapse message is queued so that a logo still
            // waiting on its timer collapses now; if it has already collapsed, the message does
            // nothing. The repeating task is cancelled afterwards, so it sends no later messages.
            setVisibility(View.GONE);
            Message msg = mTimerHandler.obtainMessage();
            msg.what = HANDLER_TYPE_HIDE_LOGO;
            mTimerHandler.sendMessage(msg);
            removeTimerTask();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void removeFloatView() {
        try {

            Log.d("channel sdk ==>", "\u79fb\u9664\u6d6e\u6807");
            // Detaches this view from the window; the catch absorbs the exception WindowManager
            // throws if the view was never added.
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the floating view and stops its timer.
     */
    public void destroy() {
        try {
            // The window is removed, then the task and the Timer are cancelled, and last any
            // queued collapse message is dropped so the handler does not update a removed view.
            removeFloatView();
            removeTimerTask();
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records whether the screen is in landscape.
     */
    public void recordScreenOrientation() {
        // Orientations other than landscape or portrait leave isLand as it was.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLand = false;
        }
    }
}

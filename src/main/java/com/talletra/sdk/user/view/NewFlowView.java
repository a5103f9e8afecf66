/*
 * Shows a draggable floating logo as a window-managed view, with a pop-up menu whose items report
 * numeric codes to a FloatEventListener. The caller must pass the window's layout params through
 * setParams before show(), any touch or any configuration change, because every position and alpha
 * change edits those params and pushes them with WindowManager.updateViewLayout. A touch drags the
 * window, and release snaps it to the nearer screen edge and restarts a Timer. The timer's task
 * posts a message to mTimerHandler, which swaps in a half logo, dims the window to 0.5 and closes
 * the menu. destroy() removes the window, stops the timer and drops pending messages.
 */
package com.talletra.sdk.user.view;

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
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.interfaces.FloatEventListener;

import java.util.Timer;
import java.util.TimerTask;

public class NewFlowView extends FrameLayout implements View.OnTouchListener {

	private static final String	TAG	= "channel sdk ==> FloatView ";

	/**
	 * Touch position inside the view at ACTION_DOWN; subtracting it from the raw screen point
	 * keeps the same spot of the logo under the finger while dragging.
	 */
	private float	mTouchStartX;
	private float	mTouchStartY;
	/**
	 * Display size in pixels, read by getDisplayInfo() at creation, on configuration changes and
	 * in show(); the edge snap in onTouch compares against half of this width.
	 */
	private int		mScreenWidth;
	private int		mScreenHeight;
	/**
	 * isLand is the orientation recorded when the view was built, isLandNow is updated by
	 * onConfigurationChanged, and show() re-reads the display size when they differ.
	 */
	private boolean	isLand;
	private boolean	isLandNow;

	/**
	 * Which screen edge the window is docked on; it picks the half-logo image and the menu
	 * margins.
	 */
	private boolean			mIsRight;
	private WindowManager	mWindowManager;
	private WindowManager.LayoutParams	mWmParams;
	private Context							mContext;
	/**
	 * True until the first show(), which then resets the logo and starts the first auto-hide.
	 */
	private boolean							mShowLoader	= true;
	private Timer							mTimer;
	private TimerTask						mTimerTask;
	/**
	 * Armed by timerForHide() and cleared by the first hide message handled, so the repeating
	 * timer collapses the logo only once per arming.
	 */
	private boolean		mCanHide;

	private final int	HANDLER_TYPE_HIDE_LOGO	= 100;
	private boolean		mDragging;
	private FrameLayout	mFlFloatLogo;
	private ImageView	mIvFloatLogo;
	private LinearLayout mTvIdentify;
	private LinearLayout	mTvkefu;
	private LinearLayout	mTvHide;
	private LinearLayout	mTvpCenter;
	private LinearLayout	mTvshequ;
	private LinearLayout	mLlFloatMenu;
	/**
	 * Built with the no-arg Handler constructor, so it runs on the looper of the thread that
	 * created the view, and UI work requested from the Timer thread is done here.
	 */
	final Handler		mTimerHandler	= new Handler()
										{

											@Override
											public void handleMessage(Message msg) {
												if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
													try {
														// Later 3 s ticks find mCanHide false and do nothing
														// until timerForHide() arms it again.
														if (mCanHide) {
															mCanHide = false;
															// The half image depends on the docked edge:
															// channel_left when docked right, channel_right when
															// docked left.
															if (mIsRight) {
																Log.i(TAG, "mTimerHandler 在右边 显示左半张");
																mIvFloatLogo.setImageResource(ResourcesUtils
																		.getDrawableId(mContext, "channel_left"));
															} else {
																Log.i(TAG, "mTimerHandler 在左边 显示右半张");
																mIvFloatLogo.setImageResource(ResourcesUtils
																		.getDrawableId(mContext, "channel_right"));
															}
															/*刷新UI*/
															mWmParams.alpha = 0.5f;
															mWindowManager.updateViewLayout(NewFlowView.this,
																	mWmParams);
															// Re-applies the gravity and margins for the current
															// edge, so the collapsed logo sits against that
															// edge.
															refreshFloatMenu(mIsRight);
															mLlFloatMenu.setVisibility(View.GONE);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}

												}
												super.handleMessage(msg);
											}
										};
	FloatEventListener					mEventListener;

	// 手机屏幕旋转
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged");
		try {
			// The display size is re-read first because it changes with orientation. A
			// right-docked window is then moved to the new width, while a left-docked one keeps
			// its x and y.
			getDisplayInfo();
			int x = mWmParams.x;
			int y = mWmParams.y;
			// Both orientations place the window the same way; they differ only in the value given
			// to isLandNow.
			switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				//横屏
				isLandNow = true;
				if (mIsRight) {
					mWmParams.x = mScreenWidth;
					mWmParams.y = y;
				} else {
					mWmParams.x = x;
					mWmParams.y = y;
				}

				break;
			case Configuration.ORIENTATION_PORTRAIT:
				//竖屏
				isLandNow = false;
				if (mIsRight) {
					mWmParams.x = mScreenWidth;
					mWmParams.y = y;
				} else {
					mWmParams.x = x;
					mWmParams.y = y;
				}

				break;
			default:
				break;
			}
			mWindowManager.updateViewLayout(NewFlowView.this, mWmParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(FloatEventListener listener) {
		this.mEventListener = listener;
	}

	/**
	 * Hides the view and posts the hide message, so the collapsed half-logo state is applied if
	 * the timer was armed. It then cancels the pending timer task so no later tick is posted.
	 */
	public void hide() {
		Log.w("channel sdk ==>", "NewFlowView hide()");
		try {
			setVisibility(GONE);
			Message message = mTimerHandler.obtainMessage();
			message.what = HANDLER_TYPE_HIDE_LOGO;
			mTimerHandler.sendMessage(message);
			removeTimerTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getDisplayInfo() {
		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

	}

	/**
	 * Inflates the layout found by name through ResourcesUtils and wires the menu items and the
	 * logo's touch and click handling. It starts in the left-docked layout with the menu closed,
	 * and measures the view with unspecified specs so it has a size before it is added. On any
	 * exception it returns null.
	 */
	private View createView(Context context) {
		try {

			recordScreenOrientation();
			getDisplayInfo();
			View view
					= LayoutInflater.from(context).inflate(ResourcesUtils.layoutId("channel_temp_float"), null);
			mFlFloatLogo = view.findViewById(ResourcesUtils.getId(context, "channel_flow_logo"));
			mIvFloatLogo
					= view.findViewById(ResourcesUtils.getId(context, "channel_flow_img_logo_view"));

			mLlFloatMenu = view.findViewById(ResourcesUtils.getId(context, "ll_menu"));
			mTvpCenter = view.findViewById(ResourcesUtils.getId(context, "tv_pcenter"));
			// Menu items report fixed codes: tv_pcenter 0, tv_shequ 1, tv_kefu 2, tv_hideview 3
			// and tv_identify 4. Only the first three also close the menu.
			mTvpCenter.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					if (mEventListener != null) {
						mEventListener.eventCode(0);
					}
					mLlFloatMenu.setVisibility(View.GONE);
				}
			});

			mTvshequ = view.findViewById(ResourcesUtils.getId(context, "tv_shequ"));
			mTvshequ.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					if (mEventListener != null) {
						mEventListener.eventCode(1);
					}
					mLlFloatMenu.setVisibility(View.GONE);

				}
			});

			mTvkefu = view.findViewById(ResourcesUtils.getId(context, "tv_kefu"));
			mTvkefu.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					if (mEventListener != null) {
						mEventListener.eventCode(2);
					}
					mLlFloatMenu.setVisibility(View.GONE);
				}
			});
			mTvHide = view.findViewById(ResourcesUtils.getId(context, "tv_hideview"));

			mTvHide.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					if (mEventListener  != null) {
						mEventListener.eventCode(3);
					}
				}
			});
			//实名认证
			mTvIdentify = view.findViewById(ResourcesUtils.getId(context, "tv_identify"));

			mTvIdentify.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					if (mEventListener  != null) {
						mEventListener.eventCode(4);
					}
				}
			});

			// onTouch always returns false, so the same gestures also reach the click listener set
			// below.
			view.setOnTouchListener(this);

			view.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// mDragging is set by the first move past the threshold and cleared on the next
					// down, so a drag never toggles the menu.
					if (!mDragging) {
						if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
							mLlFloatMenu.setVisibility(View.GONE);
						} else {
							mLlFloatMenu.setVisibility(View.VISIBLE);
						}
					}

				}
			});
			mIsRight = false;

			// mWmParams is not used here, so this layout step works before setParams() has been
			// called.
			leftParams();
			mLlFloatMenu.setVisibility(View.GONE);
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(w, h);
			return view;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every event cancels the pending auto-hide; only ACTION_UP or ACTION_CANCEL starts a new one
	 * through timerForHide().
	 */
	public boolean onTouch(View v, MotionEvent event) {
		try {
			removeTimerTask();
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("channel sdk ==>", "down" + mWmParams);
				mTouchStartX = event.getX();
				mTouchStartY = event.getY();
				// Pressing restores the full logo at full opacity, undoing any collapsed half-logo
				// state.
				mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "channel_new_float"));
				mWmParams.alpha = 1f;
				mWindowManager.updateViewLayout(NewFlowView.this, mWmParams);
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move counts as a drag when either axis differs from the down point by more
				// than 5 px. A move of dx=3, dy=3 leaves the window where it is.
				float moveX = event.getX();
				float moveY = event.getY();
				// 如果移动量大于5才移动
				if (Math.abs(mTouchStartX - moveX) > 5 || Math.abs(mTouchStartY - moveY) > 5) {
					mDragging = true;
					// 更新浮动窗口位置参数
					mWmParams.x = (int) (x - mTouchStartX);
					mWmParams.y = (int) (y - mTouchStartY);
					mWindowManager.updateViewLayout(NewFlowView.this, mWmParams); // 刷新显示
					mLlFloatMenu.setVisibility(View.GONE);
					// Returning false lets the view's own touch handling still run, so a click is
					// still delivered on release. mDragging is what stops a drag from toggling the
					// menu.
					return false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Snaps to the nearer edge by x. With a 1080 px width, x 600 becomes 1080 and
				// docks right, while x 540, which is not greater than 540, becomes 0 and docks
				// left.
				if (mWmParams.x > mScreenWidth / 2) {
					mWmParams.x = mScreenWidth;
					mIsRight = true;
				} else if (mWmParams.x <= mScreenWidth / 2) {
					mIsRight = false;
					mWmParams.x = 0;
				}
				mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "channel_new_float"));
				refreshFloatMenu(mIsRight);
				timerForHide();
				mWindowManager.updateViewLayout(NewFlowView.this, mWmParams); // 刷新显示
				// Clears the grab offset so the next gesture starts from its own ACTION_DOWN
				// values.
				mTouchStartX = mTouchStartY = 0;
				break;
			default:
				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void show() {
		try {
			Log.d("channel sdk ==>", "NewFlowView 显示悬浮窗");

			ChannelUserCenter.getInstance().getChannelUser();
			Log.i(TAG, "显示悬浮窗  show();");

			// A rotation since creation changes the display size, so it is read again before the
			// view is shown.
			if (isLand != isLandNow) {
				getDisplayInfo();
			}

			// The full-logo reset and the first auto-hide happen only on the first show, when the
			// new view is already visible. After that, show() only restores visibility.
			if (getVisibility() != View.VISIBLE || mShowLoader) {
				setVisibility(VISIBLE);
				if (mShowLoader) {
					mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "channel_new_float"));
					mWmParams.alpha = 1f;
					mWindowManager.updateViewLayout(NewFlowView.this, mWmParams);
					timerForHide();
					mShowLoader = false;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameter shadows the field of the same name; callers pass the current mIsRight.
	 */
	private void refreshFloatMenu(boolean mIsRight) {
		Log.i(TAG, "refreshFloatMenu,,是否在右边:" + mIsRight);
		if (mIsRight) {
			rightParams();
		} else {
			leftParams();
		}
	}

	/**
	 * Right-docked layout: the logo and its frame get gravity RIGHT, and the menu items get a 10
	 * dp left and 4 dp right margin, except tv_hideview, which gets 40 dp on the right. dp values
	 * become pixels through the display density and are truncated, so 10 dp at density 2.75 gives
	 * 27 px.
	 */
	private void rightParams() {
		try {
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
			flp.gravity = Gravity.RIGHT;
			mIvFloatLogo.setLayoutParams(flp);

			FrameLayout.LayoutParams flp2 = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
			flp2.gravity = Gravity.RIGHT;
			mFlFloatLogo.setLayoutParams(flp2);

			int px4 = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());

			int px10 = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());

			int px40 = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvpCenter.getLayoutParams();
			lp.rightMargin = px4;
			lp.leftMargin = px10;
			mTvpCenter.setLayoutParams(lp);

			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mTvshequ.getLayoutParams();
			lp1.rightMargin = px4;
			lp1.leftMargin = px10;
			mTvshequ.setLayoutParams(lp1);

			LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mTvkefu.getLayoutParams();
			lp3.rightMargin = px4;
			lp3.leftMargin = px10;
			mTvkefu.setLayoutParams(lp3);
			LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) mTvHide.getLayoutParams();
			lp4.rightMargin = px40;
			lp4.leftMargin = px10;
			mTvHide.setLayoutParams(lp4);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Left-docked layout: the logo's margins are cleared and its gravity set to LEFT. tv_pcenter
	 * gets a 30 dp left margin and the other items 10 dp, all with 4 dp on the right.
	 */
	private void leftParams() {
		try {
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
			flp.setMargins(0, 0, 0, 0);// 通过自定义坐标来放置你的控件
			flp.gravity = Gravity.LEFT;
			mIvFloatLogo.setLayoutParams(flp);

			FrameLayout.LayoutParams flp2 = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
			flp2.gravity = Gravity.LEFT;
			mFlFloatLogo.setLayoutParams(flp2);

			int px4 = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
			int px10 = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
			int px30 = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvpCenter.getLayoutParams();
			lp.rightMargin = px4;
			lp.leftMargin = px30;
			mTvpCenter.setLayoutParams(lp);

			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mTvshequ.getLayoutParams();
			lp1.rightMargin = px4;
			lp1.leftMargin = px10;
			mTvshequ.setLayoutParams(lp1);
			LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mTvkefu.getLayoutParams();
			lp3.rightMargin = px4;
			lp3.leftMargin = px10;
			mTvkefu.setLayoutParams(lp3);
			LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) mTvHide.getLayoutParams();
			lp4.rightMargin = px4;
			lp4.leftMargin = px10;
			mTvHide.setLayoutParams(lp4);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before show(), touches or configuration changes, since those all write into
	 * these params and push them to the window.
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mWmParams = params;
	}

	/**
	 * Re-arms the collapse: it cancels any earlier task, then schedules a new one that posts the
	 * hide message after 5 s and every 3 s after that. A cancelled TimerTask cannot be scheduled
	 * again, so a fresh one is built each time.
	 */
	private void timerForHide() {
		mCanHide = true;
		if (mTimerTask != null) {
			try {
				mTimerTask.cancel();
				mTimerTask = null;
			} catch (Exception e) {
				Log.e(TAG, "timerForHide  出错了。。。");
			}
		}
		mTimerTask = new TimerTask()
		{
			@Override
			public void run() {
				Message message = mTimerHandler.obtainMessage();
				message.what = HANDLER_TYPE_HIDE_LOGO;
				mTimerHandler.sendMessage(message);
			}
		};
		if (mCanHide) {
			mTimer.schedule(mTimerTask, 5*1000, 3*1000);
		}
	}

	/**
	 * Cancels only the task; mTimer stays usable for later timerForHide() calls.
	 */
	private void removeTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Exceptions from removeView, such as when the view is not attached to the window manager, are
	 * caught and printed.
	 */
	private void removeFloatView() {
		try {
			Log.d("channel sdk ==>", "移除浮标");
			mWindowManager.removeView(NewFlowView.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the window and cancels the task and the timer, then drops any hide message already
	 * queued, so the handler does not run after the view is removed.
	 */
	public void destroy() {
		try {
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
	 * The child view is built and added before mTimer exists; nothing in createView schedules on
	 * the timer.
	 */
	public NewFlowView(Context context) {
		super(context);
		try {
			mContext = context;
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			View view = createView(mContext);
			addView(view);
			mTimer = new Timer();

			// A font scale above 1.0 adds 10 px of right padding to the menu.
			if (context.getResources().getConfiguration().fontScale > 1.0) {
				checkFontScale();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkFontScale() {
		try {
			if (mLlFloatMenu != null) {
				mLlFloatMenu.setPadding(0, 0, 10, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the window, leaving the timer and any queued hide messages in place, unlike
	 * destroy().
	 */
	public void destroyView() {
		removeFloatView();
	}

	// 判断是否是横屏
	public void recordScreenOrientation() {
		// 拿到当前设备的方向
		int orientation = getResources().getConfiguration().orientation;

		// Orientations other than landscape and portrait leave isLand unchanged.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLand = true;
			// 横屏
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLand = false;
			// 竖屏
		}
	}
}

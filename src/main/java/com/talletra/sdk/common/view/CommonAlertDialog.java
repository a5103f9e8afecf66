package com.talletra.sdk.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 通用提示框：NORMAL_TYPE 标题/内容/确定/取消，PROGRESS_TYPE 转圈等待，DOWNLOAD_TYPE 圆形下载进度
 */
public class CommonAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int PROGRESS_TYPE = 1;
    public static final int DOWNLOAD_TYPE = 2;

    private final Activity mActivity;
    private int mAlertType;
    private View mDialogView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mConfirmButton;
    private Button mCancelButton;
    private View mProgressFrame;
    private View mRoundProgressFrame;
    private RoundProgressBar mRoundProgressBar;
    private final ProgressHelper mProgressHelper = new ProgressHelper();
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    private boolean mCloseAnimating;

    public interface OnSweetClickListener {
        void onClick(CommonAlertDialog commonAlertDialog);
    }

    /**
     * 转圈进度的颜色设置
     */
    public static class ProgressHelper {
        private ProgressBar mProgressWheel;
        private Integer mBarColor;

        public void setBarColor(int barColor) {
            mBarColor = barColor;
            apply();
        }

        void setProgressWheel(ProgressBar progressWheel) {
            mProgressWheel = progressWheel;
            apply();
        }

        private void apply() {
            if (mProgressWheel != null && mBarColor != null) {
                mProgressWheel.setIndeterminateTintList(ColorStateList.valueOf(mBarColor));
            }
        }
    }

    public CommonAlertDialog(Activity activity) {
        this(activity, NORMAL_TYPE);
    }

    public CommonAlertDialog(Activity activity, int alertType) {
        super(activity, res(activity, "channel_alert_dialog", "style"));
        mActivity = activity;
        mAlertType = alertType;
    }

    private static int res(Activity activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res(mActivity, "channel_alert_dialog_common", "layout"));
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(res(mActivity, "title_text", "id"));
        mContentTextView = findViewById(res(mActivity, "content_text", "id"));
        mConfirmButton = findViewById(res(mActivity, "confirm_button", "id"));
        mCancelButton = findViewById(res(mActivity, "cancel_button", "id"));
        mProgressFrame = findViewById(res(mActivity, "progress_dialog", "id"));
        mRoundProgressFrame = findViewById(res(mActivity, "roundprogressbar_dialog", "id"));
        mRoundProgressBar = findViewById(res(mActivity, "roundprogressbar", "id"));
        mProgressHelper.setProgressWheel((ProgressBar) findViewById(res(mActivity, "progressWheel", "id")));
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        setTitleText(mTitleText);
        setContentText(mContentText);
        setConfirmText(mConfirmText);
        setCancelText(mCancelText);
        changeAlertType(mAlertType);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDialogView.startAnimation(AnimationUtils.loadAnimation(getContext(), res(mActivity, "channel_modal_in", "anim")));
    }

    /**
     * 切换提示框类型（1 转圈，2 下载进度，其它为普通提示）
     */
    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        if (mDialogView == null) {
            return;
        }
        mProgressFrame.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        mRoundProgressFrame.setVisibility(alertType == DOWNLOAD_TYPE ? View.VISIBLE : View.GONE);
        boolean normal = alertType != PROGRESS_TYPE && alertType != DOWNLOAD_TYPE;
        mConfirmButton.setVisibility(normal ? View.VISIBLE : View.GONE);
        mCancelButton.setVisibility(normal && mCancelText != null ? View.VISIBLE : View.GONE);
    }

    public CommonAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public CommonAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(mContentText);
        }
        return this;
    }

    public CommonAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public CommonAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            mCancelButton.setText(mCancelText);
            changeAlertType(mAlertType);
        }
        return this;
    }

    public CommonAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public CommonAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    /**
     * @return 下载进度条，show 之前为 null
     */
    public RoundProgressBar getRoundProgressBar() {
        return mRoundProgressBar;
    }

    @Override
    public void onClick(View v) {
        if (v == mCancelButton) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (v == mConfirmButton) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    /**
     * 播放退出动画后关闭
     */
    public void dismissWithAnimation() {
        if (mCloseAnimating || mDialogView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        mCloseAnimating = true;
        Animation out = AnimationUtils.loadAnimation(getContext(), res(mActivity, "channel_modal_out", "anim"));
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCloseAnimating = false;
                        CommonAlertDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mDialogView.startAnimation(out);
    }
}

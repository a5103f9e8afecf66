/*
 * A dialog with three modes: a message with title, content, confirm and cancel; an indeterminate
 * spinner; and a round download progress bar. Setters may run before or after show. Each one keeps
 * its value in a field and pushes it to the view only once onCreate has found the views, and
 * onCreate then replays the kept values. changeAlertType decides which frames and buttons are
 * visible. Button clicks go to the listeners, or close the dialog with the exit animation when
 * none is set.
 */
package com.talletra.sdk.common.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 通用提示框：NORMAL_TYPE 标题/内容/确定/取消，PROGRESS_TYPE 转圈等待，DOWNLOAD_TYPE 圆形下载进度
 */
public class CommonAlertDialog extends ModalDialog implements View.OnClickListener {

    /**
     * changeAlertType treats any value other than PROGRESS_TYPE and DOWNLOAD_TYPE as the message
     * mode.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int PROGRESS_TYPE = 1;
    public static final int DOWNLOAD_TYPE = 2;

    private int mAlertType;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mConfirmButton;
    private Button mCancelButton;
    private View mProgressFrame;
    private View mRoundProgressFrame;
    private RoundProgressBar mRoundProgressBar;
    /**
     * Exists from construction, so callers can set the spinner colour before the wheel view has
     * been found.
     */
    private final ProgressHelper mProgressHelper = new ProgressHelper();
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(CommonAlertDialog commonAlertDialog);
    }

    /**
     * 转圈进度的颜色设置
     */
    public static class ProgressHelper {
        private ProgressBar mProgressWheel;
        /**
         * Boxed so that null means no colour chosen; the wheel keeps its layout tint until one is
         * set.
         */
        private Integer mBarColor;

        public void setBarColor(int barColor) {
            mBarColor = barColor;
            apply();
        }

        void setProgressWheel(ProgressBar progressWheel) {
            mProgressWheel = progressWheel;
            apply();
        }

        /**
         * Applies only once both the wheel and a colour are known, so the two setters can come in
         * either order. For example, setBarColor before show stores the colour, and
         * setProgressWheel in onCreate applies it.
         */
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
        super(activity);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout also sets mDialogView, which changeAlertType checks, so it must run before the
        // lookups and the replay below.
        setLayout("channel_alert_dialog_common");
        mTitleTextView = find("title_text");
        mContentTextView = find("content_text");
        mConfirmButton = find("confirm_button");
        mCancelButton = find("cancel_button");
        mProgressFrame = find("progress_dialog");
        mRoundProgressFrame = find("roundprogressbar_dialog");
        mRoundProgressBar = find("roundprogressbar");
        mProgressHelper.setProgressWheel((ProgressBar) find("progressWheel"));
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // Replays values set before show; a null value leaves the layout's own text in place.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setConfirmText(mConfirmText);
        setCancelText(mCancelText);
        // Runs last so the cancel button's visibility sees the cancel text restored just above.
        changeAlertType(mAlertType);
    }

    /**
     * 切换提示框类型（1 转圈，2 下载进度，其它为普通提示）
     */
    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        // Before onCreate only the type is stored; onCreate applies it later.
        if (mDialogView == null) {
            return;
        }
        mProgressFrame.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        mRoundProgressFrame.setVisibility(alertType == DOWNLOAD_TYPE ? View.VISIBLE : View.GONE);
        boolean normal = alertType != PROGRESS_TYPE && alertType != DOWNLOAD_TYPE;
        mConfirmButton.setVisibility(normal ? View.VISIBLE : View.GONE);
        // Example: NORMAL_TYPE with no cancel text shows only confirm, a cancel text adds the
        // cancel button, and PROGRESS_TYPE hides both.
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
            // Only non-null content makes the view visible here; otherwise its visibility stays as
            // the layout sets it.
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
            // Re-runs the visibility rules so a cancel text set after show reveals the button at
            // once. With null, nothing on screen changes until the next changeAlertType.
            changeAlertType(mAlertType);
        }
        return this;
    }

    /**
     * A listener replaces the default close on confirm, so it has to dismiss the dialog itself if
     * it should close.
     */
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
        // Compared by identity with the buttons found in onCreate; clicks from other views do
        // nothing.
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
}

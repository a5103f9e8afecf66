package com.talletra.sdk.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

/**
 * 只有一个确定按钮的提示框；没有设置监听时点击确定直接关闭
 */
public class MessageTipAlertDialog extends Dialog {

    private final Activity mActivity;
    private View mDialogView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mConfirmButton;
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private OnMessageTipClickListener mConfirmClickListener;
    private boolean mCloseAnimating;

    public interface OnMessageTipClickListener {
        void onClick(MessageTipAlertDialog messageTipAlertDialog);
    }

    public MessageTipAlertDialog(Activity activity) {
        super(activity, res(activity, "channel_alert_dialog", "style"));
        mActivity = activity;
    }

    private static int res(Activity activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res(mActivity, "channel_alert_dialog_message_tip", "layout"));
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(res(mActivity, "title_text", "id"));
        mContentTextView = findViewById(res(mActivity, "content_text", "id"));
        mConfirmButton = findViewById(res(mActivity, "confirm_button", "id"));
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(MessageTipAlertDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        setTitleText(mTitleText);
        setContentText(mContentText);
        setConfirmText(mConfirmText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDialogView.startAnimation(AnimationUtils.loadAnimation(getContext(), res(mActivity, "channel_modal_in", "anim")));
    }

    public MessageTipAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public MessageTipAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setText(mContentText);
        }
        return this;
    }

    public MessageTipAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public MessageTipAlertDialog setConfirmClickListener(OnMessageTipClickListener listener) {
        mConfirmClickListener = listener;
        return this;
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
                        MessageTipAlertDialog.super.dismiss();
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

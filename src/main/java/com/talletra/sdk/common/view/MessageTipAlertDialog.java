/*
 * A one-button message dialog. The setters keep title, content and confirm text in fields and push
 * them to the views once onCreate has found them, so they work before or after show. onCreate
 * wires confirm to the listener, or to the animated close when none is set, then replays the kept
 * texts.
 */
package com.talletra.sdk.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 只有一个确定按钮的提示框；没有设置监听时点击确定直接关闭
 */
public class MessageTipAlertDialog extends ModalDialog {

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mConfirmButton;
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private OnMessageTipClickListener mConfirmClickListener;

    public interface OnMessageTipClickListener {
        void onClick(MessageTipAlertDialog messageTipAlertDialog);
    }

    public MessageTipAlertDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout("channel_alert_dialog_message_tip");
        mTitleTextView = find("title_text");
        mContentTextView = find("content_text");
        mConfirmButton = find("confirm_button");
        // The listener field is read at click time, so a listener set after show still takes
        // effect.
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
        // Replays texts set before show; a null text keeps the layout's default.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setConfirmText(mConfirmText);
    }

    public MessageTipAlertDialog setTitleText(String text) {
        mTitleText = text;
        // Before onCreate the view is null, so the text is only kept in the field.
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

    /**
     * With a listener set, confirm no longer closes the dialog; the listener must call dismiss or
     * dismissWithAnimation itself.
     */
    public MessageTipAlertDialog setConfirmClickListener(OnMessageTipClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }
}

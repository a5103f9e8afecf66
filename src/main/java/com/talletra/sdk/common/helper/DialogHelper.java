/*
 * Shows permission-related tip dialogs through MessageTipAlertDialog. Each entry point first
 * checks that the target activity is alive and returns quietly, logging an error, if it is not.
 * The rationale dialog uses the top activity and passes true to the caller's ShouldRequest when
 * the user confirms. The app-setting dialog uses the activity it is given, falls back to a
 * resource message when none is supplied, and reports confirmation through DialogListener.
 */
package com.talletra.sdk.common.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.utils.ActivityUtils;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.PermissionUtils;
import com.talletra.sdk.common.utils.ResourcesUtils;
import com.talletra.sdk.common.view.MessageTipAlertDialog;

/**
 * 弹窗帮助类
 */
public class DialogHelper {

    /**
     * Callback for the app-setting dialog; its confirm button calls onConfirmListener.
     */
    public interface DialogListener {

        void onCancelListener();

        void onConfirmListener();
    }

    /**
     * 显示权限申请被拒绝权限说明
     * 如被拒之后用户点击重新申请时使用
     */
    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // A dialog needs a live window, so a finishing or null activity ends the call before the
        // dialog is built.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(topActivity)) {
            Log.e(ChannelConstant.LOG_TAG, "showRationaleDialog -> topActivity is null or finish");
            LogUtils.e("activity can`t be null or finish");
            return;
        }
        new MessageTipAlertDialog(topActivity)
                .setTitleText("温馨提示")
                .setContentText(topActivity.getString(ResourcesUtils.stringId("channel_permission_rationale_message")))
                .setConfirmText("确定")
                .setConfirmClickListener(new MessageTipAlertDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(MessageTipAlertDialog dialog) {
                        // Tells the permission flow to ask again before the dialog closes.
                        shouldRequest.again(true);
                        dialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * 显示权限被拒且不再提示时权限说明
     */
    public static void showOpenAppSettingDialog(Activity activity, final DialogHelper.DialogListener dialogListener) {
        // Passing null as the message makes the overload below use the default denied-forever
        // text.
        showOpenAppSettingDialog(activity, null, dialogListener);
    }

    /**
     * 显示权限被拒且不再提示时权限说明
     */
    public static void showOpenAppSettingDialog(Activity activity, String message, final DialogHelper.DialogListener dialogListener) {
        Log.d(ChannelConstant.LOG_TAG, "showOpenAppSettingDialog");
        if (!ActivityUtils.isActivityAlive(activity)) {
            Log.e(ChannelConstant.LOG_TAG, "showOpenAppSettingDialog -> activity is null or finish");
            LogUtils.w("activity is null or finish");
            return;
        }
        // Handles both null and empty input, so either one gets the
        // "channel_permission_denied_forever_message" resource text.
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(ResourcesUtils.stringId("channel_permission_denied_forever_message"));
        }

        MessageTipAlertDialog messageTipAlertDialog = new MessageTipAlertDialog(activity)
                .setTitleText("温馨提示")
                .setContentText(message)
                .setConfirmText("确定")
                .setConfirmClickListener(new MessageTipAlertDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(MessageTipAlertDialog dialog) {
                        // The dialog is dismissed first, then the listener runs; a null listener
                        // just closes the dialog.
                        dialog.dismissWithAnimation();
                        if (dialogListener != null) {
                            dialogListener.onConfirmListener();
                        }
                    }
                });
        // With back and outside taps disabled, confirm is the only way to close the dialog, so the
        // listener always gets its callback. The rationale dialog keeps the default cancelable
        // behaviour.
        messageTipAlertDialog.setCancelable(false);
        messageTipAlertDialog.show();
    }

}

/*
 * A loading dialog that back press and outside taps cannot cancel; its theme and layout are looked
 * up by name in the host app's package.
 */
package com.talletra.sdk.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * 加载中的等待框（不可取消）
 */
public class LoadingProgressDialog extends Dialog {

    private final Activity mActivity;

    public LoadingProgressDialog(Activity activity) {
        // getIdentifier runs before the field is set, because the theme must go to the Dialog
        // constructor.
        super(activity, activity.getResources().getIdentifier("channel_alert_dialog", "style", activity.getPackageName()));
        mActivity = activity;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mActivity.getResources().getIdentifier("channel_loading_layout", "layout", mActivity.getPackageName()));
    }
}

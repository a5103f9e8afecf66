/*
 * Base for the SDK dialogs. It resolves styles, layouts, views and animations by name in the host
 * app's package, plays an entry animation on start and an exit animation before closing.
 * Subclasses must call setLayout in onCreate, because onStart animates mDialogView without a null
 * check.
 */
package com.talletra.sdk.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 提示框的公共部分：按名字取资源，显示时的进入动画，播放退出动画后关闭
 */
abstract class ModalDialog extends Dialog {

    protected final Activity mActivity;
    protected View mDialogView;
    private boolean mCloseAnimating;

    ModalDialog(Activity activity) {
        super(activity, res(activity, "channel_alert_dialog", "style"));
        mActivity = activity;
    }

    static int res(Activity activity, String name, String type) {
        // getIdentifier returns 0 for an unknown name, so a missing resource fails only where the
        // id is used.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    /**
     * 设置布局，记下做动画的内容视图
     */
    protected void setLayout(String layout) {
        setContentView(res(mActivity, layout, "layout"));
        // The content frame, not the whole decor view, is what the entry and exit animations move.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
    }

    protected <T extends View> T find(String id) {
        return findViewById(res(mActivity, id, "id"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDialogView.startAnimation(AnimationUtils.loadAnimation(getContext(), res(mActivity, "channel_modal_in", "anim")));
    }

    /**
     * 播放退出动画后关闭
     */
    public void dismissWithAnimation() {
        // Closes at once when not showing, before setLayout, or when an exit animation is already
        // running, so a second call does not wait.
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
                // The close is posted instead of run inside onAnimationEnd. The flag is reset
                // there, so the dialog can animate out again after it is shown again.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCloseAnimating = false;
                        ModalDialog.super.dismiss();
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

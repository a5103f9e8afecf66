/*
 * Shows a single-button notice dialog, built the same way as the other channel dialogs from layout
 * and view ids found by name. The title and info text are set afterwards, and null arguments are
 * ignored. Pressing OK dismisses the dialog and then calls the IWindowBackListener with true. No
 * path reports false, and key events are consumed so that the button is the only way out.
 */
package com.talletra.sdk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talletra.sdk.common.utils.ResourcesUtils;
import com.talletra.sdk.user.interfaces.IWindowBackListener;

public class ChannelQuickGameWindow extends Dialog  implements View.OnClickListener {
    Context mContext;

    TextView textTitle;

    TextView textInfo;

    /**
     * This is held as a plain View because it only needs a click listener, so the layout may use
     * any clickable view here.
     */
    View tvOk;

    IWindowBackListener mIWindowBackListener;

    public ChannelQuickGameWindow(Context context) {
        this(context, ResourcesUtils.styleId("channel_full_screen_dialog"));
    }

    public ChannelQuickGameWindow(Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be set before the findViewById lookups that follow.
        setContentView(ResourcesUtils.layoutId("channel_layout_quick_popupwindow"));
        mContext = context;
        textTitle = findViewById(ResourcesUtils.viewId("channel_tv_quick_popupwindow_title"));
        textInfo = findViewById(ResourcesUtils.viewId("channel_tv_quick_popupwindow_info"));
        tvOk = findViewById(ResourcesUtils.viewId("channel_tv_quick_popupwindow_ok"));
        tvOk.setOnClickListener(this);
        // Consume every key event so the dialog cannot be dismissed by keys
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                return true;
            }
        });
    }

    /**
     * A null argument keeps whatever text the layout already shows.
     */
    public void setTextInfo(String info) {
        if(info == null) return;
        textInfo.setText(info);
    }
    public void setTextTitle(String title) {
        if(title == null) return;
        textTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes even when no listener is set.
        dismiss();
        if(v.getId() == tvOk.getId()){
            if(mIWindowBackListener != null){
                mIWindowBackListener.back(true);
            }
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after show.
     */
    public void setListener(IWindowBackListener iWindowBackListener) {
        mIWindowBackListener = iWindowBackListener;
    }
}

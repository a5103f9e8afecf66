/*
 * Shows a two-button confirmation dialog whose resources are found by name through ResourcesUtils.
 * The constructor inflates the layout, binds the title, info, OK and cancel views, and sends both
 * button clicks to onClick. Callers fill the text with setTextTitles or the single setters and
 * register a DialogBackListener. A click dismisses the dialog and then reports true for OK or
 * false for cancel. Every key event is consumed, so only the buttons close it.
 */
package com.talletra.sdk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talletra.sdk.common.utils.ResourcesUtils;
import com.talletra.sdk.user.interfaces.DialogBackListener;

public class ChannelDialog extends Dialog implements View.OnClickListener {
    Context mContext;

    TextView textTitle;

    TextView textInfo;

    TextView tvOk;

    TextView tvCancel;

    DialogBackListener mDialogBackListener;

    public void setListener(DialogBackListener iDialogListener){
        mDialogBackListener = iDialogListener;
    }

    public ChannelDialog(Context context) {
        // The default theme is looked up by resource name rather than by a compiled id.
        this(context, ResourcesUtils.styleId("channel_full_screen_dialog"));
    }

    public ChannelDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be set before the findViewById calls below, or they return null and
        // setOnClickListener fails.
        setContentView(ResourcesUtils.layoutId("channel_layout_exit_popupwindow"));
        mContext = context;
        textTitle = findViewById(ResourcesUtils.viewId("channel_tv_quick_popupwindow_title"));
        textInfo = findViewById(ResourcesUtils.viewId("channel_tv_quick_popupwindow_info"));
        tvOk = findViewById(ResourcesUtils.viewId("channel_tv_quick_popupwindow_ok"));
        tvCancel = findViewById(ResourcesUtils.viewId("channel_tv_quick_popupwindow_cancel"));
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Consume every key event so the dialog cannot be dismissed by keys
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                return true;
            }
        });
    }

    /**
     * Passes each argument to its setter, so any null argument leaves that view's current text
     * unchanged.
     */
    public void setTextTitles(String title,String info,String ok, String cancel){
        setTextTitle(title);
        setTextInfo(info);
        setOKButtonTitle(ok);
        setCancelButtonTitle(cancel);
    }

    public void setTextInfo(String info) {
        // A null argument keeps the layout's existing text. For example, setTextTitles(null,
        // "msg", null, null) changes only the info line.
        if(info == null) return;
        textInfo.setText(info);
    }
    public void setTextTitle(String title) {
        if(title == null) return;
        textTitle.setText(title);
    }

    public void setOKButtonTitle(String ok) {
        if(ok == null) return;
        tvOk.setText(ok);
    }
    public void setCancelButtonTitle(String cancel) {
        if(cancel == null) return;
        tvCancel.setText(cancel);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is notified, so it closes whichever button
        // is pressed and even when no listener is set.
        dismiss();
        // The buttons are told apart by view id, so the layout must give OK and cancel different
        // ids.
        if(v.getId() == tvOk.getId()){
            if(mDialogBackListener != null){
                mDialogBackListener.back(true);
            }
        }else if(v.getId() == tvCancel.getId()){
            if(mDialogBackListener != null){
                mDialogBackListener.back(false);
            }
        }
    }
}

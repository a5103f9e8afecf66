/*
 * Shows a phone-registration dialog with a loading area, an info line, a load title and two action
 * views. showLoad switches the loading area on and off. The setters replace text and ignore null.
 * Clicks are turned into integer codes for the IRegBackListener: back-home dismisses and sends 0,
 * other-phone dismisses and sends 1, and tapping the info text sends 2 while the dialog stays
 * open. All key events are consumed, so these views are the only way to close it.
 */
package com.talletra.sdk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talletra.sdk.common.utils.ResourcesUtils;
import com.talletra.sdk.user.interfaces.IRegBackListener;

public class ChannelQuickRegWindow extends Dialog  implements View.OnClickListener {
    Context mContext;

    TextView textInfo;

    TextView tvloadtitle;

    View tvBackHome;

    View linearLoad;

    View tvOtherPhone;

    IRegBackListener mRegBackListener;

    public ChannelQuickRegWindow(Context context) {
        this(context, ResourcesUtils.styleId("channel_full_screen_dialog"));
    }

    public ChannelQuickRegWindow(Context context, int themeResId) {
        super(context, themeResId);
        // The content view must be set before the lookups below can find the child views.
        setContentView(ResourcesUtils.layoutId("channel_layout_quick_phone_reg_popupwindow"));
        mContext = context;
        textInfo = findViewById(ResourcesUtils.viewId("channel_tv_quick_reg_info"));
        tvloadtitle = findViewById(ResourcesUtils.viewId("channel_tv_quick_reg_loadtitle"));
        tvBackHome = findViewById(ResourcesUtils.viewId("channel_tv_quick_reg_backhome"));
        linearLoad = findViewById(ResourcesUtils.viewId("channel_linear_quick_reg"));
        tvOtherPhone = findViewById(ResourcesUtils.viewId("channel_tv_quick_reg_otherPhone"));
        tvBackHome.setOnClickListener(this);
        // The info text is clickable too, and onClick gives it its own result code.
        textInfo.setOnClickListener(this);
        tvOtherPhone.setOnClickListener(this);
        // Consume every key event so the dialog cannot be dismissed by keys
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                return true;
            }
        });
    }

    /**
     * INVISIBLE keeps the loading area's space in the layout, so the other views do not move when
     * loading is switched.
     */
    public void showLoad(boolean visible){
        if(visible){
            linearLoad.setVisibility(View.VISIBLE);
        }else{
            linearLoad.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextInfo(String info) {
        if(info == null) return;
        textInfo.setText(info);
    }

    public void setLoadTitle(String title) {
        if(title == null) return;
        tvloadtitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so the three clickable views need different ids in the
        // layout.
        if(v.getId() == tvBackHome.getId()){
            dismiss();
            if(mRegBackListener != null){
                mRegBackListener.back(0);
            }
        }else if(v.getId() == textInfo.getId()){
            mRegBackListener.back(2);
            return;
        }else if(v.getId() == tvOtherPhone.getId()){
            dismiss();
            mRegBackListener.back(1);
            return;
        }
    }

    /**
     * The info and other-phone branches call this listener directly, so it must be set before
     * those views can be clicked.
     */
    public void setListener(IRegBackListener iRegBackListener) {
        mRegBackListener = iRegBackListener;
    }
}

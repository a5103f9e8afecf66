/*
 * Shows the storage-permission request as a full-screen, transparent-backed dialog with agree and
 * disagree buttons, and passes the user's answer to the constructor's callback. Layout, style and
 * view ids are resolved by name. onCreate wires both buttons to onClick. Back presses and outside
 * touches are blocked, so only a button click dismisses it. Agreeing also writes true under the
 * same "userAgreementResult" preference key that the device-info dialog uses, so either dialog's
 * consent sets one shared flag.
 */
package com.talletra.sdk.user.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talletra.sdk.user.utils.PreferenceUtil;
import com.talletra.sdk.user.utils.ResourceUtil;
import com.talletra.sdk.user.utils.XmlTools;

/**
 * 描    述：申请存储权限弹框
 */
public class ZwRequestStorageDialog extends Dialog implements View.OnClickListener {


    private TextView mTvAgree;
    private TextView mTvDisagree;
    private Context mContext;
    private ZwAgrementCallback zwAgrementCallback;
    /**
     * The context is kept for the preference write in onClick. The callback is invoked without a
     * null check, so callers must pass one.
     */
    public ZwRequestStorageDialog(Context context, ZwAgrementCallback zwAgrementCallback) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zwDialogFullScreen"));
        mContext = context;
        this.zwAgrementCallback = zwAgrementCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(ResourceUtil.getLayoutResIDByName(this.getContext(), "zw_host_dialog_layout_request_storage"));

        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        mTvAgree = findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "tv_agree"));
        mTvDisagree = findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "tv_disagree"));

        mTvAgree.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);

        this.setCanceledOnTouchOutside(false);
        // Runs after the views are wired, at the end of onCreate, with an empty key. Its return
        // value is not kept.
        XmlTools.getXmlTagWithKey(mContext,"");
    }

    @Override
    public void onBackPressed() {
        // Empty on purpose: back does not close the dialog, so an answer is required.
        return;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTvAgree.getId()) {//同意按钮
            // The callback fires before the flag is stored and the dialog dismissed. The disagree
            // branch writes nothing, so a true from an earlier agree remains.
            zwAgrementCallback.onAgree();
            PreferenceUtil.putBoolean(mContext,"userAgreementResult",true);
            this.dismiss();
        } else if (v.getId() == mTvDisagree.getId()) {//不同意
            zwAgrementCallback.onDisAgree();
            this.dismiss();
        }
    }

    /**
     * Returns the manifest meta-data value for key as text. Returns "" when it is absent or when
     * the package lookup fails.
     */
    public static String getXmlTagWithKey(Context context,String key){
        String result = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData.get(key) != null)
                result = appInfo.metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("", "getXmlTagWithKey " + result);
        return result;
    }
}

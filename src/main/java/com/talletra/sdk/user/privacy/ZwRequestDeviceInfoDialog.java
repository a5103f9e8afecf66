/*
 * Shows a full-screen dialog with a transparent background and agree and disagree buttons, and
 * reports the user's choice through the callback given to the constructor. Its style, layout and
 * view ids are looked up by name at run time. onCreate routes both buttons to this dialog's
 * onClick. Back presses and outside touches do nothing, so only a button click closes it. Agreeing
 * also stores true under "userAgreementResult" in preferences.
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

/**
 * 描    述：申请设备识别码弹框
 */
public class ZwRequestDeviceInfoDialog extends Dialog implements View.OnClickListener {


    private TextView mTvAgree;
    private TextView mTvDisagree;
    private Context mContext;
    private ZwAgrementCallback zwAgrementCallback;
    /**
     * The context is kept so onClick can write the agreement flag. The callback is called in
     * onClick without a null check, so it must be non-null.
     */
    public ZwRequestDeviceInfoDialog(Context context, ZwAgrementCallback zwAgrementCallback) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zwDialogFullScreen"));
        mContext = context;
        this.zwAgrementCallback = zwAgrementCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(ResourceUtil.getLayoutResIDByName(this.getContext(), "zw_host_dialog_layout_request_device_info"));

        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        mTvAgree = findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "tv_agree"));
        mTvDisagree = findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "tv_disagree"));

        mTvAgree.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);

        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // Left empty on purpose: the back key neither cancels nor dismisses, so the user has to
        // pick a button.
        return;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTvAgree.getId()) {//同意按钮
            // The callback runs before the flag is saved and before dismiss. Disagreeing stores
            // nothing, so a true saved earlier stays.
            zwAgrementCallback.onAgree();
            PreferenceUtil.putBoolean(mContext,"userAgreementResult",true);
            this.dismiss();
        } else if (v.getId() == mTvDisagree.getId()) {//不同意
            zwAgrementCallback.onDisAgree();
            this.dismiss();
        }
    }

    /**
     * Reads a value from this app's manifest meta-data. toString turns any stored type, such as an
     * int or boolean, into text. Returns "" when the key has no value or the package lookup throws
     * NameNotFoundException.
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

/*
 * Full-screen consent dialog with four tappable texts: two open agreement pages in a browser, one
 * accepts and one refuses. The layout, style and view ids are looked up by name through
 * ResourceUtil. The two page addresses are read from manifest meta-data in onCreate. Accepting
 * stores two preference flags, dismisses the dialog, and calls onAgree unless the caller marked
 * the engine as initialised. Refusing calls onDisAgree, finishes the hosting activity and ends the
 * process.
 */
package com.talletra.sdk.user.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.user.utils.PreferenceUtil;
import com.talletra.sdk.user.utils.ResourceUtil;
import com.talletra.sdk.user.utils.XmlTools;
import com.belreza.sdk.privacy.ZW2UserAgrementCallback;

/**
 * 用户协议弹框
 */
public class ZWAgreementDialog extends Dialog implements View.OnClickListener{

    private TextView mTvAgreement;
    private TextView mTvPrivacy;
    private TextView mTvAgree;
    private TextView mTvDisagree;

    private Context mContext;
    private ZW2UserAgrementCallback mZw2UserAgrementCallback;

    //SDK是否初始化成功
    private boolean mIsInited;
    /**
     * Service and privacy page addresses. Each is empty when its meta-data key is missing, and
     * tapping that link then shows a toast instead of opening a page.
     */
    private String mFuwuXieyi;
    private String mYinsiXieyi;

    public ZWAgreementDialog(Context context, ZW2UserAgrementCallback userAgrementCallback, boolean isInited) {
        // The style is found by name rather than through a compiled resource reference, so it must
        // exist under exactly that name.
        super(context, ResourceUtil.getStyleResIDByName(context,"dialogFullScreen"));
        mContext = context;
        mZw2UserAgrementCallback = userAgrementCallback;
        mIsInited = isInited;
    }
    /**
     * The empty body swallows the back key. Together with setCanceledOnTouchOutside(false), this
     * means the dialog can only be left through agree or disagree.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"zw_dialog_layout_privacy_tips"));
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTvAgreement = findViewById(ResourceUtil.getIdResIDByName(getContext(),"tv_user_agreement"));
        mTvPrivacy = findViewById(ResourceUtil.getIdResIDByName(getContext(),"tv_user_privacy"));
        mTvAgree = findViewById(ResourceUtil.getIdResIDByName(getContext(),"tv_agree"));
        mTvDisagree = findViewById(ResourceUtil.getIdResIDByName(getContext(),"tv_disagree"));
        mTvAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        XmlTools.getXmlTagWithKey(mContext,"");
        // Read once at creation, so the addresses stay fixed for the life of the dialog.
        mFuwuXieyi=getXmlTagWithKey(mContext,"FUWU_XIEYI_URL");
        mYinsiXieyi=getXmlTagWithKey(mContext,"YINSI_XIEYI_URL");

    }

    @Override
    public void onClick(View view) {
        // Ids are compared against the views found in onCreate, so onClick depends on onCreate
        // having run, which the first show() ensures.
        if(view.getId() == mTvAgreement.getId()){
            jumpToBrowser(mFuwuXieyi);
        }else if(view.getId() == mTvPrivacy.getId()){
            Log.e("xieyi","mTvPrivacy");
            jumpToBrowser(mYinsiXieyi);
        }else if(view.getId() == mTvAgree.getId()){
            PreferenceUtil.putBoolean(mContext, "userAgreementResult", true);
            PreferenceUtil.putBoolean(mContext, "user_agrement_agree", true);
            dismiss();
            //引擎初始化后再回调
            if(!mIsInited) {
                mZw2UserAgrementCallback.onAgree();
            }
        }else if(view.getId() == mTvDisagree.getId()){
            // onDisAgree runs before the process exits, so any work the callback does must finish
            // synchronously. finish followed by System.exit(0) ends the app.
            mZw2UserAgrementCallback.onDisAgree();
            dismiss();
            ((Activity) mContext).finish();
            System.exit(0);
        }
    }

    private void jumpToBrowser(String url) {
        // A null or empty address shows a short toast instead of starting an intent with an empty
        // URI.
        if(TextUtils.isEmpty(url)){
            Toast.makeText(mContext, "链接为空，请配置", Toast.LENGTH_SHORT).show();
            return;
        }
        //使用系统浏览器打开
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }



    /**
     * Returns the meta-data value as text, or an empty string when the key is absent or the
     * package lookup fails. For example, a stored integer 3 comes back as "3".
     */
    public static  String getXmlTagWithKey(Context ctx,String key){
        String value = "";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            if(null!=appInfo.metaData.get(key)){
                value = appInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.d("getXmlTagWithKey "+value);
        return value;
    }


}

/*
 * Runs a consent sequence before calling back the host: first a user agreement dialog, then a
 * device-info prompt, then a storage prompt. Each step is shown only while its flag, persisted
 * through PreferenceUtil, is still true. showAgreement loads the flags and starts the chain, and
 * showNextRequestDialog picks the first pending step. Each answer clears its flag and calls
 * showNextRequestDialog again, until no step remains and onAgree fires. When an agree path
 * requests a runtime permission, the chain pauses until the activity forwards the result to
 * onRequestPermissionsResult with code 200. The shared instance keeps the context and callback
 * between these calls.
 */
package com.talletra.sdk.user.privacy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.user.utils.PreferenceUtil;
import com.talletra.sdk.user.utils.XmlTools;
import com.belreza.sdk.privacy.ZW2UserAgrementCallback;

/**
 * 协议管理类
 */

public class AgreementManager {

    /**
     * Created on the first getInstance call and held in a static field from then on.
     */
    private static AgreementManager singleInstance;
    private ZWAgreementDialog mZwAgreementDialog;
    private ZwRequestStorageDialog mZwStorageDialog;
    private ZwRequestDeviceInfoDialog mZwDeviceDialog;
    public Context mContext;
    public ZwAgrementCallback zwAgrementCallback;
    /**
     * Callback from the most recent showAgreement call. It receives the final onAgree, or the
     * onDisAgree forwarded from the agreement dialog.
     */
    public ZwAgrementCallback mZwAgrementCallback;
    //是否申请权限
    private boolean requestPermission;

    /**
     * The agreement, device and storage keys hold false once that step has been answered, so later
     * runs skip it.
     */
    public final String ZW_REQUEST_AGREEMENT = "zw_request_agreement";
    public final String ZW_REQUEST_LOG_INFO = "zw_request_log_info";
    public final String ZW_REQUEST_STORAGE = "zw_request_storage";
    public final String ZW_REQUEST_DEVICE_INFO = "zw_request_device_info";

    /**
     * In-memory copies of the three flags. showAgreement reloads them from preferences, and the
     * step callbacks clear each one together with its stored value.
     */
    boolean mNeedRequestAgreement = true;
    boolean mNeedRequestDevice = true;
    boolean mNeedRequestStorage = true;

    public static AgreementManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new AgreementManager();
        }
        return singleInstance;
    }

    private AgreementManager() {

    }

    /**
     * 显示用户协议弹框
     *
     * @param mCallback 回调
     */
    public void showAgreement(Context mContext, ZwAgrementCallback mCallback) {
        mZwAgrementCallback = mCallback;
        this.mContext = mContext;
        // Both flags come from manifest meta-data through XmlTools. When ZW_SHOW_AGREEMENT reads
        // false, the whole sequence is skipped and onAgree fires at once.
        boolean needShowScreen = XmlTools.getBooleanMetaData(mContext, "ZW_SHOW_AGREEMENT");
        requestPermission = XmlTools.getBooleanMetaData(mContext, "ZW_AGREEMENT_PERMISSION");
        LogUtils.d("zw showUserAgrement ZW_SHOW_AGREEMENT=" + needShowScreen);
        if (!needShowScreen) {
            mZwAgrementCallback.onAgree();
            return;
        }
        // A missing key counts as not yet asked, so a fresh install walks through all three steps.
        mNeedRequestAgreement = PreferenceUtil.getBoolean(this.mContext, ZW_REQUEST_AGREEMENT, true);
        mNeedRequestDevice = PreferenceUtil.getBoolean(this.mContext, ZW_REQUEST_DEVICE_INFO, true);
        mNeedRequestStorage = PreferenceUtil.getBoolean(this.mContext, ZW_REQUEST_STORAGE, true);
        showNextRequestDialog();
    }

    public void showNextRequestDialog() {
        // Steps run in a fixed order: agreement, then device info, then storage. Only one dialog
        // is open at a time, because each next step is started from the previous dialog's
        // callback.
        if (mNeedRequestAgreement) {
            // The cast requires mContext to be an Activity. Passing false as the last argument
            // makes the dialog's agree button call onAgree here.
            mZwAgreementDialog = new ZWAgreementDialog((Activity) mContext, new ZW2UserAgrementCallback() {
                @Override
                public void onAgree() {
                    mNeedRequestAgreement = false;
                    PreferenceUtil.putBoolean(mContext, ZW_REQUEST_AGREEMENT, false);
                    showNextRequestDialog();
                }

                @Override
                public void onDisAgree() {
                    // Disagreeing leaves the flag true, so the agreement is asked again on the
                    // next run. The dialog itself then finishes the activity and exits the
                    // process.
                    mZwAgrementCallback.onDisAgree();
                }
            }, false);
            mZwAgreementDialog.show();
        } else if (mNeedRequestDevice) {//设备信息
            LogUtils.d("showNextRequestDialog mNeedRequestDevice gw");

            mZwDeviceDialog = new ZwRequestDeviceInfoDialog(mContext, new ZwAgrementCallback() {
                @Override
                public void onAgree() {
                    PreferenceUtil.putBoolean(mContext, ZW_REQUEST_DEVICE_INFO, false);
                    mNeedRequestDevice = false;
                    // checkPermission returns true when the permission is already held or the OS
                    // is below API 23, so the chain continues at once. Otherwise a system prompt
                    // is raised and the chain resumes from onRequestPermissionsResult.
                    if (SDKTools.checkPermission(((Activity) mContext), Manifest.permission.READ_PHONE_STATE, 200)) {

                        showNextRequestDialog();
                    }


                }

                @Override
                public void onDisAgree() {
                    // Declining still clears the flag, so this prompt is not shown again. The
                    // chain moves to the next step without asking for the permission.
                    PreferenceUtil.putBoolean(mContext, ZW_REQUEST_DEVICE_INFO, false);
                    mNeedRequestDevice = false;
                    showNextRequestDialog();
                }
            });
            mZwDeviceDialog.show();
        } else if (mNeedRequestStorage) {
            LogUtils.d("showNextRequestDialog mNeedRequestStorage gw");
            mZwStorageDialog = new ZwRequestStorageDialog(mContext, new ZwAgrementCallback() {
                @Override
                public void onAgree() {
                    PreferenceUtil.putBoolean(mContext, ZW_REQUEST_STORAGE, false);
                    mNeedRequestStorage = false;
                    // Same pause-and-resume as the device step, this time for the storage
                    // permission.
                    if (SDKTools.checkPermission(((Activity) mContext), Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {

                        showNextRequestDialog();
                    }
                }

                @Override
                public void onDisAgree() {
                    PreferenceUtil.putBoolean(mContext, ZW_REQUEST_STORAGE, false);
                    mNeedRequestStorage = false;
                    showNextRequestDialog();
                }
            });
            mZwStorageDialog.show();
        } else {
            LogUtils.d("showUserAgrement onAgree");
            // Reached only when all three flags are false.
            mZwAgrementCallback.onAgree();
        }
    }

     public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // 200 is the request code both permission steps pass to SDKTools.checkPermission. The
        // grant results are not read, so the chain continues whether the user allowed or denied.
        // The host activity must forward its permission result here, or the chain stops after a
        // prompt.
        if(requestCode==200) {


            showNextRequestDialog();
        }
    }

}

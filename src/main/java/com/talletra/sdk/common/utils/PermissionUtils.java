/*
 * Each request object splits its permissions into granted and still needed. If any are still
 * needed, it parks itself in a static slot and launches a transparent Activity that asks the
 * system for them. The Activity reads the slot, may hand off first to the rationale listener, and
 * passes the system result back. That result sorts each permission into granted, denied or denied
 * forever. requestCallback clears the slot and reports: all granted goes to both listeners,
 * anything denied only to the full callback. Only one request can be pending, because a second
 * launch overwrites the slot.
 */
package com.talletra.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.interfaces.IIPermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：permission(...).rationale(...).callback(...).request()，
 * 未授权的权限通过一个透明的 PermissionActivity 申请。
 */
public class PermissionUtils {

    /**
     * The request waiting for PermissionActivity; it is set before the launch and cleared in
     * requestCallback.
     */
    private static PermissionUtils sInstance;

    private final List<String> mPermissions;
    private OnRationaleListener mOnRationaleListener;
    private IIPermissionListener mPermissionListener;
    private FullCallback mFullCallback;
    /**
     * Permissions not granted when request ran; the Activity asks for these, and the rationale
     * check scans them.
     */
    private List<String> mPermissionsRequest;
    private List<String> mPermissionsGranted;
    private List<String> mPermissionsDenied;
    private List<String> mPermissionsDeniedForever;

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    /**
     * onDenied 的两个列表互不相交：permissionsDeniedForever 为“不再询问”的权限，
     * permissionsDenied 为还可以再次申请的权限。两个列表均可修改。
     */
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private PermissionUtils(String... permissions) {
        // Copied into an ArrayList, with duplicates kept.
        mPermissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    /**
     * @return ChannelConstant.PERMISSIONS 中未授权的权限；init 之前为 null
     */
    public static List<String> getChannelSDKDeniedPermissions() {
        return getDenied(ChannelConstant.PERMISSIONS);
    }

    /**
     * @return 清单中声明但未授权的权限；init 之前或读取失败为 null
     */
    public static List<String> getDeniedPermissions() {
        Context context = SDKUtils.getApp();
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A manifest with no permissions gives an empty list rather than null.
            return getDenied(info.requestedPermissions == null ? new String[0] : info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getDeniedPermissions", e);
            return null;
        }
    }

    /**
     * Returns null before SDKUtils.init, so callers can tell "not initialised" apart from "nothing
     * denied".
     */
    private static List<String> getDenied(String[] permissions) {
        Context context = SDKUtils.getApp();
        if (context == null) {
            return null;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Below Android 6.0 permissions are granted at install time, so every one counts as granted.
     */
    private static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionUtils rationale(OnRationaleListener listener, IIPermissionListener permissionListener) {
        mOnRationaleListener = listener;
        mPermissionListener = permissionListener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    /**
     * Resets all four lists on each call, so the same object can be requested again.
     */
    public void request() {
        Context context = SDKUtils.getApp();
        mPermissionsGranted = new ArrayList<>();
        mPermissionsRequest = new ArrayList<>();
        mPermissionsDenied = new ArrayList<>();
        mPermissionsDeniedForever = new ArrayList<>();
        for (String permission : mPermissions) {
            // Without an Application, every permission counts as still needed.
            if (context != null && isGranted(context, permission)) {
                mPermissionsGranted.add(permission);
            } else {
                mPermissionsRequest.add(permission);
            }
        }
        // With nothing to ask, or no context to start the Activity from, the needed ones are
        // reported as denied (not forever), and the callback fires synchronously on this thread;
        // with nothing needed, onGranted gets every permission.
        if (mPermissionsRequest.isEmpty() || context == null) {
            mPermissionsDenied.addAll(mPermissionsRequest);
            requestCallback();
        } else {
            startPermissionActivity(context);
        }
    }

    private void startPermissionActivity(Context context) {
        // Stored before startActivity, so PermissionActivity.onCreate finds this request.
        sInstance = this;
        Intent intent = new Intent(context, PermissionActivity.class);
        // NEW_TASK is required because the context here is the Application, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @return true 已交给 rationale 回调，由它决定是否再次申请
     */
    private boolean rationale(final Activity activity) {
        // With no rationale listener, the system dialog is shown directly.
        if (mOnRationaleListener == null) {
            return false;
        }
        for (String permission : mPermissionsRequest) {
            // Only the first permission that the system says needs an explanation triggers the
            // listener; the rest are not checked.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                OnRationaleListener listener = mOnRationaleListener;
                // 只提示一次，再次申请时直接请求
                mOnRationaleListener = null;
                // The Activity is finished before the listener runs, so the listener shows its own
                // UI; again(true) relaunches the Activity with the same still-needed list.
                activity.finish();
                listener.rationale(new OnRationaleListener.ShouldRequest() {
                    @Override
                    public void again(boolean again) {
                        if (again) {
                            startPermissionActivity(activity.getApplicationContext());
                        } else {
                            // Declining sends the whole still-needed list as denied, not as denied
                            // forever.
                            mPermissionsDenied.addAll(mPermissionsRequest);
                            requestCallback();
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    private void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // Bounded by both arrays, in case their lengths differ.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mPermissionsGranted.add(permission);
            } else if (activity.shouldShowRequestPermissionRationale(permission)) {
                mPermissionsDenied.add(permission);
            } else {
                mPermissionsDeniedForever.add(permission);
            }
        }
        requestCallback();
    }

    private void requestCallback() {
        // Cleared first, so a late onRequestPermissionsResult finds no request.
        sInstance = null;
        if (mPermissionsDenied.isEmpty() && mPermissionsDeniedForever.isEmpty()) {
            if (mPermissionListener != null) {
                mPermissionListener.permissionListener(true);
            }
            if (mFullCallback != null) {
                mFullCallback.onGranted(mPermissionsGranted);
            }
        } else if (mFullCallback != null) {
            mFullCallback.onDenied(mPermissionsDeniedForever, mPermissionsDenied);
        }
    }

    /**
     * 透明 Activity，只用于弹出系统的权限申请框
     */
    public static class PermissionActivity extends Activity {

        /**
         * Checked in onRequestPermissionsResult, so results for other request codes are ignored.
         */
        private static final int REQUEST_CODE = 0x1001;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PermissionUtils request = sInstance;
            // A recreated or stray launch with no pending request just closes.
            if (request == null) {
                finish();
                return;
            }
            // rationale has already finished this Activity when it returns true.
            if (request.rationale(this)) {
                return;
            }
            // Reached only on API 23 or later: below that, isGranted is always true, so no
            // Activity is started.
            requestPermissions(request.mPermissionsRequest.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = sInstance;
            // Finished before the result is delivered, so the callbacks run while this Activity is
            // already closing.
            finish();
            if (request != null && requestCode == REQUEST_CODE) {
                request.onRequestPermissionsResult(this, permissions, grantResults);
            }
        }
    }
}

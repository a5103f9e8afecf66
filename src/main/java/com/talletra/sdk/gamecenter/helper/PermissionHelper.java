/*
 * Requests runtime permissions through PermissionUtils and turns the outcome into one of four
 * results: a granted callback, a denied callback, a system warning dialog, or an open-settings
 * dialog that ends the game. Both public entry points build the same chain of log, permission
 * list, rationale, FullCallback and request. On denial, the two private helpers split the denied
 * permissions by whether they appear in ChannelConstant.PERMISSION_NEED_SEETING.
 * removeSettingPermissions edits the list it is given, so anything that needs the full list must
 * read it first. ISdk supplies the warning dialog and the exit call used by the open-settings
 * dialog.
 */
package com.talletra.sdk.gamecenter.helper;

import android.app.Activity;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.helper.DialogHelper;
import com.talletra.sdk.common.interfaces.IIPermissionListener;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.PermissionUtils;
import com.talletra.sdk.gamecenter.ISdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and two callback interfaces, and keeps no state between requests.
 */
public class PermissionHelper {


    /**
     * Also invoked from onDenied when both denied lists turn out to be empty.
     */
    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    /**
     * On the ordinary-denial path this receives only permissions outside PERMISSION_NEED_SEETING,
     * because the setting permissions are stripped first.
     */
    public interface OnPermissionDeniedListener {
        void onPermissionDenied(List<String> deniedList);
    }

    /**
     * 申请权限
     *
     * @param activity                    上下文
     * @param onPermissionGrantedListener 同意授权回调
     * @param onPermissionDeniedListener  拒绝授权回调
     * @param iiPermissionListener        权限说明回调
     * @param permissions                 权限
     */
    public static void request(Activity activity,
                               OnPermissionGrantedListener onPermissionGrantedListener,
                               OnPermissionDeniedListener onPermissionDeniedListener,
                               IIPermissionListener iiPermissionListener,
                               String... permissions) {

        LogUtils.d("当前申请的权限", permissions);
        // The rationale listener answers every ShouldRequest with again(true), and
        // iiPermissionListener is handed to rationale alongside it.
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // 未通过授权
                        shouldRequest.again(true);
                    }
                }, iiPermissionListener)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.i("onGranted:" + permissionsGranted);
                        // onPermissionGrantedListener is not null-checked here, so callers must
                        // pass one.
                        onPermissionGrantedListener.onPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.i("permissionsDeniedForever", permissionsDeniedForever);
                        LogUtils.i("permissionsDenied:", permissionsDenied);

                        // Permissions denied without a permanent refusal take priority, and the
                        // forever list is looked at only when this list is null or empty.
                        if (permissionsDenied != null && permissionsDenied.size() > 0) {
                            /**
                             * 移除需要手动设置的权限，剩余的交给拒绝回调，否则显示弹框提示用户授权
                             */
                            List<String> list = removeSettingPermissions(permissionsDenied);
                            LogUtils.w("移除需要手动设置的权限后：", list);
                            // removeSettingPermissions never returns null, so only the empty check
                            // decides this branch.
                            if (list == null || list.size() <= 0) {
                                /**
                                 * 提示打开系统弹框提示授权
                                 */
                                ISdk.getInstance().showWarningSystemDialogPermissionDialog(activity);
                            } else {
                                onPermissionDeniedListener.onPermissionDenied(list);
                            }
                        } else {
                            // Reached only when there are no ordinary denials; if the forever list
                            // is also empty, every permission is treated as granted below.
                            if (!permissionsDeniedForever.isEmpty()) {
                                // Must run before the next line, because removeSettingPermissions
                                // strips setting permissions out of permissionsDeniedForever
                                // itself and this count would then be zero.
                                List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                                List<String> list = removeSettingPermissions(permissionsDeniedForever);
                                // An empty remainder means every forever-denied permission was a
                                // setting permission; for example, forever [B] gives
                                // systemDialogPermission [B] and list [], so the warning dialog
                                // opens.
                                if (list.size() <= 0) {
                                    LogUtils.d("channel sdk ==>", "permissionsDeniedForever: " + list.size(), "systemDialogPermission:" + systemDialogPermission.size());
                                    if (systemDialogPermission.size() > 0) {
                                        /**
                                         * 提示打开系统弹框提示授权
                                         */
                                        ISdk.getInstance().showWarningSystemDialogPermissionDialog(activity);
                                    } else {
                                        onPermissionDeniedListener.onPermissionDenied(permissionsDenied);
                                    }
                                } else {
                                    // Any forever-denied permission outside the setting list lands
                                    // here, for example forever [B, C] leaves [C]; both buttons of
                                    // the open-settings dialog log and call ISdk exit, so the game
                                    // ends whichever one is chosen.
                                    DialogHelper.showOpenAppSettingDialog(activity, new DialogHelper.DialogListener() {
                                        @Override
                                        public void onCancelListener() {
                                            LogUtils.d("手动到设置界面设置权限");
                                            //直接退出游戏
                                            ISdk.getInstance().exit();
                                        }

                                        @Override
                                        public void onConfirmListener() {
                                            LogUtils.d("手动到设置界面设置权限");
                                            //直接退出游戏
                                            ISdk.getInstance().exit();
                                        }
                                    });
                                }
                            } else {
                                // Both denied lists are empty here, so the request is reported as
                                // granted.
                                onPermissionGrantedListener.onPermissionGranted();
                            }
                        }
                    }
                })
                .request();
    }

    /**
     * 再次申请权限
     *
     * @param activity                    上下文
     * @param onPermissionGrantedListener 同意授权回调
     * @param onPermissionDeniedListener  拒绝授权回调
     * @param iiPermissionListener        权限说明回调
     * @param permissions                 权限
     */
    public static void requestAgain(Activity activity,
                                    OnPermissionGrantedListener onPermissionGrantedListener,
                                    OnPermissionDeniedListener onPermissionDeniedListener,
                                    IIPermissionListener iiPermissionListener,
                                    String... permissions) {

        // Builds exactly the same chain and branches as request, and the two differ only in name,
        // so an edit to one is not carried over to the other.
        LogUtils.d("当前申请的权限", permissions);
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // 未通过授权
                        shouldRequest.again(true);
                    }
                }, iiPermissionListener)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.i("onGranted:" + permissionsGranted);
                        onPermissionGrantedListener.onPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.i("permissionsDeniedForever", permissionsDeniedForever);
                        LogUtils.i("permissionsDenied:", permissionsDenied);

                        // Same priority rule as request: ordinary denials come first, with setting
                        // permissions stripped before the denied callback.
                        if (permissionsDenied != null && permissionsDenied.size() > 0) {
                            /**
                             * 移除需要手动设置的权限，剩余的交给拒绝回调，否则显示弹框提示用户授权
                             */
                            List<String> list = removeSettingPermissions(permissionsDenied);
                            LogUtils.w("移除需要手动设置的权限后：", list);
                            if (list == null || list.size() <= 0) {
                                /**
                                 * 提示打开系统弹框提示授权
                                 */
                                ISdk.getInstance().showWarningSystemDialogPermissionDialog(activity);
                            } else {
                                onPermissionDeniedListener.onPermissionDenied(list);
                            }
                        } else {
                            if (!permissionsDeniedForever.isEmpty()) {
                                // As in request, this is read before the removal on the next line
                                // changes permissionsDeniedForever.
                                List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                                List<String> list = removeSettingPermissions(permissionsDeniedForever);
                                if (list.size() <= 0) {
                                    LogUtils.d("channel sdk ==>", "permissionsDeniedForever: " + list.size(), "systemDialogPermission:" + systemDialogPermission.size());
                                    if (systemDialogPermission.size() > 0) {
                                        /**
                                         * 提示打开系统弹框提示授权
                                         */
                                        ISdk.getInstance().showWarningSystemDialogPermissionDialog(activity);
                                    } else {
                                        onPermissionDeniedListener.onPermissionDenied(permissionsDenied);
                                    }
                                } else {
                                    // Both buttons exit the game, matching request.
                                    DialogHelper.showOpenAppSettingDialog(activity, new DialogHelper.DialogListener() {
                                        @Override
                                        public void onCancelListener() {
                                            LogUtils.d("手动到设置界面设置权限");
                                            //直接退出游戏
                                            ISdk.getInstance().exit();
                                        }

                                        @Override
                                        public void onConfirmListener() {
                                            LogUtils.d("手动到设置界面设置权限");
                                            //直接退出游戏
                                            ISdk.getInstance().exit();
                                        }
                                    });
                                }
                            } else {
                                onPermissionGrantedListener.onPermissionGranted();
                            }
                        }
                    }
                })
                .request();
    }

    /**
     * 移除需要手动设置的权限
     *
     * @param permissionsDenied
     * @return
     */
    private static List<String> removeSettingPermissions(List<String> permissionsDenied) {
        // Null or empty input yields a new empty list, so callers can check the size of the result
        // without a null check.
        if (permissionsDenied != null && permissionsDenied.size() > 0) {
            Iterator<String> it = permissionsDenied.iterator();
            while (it.hasNext()) {
                String permission = it.next();
                // Membership is exact string equality against the constant array, which is wrapped
                // in a new list view for each element.
                if (Arrays.asList(ChannelConstant.PERMISSION_NEED_SEETING).contains(permission)) {
                    // Iterator.remove edits the caller's list, so the input must be modifiable and
                    // the returned list is the same object as the argument.
                    it.remove();
                }
            }
            return permissionsDenied;
        }
        return new ArrayList<String>();
    }

    /**
     * 获取需提示系统弹框需要设置的权限
     *
     * @param permissionsDenied
     * @return
     */
    private static List<String> getSettingPermissionsInApp(List<String> permissionsDenied) {
        // Unlike removeSettingPermissions, this builds a new list and leaves its input unchanged;
        // null or empty input gives an empty list.
        if (permissionsDenied != null && permissionsDenied.size() > 0) {
            List<String> systemDialogPermission = new ArrayList<>();
            for (String permission : permissionsDenied) {
                if (Arrays.asList(ChannelConstant.PERMISSION_NEED_SEETING).contains(permission)) {
                    // Keeps input order and any duplicates.
                    systemDialogPermission.add(permission);
                }
            }
            return systemDialogPermission;
        }
        return new ArrayList<String>();
    }

}

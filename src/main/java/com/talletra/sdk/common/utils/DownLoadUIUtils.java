/*
 * Checks a server for a newer packaged HTML UI bundle, downloads and unzips it when the local copy
 * is stale, and reports the outcome through an init listener. checkUpdate posts signed device and
 * app parameters; a zero response code hands the "data" object to getUIData. getUIData compares
 * the server version with the one saved under "Dist_VER" and with what is on disk, then either
 * reports success at once or calls checkZip to download, unzip, save the new version and notify
 * both listeners. One dialog instance is reused throughout and switched between progress and
 * download types, and several static URL and path fields in ChannelConstant and ChannelUrlConstant
 * are set along the way.
 */
package com.talletra.sdk.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;

import com.talletra.sdk.common.constant.ChannelCode;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.constant.ChannelUrlConstant;
import com.talletra.sdk.common.http.DownloadDist;
import com.talletra.sdk.common.http.HttpManage;
import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.interfaces.IHttpListener;
import com.talletra.sdk.common.interfaces.IInitListener;
import com.talletra.sdk.common.interfaces.IUIDownloadListener;
import com.talletra.sdk.common.view.CommonAlertDialog;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class DownLoadUIUtils {
    /**
     * Shared by every step: created lazily as a progress or download dialog, re-typed on reuse,
     * and set back to null only by closeCommonAlertDialog, so a later check builds a fresh one.
     */
    private CommonAlertDialog mCommonAlertDialog;
    private DownloadDist downloadDist;
    private Activity mActivity;
    private IInitListener mInitListener;
    private IUIDownloadListener mUIDownloadListener;
    /**
     * Read only after a successful unzip, where true makes PayUrl point at the PAYCENTER path from
     * UrlManager instead of the server's payWayURL.
     */
    private boolean isLocal = false;
    /**
     * Final value comes from UrlManager.existHtml, and the local bundle is accepted only when this
     * is true.
     */
    private boolean isHtml = false;
    /**
     * Holds the "Dist_VER" entry that records which bundle version is already unpacked; getUIData
     * reads it and save writes it.
     */
    private SharedPreferences preferences;

    public DownLoadUIUtils(Activity activity, IInitListener initListener,
                           @NonNull SharedPreferences preferences, IUIDownloadListener uiDownloadListener) {
        this.mActivity = activity;
        this.mInitListener = initListener;
        this.preferences = preferences;
        this.mUIDownloadListener = uiDownloadListener;
    }

    /**
     * Entry point; with no Activity it returns without showing anything or calling any listener.
     */
    public void checkUpdate() {
        if (mActivity == null) {
            return;
        }

        // A dialog left over from an earlier run is switched back to the progress type rather than
        // rebuilt.
        if (mCommonAlertDialog == null) {
            mCommonAlertDialog = new CommonAlertDialog(mActivity, CommonAlertDialog.PROGRESS_TYPE);
        } else {
            mCommonAlertDialog
                    .changeAlertType(CommonAlertDialog.PROGRESS_TYPE);
        }
        int color = mActivity.getResources().getColor(ResourcesUtils
                .colorId("progressbar_color"));
        mCommonAlertDialog.getProgressHelper().setBarColor(color);
        mCommonAlertDialog.setTitleText("检索中..").show();
        LogUtils.w("CheckUpData,mCommonAlertDialog(检索中) show");
        // Starts from the common envelope fields and adds platform, app version code and name,
        // device and SDK details before signing.
        Map<String, String> params = EnvelopedDataUtil.commonData(mActivity);
        params.put("platform", "2");
        params.put("AppVersionCode", ""
                + SDKUtils.getAppVersionCode(mActivity, mActivity.getPackageName()));
        params.put("AppVersionName", SDKUtils.getAppVersionName(mActivity,
                mActivity.getPackageName()));
        params.put("androidId", PhoneUtils.getAndroidId(mActivity));
        params.put("manufacturer", PhoneUtils.getManufacturer(mActivity));
        params.put("version", SDKUtils.getVersion(mActivity));
        params.put("sdkVersion", ChannelConstant.initParams.getSdkVersionName());
        // The signed map, not the raw params, is what goes to the server.
        Map<String, String> signMap = SDKDataUtils.signMapData(params);
        LogUtils.d("CheckUpData", UrlManager.getCheckH5UpdateUrl(), signMap);
        HttpManage.getInstance().post(UrlManager.getCheckH5UpdateUrl(), signMap,
                new IHttpListener() {

                    @Override
                    public void succeed(String message) {
                        LogUtils.d("CheckUpData success", message);
                        try {
                            JSONObject jo = new JSONObject(message);
                            // Only code 0 counts as success; getUIData then takes over and the
                            // failure reporting below is skipped by the return.
                            int code = jo.getInt("code");
                            if (0 == code) {
                                JSONObject jsonObject = jo.getJSONObject("data");
                                getUIData(jsonObject);
                                return;
                            } else {
                                // A nonzero code waits half a second on the callback thread, then
                                // falls through to close the dialog and report INIT_FAIL.
                                Thread.sleep(500L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached for a nonzero code and for any parsing exception, such as a
                        // missing "code" or "data" key.
                        closeCommonAlertDialog();
                        if (mInitListener != null) {
                            mInitListener.initListener(ChannelCode.INIT_FAIL,
                                    "初始化失败    参数错误");
                        }

                    }

                    @Override
                    public void fail(String message) {
                        LogUtils.e("CheckUpData", message);
                        closeCommonAlertDialog();
                        if (mInitListener != null) {
                            mInitListener.initListener(ChannelCode.INIT_FAIL,
                                    "初始化失败");
                        }
                    }
                });
    }

    /**
     * Decides whether the unpacked bundle on disk can be used as is or a new archive must be
     * fetched; a null object ends with INIT_FAIL.
     */
    private void getUIData(JSONObject jsonObject) {
        if (null == jsonObject) {
            closeCommonAlertDialog();
            if (mInitListener != null) {
                mInitListener.initListener(ChannelCode.INIT_FAIL, "返回信息为空");
            }
            return;
        }

        // An empty default means a device with no saved version never matches a server version
        // unless the server also sends an empty one.
        String distVersion = preferences.getString("Dist_VER", "");
        String newVersion;
        String updateURL;
        String knameShort;
        String knameLong;
        try {
            // "new", "updateURL", "kname", "knameLong" and "payWayURL" are required; a missing one
            // throws, closes the dialog and reports failure. "checkUrl" is optional and falls back
            // to an empty string.
            newVersion = jsonObject.getString("new");
            updateURL = jsonObject.getString("updateURL");
            knameShort = jsonObject.getString("kname");
            knameLong = jsonObject.getString("knameLong");
            ChannelUrlConstant.PayUrl = jsonObject.getString("payWayURL");
            ChannelUrlConstant.QueryOrderURL = jsonObject.has("checkUrl")
                    ? jsonObject.getString("checkUrl") : "";
        } catch (Exception e) {
            e.printStackTrace();
            closeCommonAlertDialog();
            if (mInitListener != null) {
                mInitListener.initListener(ChannelCode.INIT_FAIL, "初始化失败    参数错误");
            }
            return;
        }
        LogUtils.d("UI下载信息：" + jsonObject.toString());
        File dir = DownloadDist.getDistDir(mActivity, ChannelConstant.DIST_DIST_FOLDER_NAME);
        // DIST_PATH is published even when the bundle will be re-downloaded, since the unzip
        // target is this same folder.
        ChannelConstant.DIST_PATH = dir.getAbsolutePath();
        if (dir.exists() && dir.listFiles().length > 0) {
            File[] files = dir.listFiles()[0].listFiles();
            for (File file : files) {
                if (file.getName().endsWith(".html")) {
                    isHtml = true;
                    LogUtils.d("本地是否有html文件存在" + isHtml);
                    break;
                }
            }
        }
        isHtml = UrlManager.existHtml(mActivity);

        // Local reuse needs all four: same version ignoring case, an existing non-empty folder,
        // and HTML present. For example server "1.2" against saved "1.2" with files on disk
        // succeeds without downloading, while saved "1.1" goes to checkZip.
        if (newVersion.equalsIgnoreCase(distVersion) && dir.exists()
                && dir.listFiles().length > 0 && isHtml) {
            if (mCommonAlertDialog != null) {
                mCommonAlertDialog.dismissWithAnimation();
            }
            if (mInitListener != null) {
                mInitListener.initListener(ChannelCode.INIT_SUCCEED, "初始化成功");
            }
            LogUtils.d("显示本地已有UI");
            // DIST_NAME is the name of whichever entry listFiles returns first in the bundle
            // folder.
            ChannelConstant.DIST_NAME = dir.listFiles()[0].getName();
        } else {
            LogUtils.d("进入UI更新+ishtml :" + isHtml);
            // The short and long names are saved before downloading, so they are kept even if the
            // download later fails.
            AppSPreferencesUtils.setString(mActivity, "kname", knameShort);
            AppSPreferencesUtils.setString(mActivity, "knameLong", knameLong);
            checkZip(updateURL, dir, newVersion);
        }
    }

    /**
     * 检查压缩包
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void checkZip(String updateURL, File dir, final String newVersion) {
        // Downloads the archive from updateURL into the zip folder, showing percentage progress,
        // then unzips it into the bundle folder off the UI thread.
        if (mCommonAlertDialog == null) {
            mCommonAlertDialog = new CommonAlertDialog(mActivity, CommonAlertDialog.DOWNLOAD_TYPE);
        } else {
            mCommonAlertDialog
                    .changeAlertType(CommonAlertDialog.DOWNLOAD_TYPE);
        }
        mCommonAlertDialog.setTitleText("下载中..");
        mCommonAlertDialog.show();
        // 下载网络资源的存放目录
        final File zip = DownloadDist.getDistDir(mActivity, ChannelConstant.ZIP_DIST_FOLDER_NAME);
        LogUtils.d("h5压缩文件下载存放路径：" + zip.getAbsolutePath());
        downloadDist = new DownloadDist(mActivity);
        LogUtils.d("下载地址：" + updateURL);
        downloadDist.download(updateURL, zip.getAbsolutePath(),
                new DownloadDist.DownloadCallBack() {
                    // Total size after byteToKb, set in begin; progress divides by it, so begin
                    // must run before progress gives a sensible value.
                    private int mMaxLength;

                    @Override
                    public void progress(int download) {
                        if (mCommonAlertDialog != null) {
                            // The downloaded amount, converted the same way as the total, is
                            // divided by mMaxLength; a ratio of 0.37 becomes 37 on a bar whose
                            // maximum is 100.
                            double percent = SDKDataUtils.div(SDKUtils.byteToKb(download), mMaxLength, 2);
                            int percentInt = (int) (percent * 100);
                            mCommonAlertDialog.getRoundProgressBar().setProgress(percentInt);
                        }
                    }

                    @Override
                    public void finish(String message, final File zipFile) {
                        if (mCommonAlertDialog != null) {
                            mCommonAlertDialog.dismissWithAnimation();
                        }
                        // Looks up the bundle folder again and creates it if absent, because the
                        // unzip needs a target that exists.
                        final File distDir = DownloadDist.getDistDir(mActivity,
                                ChannelConstant.DIST_DIST_FOLDER_NAME);
                        if (!distDir.exists()) {
                            distDir.mkdirs();
                        }
                        LogUtils.i("解压后的文件路径：" + distDir.getAbsolutePath());
                        LogUtils.d("h5压缩文件解压后的文件路径："
                                + zipFile.getAbsolutePath());

                        // The unzip runs as an async task; onPostExecute receives its boolean
                        // result.
                        new AsyncUnzipUtils(zipFile, distDir) {
                            @Override
                            protected void onPostExecute(Boolean result) {
                                if (result) {
                                    if (mInitListener != null) {
                                        mInitListener.initListener(
                                                ChannelCode.INIT_SUCCEED,
                                                "初始化成功");
                                    }
                                    // The version is stored only after a successful unzip, so a
                                    // failed unzip leaves the old value and the next check
                                    // downloads again.
                                    save("Dist_VER", newVersion);
                                    // Uses whichever entry listFiles returns first as the bundle
                                    // name, as the local-reuse branch does.
                                    ChannelConstant.DIST_NAME = distDir
                                            .listFiles()[0].getName();
                                    if (isLocal) {
                                        ChannelUrlConstant.PayUrl = UrlManager
                                                .getTwolevelUrl(ChannelUrlConstant.PAYCENTER);
                                    }
                                    LogUtils.i("数据包解压成功");
                                    if (mUIDownloadListener != null) {
                                        mUIDownloadListener.complete();
                                    }
                                } else {
                                    if (mInitListener != null) {
                                        mInitListener.initListener(
                                                ChannelCode.INIT_FAIL,
                                                "初始化失败    参数错误");
                                    }
                                    LogUtils.e("数据包解压是失败");
                                }
                            }
                        }.execute();
                    }

                    @Override
                    public void error(String message) {
                        if (mCommonAlertDialog != null) {
                            mCommonAlertDialog.dismissWithAnimation();
                        }
                        SDKUtils.toast(mActivity.getApplicationContext(), "下载出错");
                        if (mInitListener != null) {
                            mInitListener.initListener(ChannelCode.INIT_FAIL, "初始化失败");
                        }
                    }

                    @Override
                    public void begin(int max) {
                        mMaxLength = SDKUtils.byteToKb(max);
                        if (mCommonAlertDialog != null) {
                            mCommonAlertDialog.getRoundProgressBar().setMax(100);
                            mCommonAlertDialog.show();
                        }
                    }
                });

    }

    /**
     * Writes one string entry synchronously with commit, so the value is on disk before the caller
     * continues.
     */
    private void save(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Dismisses and drops the shared dialog so the next checkUpdate creates a new one; a second
     * call does nothing once the field is null.
     */
    private void closeCommonAlertDialog() {
        LogUtils.w("closeCommonAlertDialog");
        if (mCommonAlertDialog != null) {
            mCommonAlertDialog.dismissWithAnimation();
            mCommonAlertDialog = null;
        }
    }
}

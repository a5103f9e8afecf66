/*
 * Adapts the channel's real-name identification to the IIdentify interface. identify starts the
 * channel check, and noticeChannelIdentifyInfo takes a JSON result and stores the real-name flag
 * on the channel user. isSupportMethod answers from a fixed list that holds those two method
 * names. The remaining queries return false or do nothing.
 */
package com.belreza.sdk.mw;

import android.app.Activity;
import android.text.TextUtils;

import com.talletra.sdk.gamecenter.ChannelGameCenter;
import com.talletra.sdk.user.ChannelUserCenter;
import com.belreza.sdk.inter.IEventStringCallBack;
import com.belreza.sdk.inter.IIdentify;
import com.talletra.sdk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelIdentify implements IIdentify {

    /**
     * Filled once in the constructor; isSupportMethod matches names against it by exact,
     * case-sensitive string equality.
     */
    private List<String> identifyMethods = new ArrayList<>();

    public ChannelIdentify(Activity activity){
        identifyMethods.addAll(Arrays.asList(
                "identify",
                "noticeChannelIdentifyInfo"
        ));
    }


    @Override
    public void identify() {
        LogUtils.w("start Channel SDK identify");
        ChannelGameCenter.identify();
    }

    @Override
    public void noticeChannelIdentifyInfo(String stringJson) {

        if (TextUtils.isEmpty(stringJson)){
            LogUtils.e("jsonData is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(stringJson);

            // A missing key counts as false. A value that is neither a boolean nor the string true
            // or false throws JSONException, which is caught below, so nothing is stored.
            boolean isRealName = jsonObject.has("isRealName") ? jsonObject.getBoolean("isRealName") : false;
            boolean isAdult = jsonObject.has("isAdult") ? jsonObject.getBoolean("isAdult") : false;
            LogUtils.w("noticeChannelIdentifyInfo", "isRealName(是否已经实名):" + isRealName, "isAdult(是否是成年)：" + isAdult);
            // Stored inverted as a string: real-name true becomes "0", and false or missing
            // becomes "1". isAdult is only logged and is not stored.
            ChannelUserCenter.getInstance().getChannelUser().setOpenRealName(isRealName ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void realNameAuthentication(IEventStringCallBack eventStringCallBack) {

    }

    @Override
    public boolean isIdentify() {
        return false;
    }

    @Override
    public boolean isAudlt() {
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if (identifyMethods != null && identifyMethods.size() > 0) {
            return identifyMethods.contains(methodName);
        }
        return false;
    }
}

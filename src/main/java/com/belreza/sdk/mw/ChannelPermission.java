/*
 * Reports the permissions the channel SDK still lacks by returning PermissionUtils' denied list;
 * the constructor ignores its activity.
 */
package com.belreza.sdk.mw;

import android.app.Activity;

import com.talletra.sdk.common.utils.PermissionUtils;
import com.belreza.sdk.inter.Ipermission;

import java.util.List;

public class ChannelPermission implements Ipermission {


    public ChannelPermission( Activity activity) {

    }

    @Override
    public List<String> chanelNeedPermission() {

        return PermissionUtils.getChannelSDKDeniedPermissions();

    }
}

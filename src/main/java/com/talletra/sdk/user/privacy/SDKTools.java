/*
 * Static helpers for manifest meta-data and runtime permissions. getMetaData reads one key from
 * the application's meta-data bundle. isPermission reports whether both the storage and
 * phone-state permissions are held. The two checkPermission overloads raise the system prompt for
 * whatever is missing: one covers both permissions under request code 100, the other a single
 * permission under the caller's code.
 */
package com.talletra.sdk.user.privacy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.talletra.sdk.common.utils.LogUtils;

public class SDKTools {
	
	//提取AndroidManifest设置的标签
	public static String getMetaData(Context context,String key) {
	    try {
	        // Without the GET_META_DATA flag the metaData bundle comes back null.
	        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        if(ai != null && ai.metaData != null && ai.metaData.containsKey(key)) {
	            // String concatenation turns a value of any type into text, e.g. integer 5 becomes
	            // "5" and boolean true becomes "true".
	            return ai.metaData.get(key) + "";
	        } else {
				Log.e("U8SDK", "The meta-data key is not exists." + key);
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	
	    // Null covers both a missing key and a failed lookup, so callers must handle it.
	    return null;
	}
	
	public static Boolean isPermission(Context mContext){
		// Runtime permissions start at API 23; below that they are granted at install time, so
		// true is returned.
		if(Build.VERSION.SDK_INT >= 23){  
			LogUtils.d("当前版本是6.0以上");
           boolean checkStorage = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==PackageManager.PERMISSION_GRANTED;
           boolean checkPhone = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) ==PackageManager.PERMISSION_GRANTED;
           if(checkStorage && checkPhone){
        	   return true;
           }else{
        	   return false;
           } 
       }
       return true;  
	}
	public static void checkPermission(Activity mContext) {
		// The check against 22 is the same API 23 threshold that isPermission uses.
		if (Build.VERSION.SDK_INT > 22) {
			Boolean needStorage = ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
			Boolean needPhone = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;

			// A single prompt asks for exactly the missing permissions: both, storage only, or
			// phone only. Nothing is requested when both are already held.
			if(needStorage && needPhone){
				ActivityCompat.requestPermissions(mContext,
						new String[]{
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
								android.Manifest.permission.READ_PHONE_STATE,
						},
						100);
			}else if(needStorage){
				ActivityCompat.requestPermissions(mContext,
						new String[]{
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						},
						100);
			}else if(needPhone){
				ActivityCompat.requestPermissions(mContext,
						new String[]{
								android.Manifest.permission.READ_PHONE_STATE,
						},
						100);
			}
		}
	}

	public static boolean checkPermission(Activity mContext,String permission,int requestCode) {
		if (Build.VERSION.SDK_INT > 22) {
			Boolean denied = ContextCompat.checkSelfPermission(mContext,permission) != PackageManager.PERMISSION_GRANTED;
			if(denied){
				ActivityCompat.requestPermissions(mContext,
						new String[]{permission},
						requestCode);
				// False means a prompt was raised, and the answer arrives later through the
				// activity's permission-result callback with requestCode.
				return false;
			}
		}
		return true;
}


}

/*
 * Makes sure the app has an application ID, and logs and throws a RuntimeRemoteException when it
 * has none. The ID is first read through a_2 under the key client/app_id. Only when that value is
 * null or empty does the code fall back to the manifest meta-data entry
 * com.huawei.hms.client.appid.
 */
package com.huawei.hms.maps.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.agconnect.b.a_2;
import com.huawei.hms.maps.model.RuntimeRemoteException;
import com.huawei.hms.maps.util.LogM;

/**
 * Class to check whether HMS Core application ID is present
 *
 */
public final class AppInfoUtil {
    /**
     * Verifies whether app ID is present or not.
     *
     * @param context context
     */
    public static void verifyAppId(Context context) {
        String appId = getAppId(context);
        // getAppId never returns null, because the fallback returns either a string or an empty
        // one, so an empty string is the only sign that no ID was found.
        if ("".equals(appId)) {
            LogM.e("ConfigCheckUtil", "AppId is null. Please check if agconnect-services.json "
                    + "file is is added in app project.");
            throw new RuntimeRemoteException("AppId is null. Please check if agconnect-services.json file is "
                    + "is added in app project.");
        }
    }

    private static String getAppId(Context context) {
        a_2 agcConfig = a_2.a(context);
        String appId = agcConfig.a("client/app_id");
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        return getAppIdFromMetaData(context);
    }

    private static String getAppIdFromMetaData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both lead to the empty result at the
            // end.
            Object val = applicationInfo.metaData == null ? null : applicationInfo.metaData.get("com.huawei.hms.client.appid");
            if (val != null) {
                String metaData = String.valueOf(val);
                // Removes an optional prefix: appid=12345 gives 12345, and 12345 is returned
                // unchanged.
                if (metaData.startsWith("appid=")) {
                    return metaData.substring("appid=".length());
                } else {
                    return metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package name is not found, this is treated the same as a missing entry.
            return "";
        }
        return "";
    }

}

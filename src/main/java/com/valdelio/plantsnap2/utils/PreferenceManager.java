/*
 * Reads and writes app flags, counters and user details in the default SharedPreferences through
 * typed static helpers, with fixed defaults for missing keys: false, 0 and "". Writes use apply,
 * so later reads see them at once while the disk write happens in the background. clearData drops
 * every key, including the snap counters and the paid flag. The free-snap counter is a plain int
 * that notifySnapCount raises or lowers by one.
 */
package com.valdelio.plantsnap2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in the default SharedPreferences file. The key names double as
 * the stored keys.
 */
public class PreferenceManager {

    /**
     * Each value is the stored key name, so changing a value would leave data saved under the old
     * name unreachable.
     */
    public static final String initWelcome = "initWelcome";
    public static final String initLaunch = "initLaunch";
    public static final String SnapView = "SnapView";
    public static final String SNAP_TAKEN = "SNAP_TAKEN";
    /**
     * Snaps used without a subscription; SnapFragment compares it with the free limit.
     */
    public static final String FREE_SNAP_COUNT = "FREE_SNAP_COUNT";
    public static final String HAS_LOGGED_OUT = "HAS_LOGGED_OUT";
    public static final String IS_PAID_USER = "IS_PAID_USER";
    public static final String UserId = "UserId";
    public static final String DeviceToken = "DeviceToken";
    public static final String Email = "Email";
    public static final String UserName = "UserName";
    public static final String ProfilePicUrl = "ProfilePicUrl";
    /**
     * Accepted snaps, counted for the rating prompt; not the free-snap counter.
     */
    public static final String SnapCount = "SnapCount";

    private static SharedPreferences getPreferences(Context context) {
        // The framework class of the same name is written fully qualified, because this class
        // shadows it.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key) {
        // Missing keys read as false, so every flag starts unset after install or clearData.
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // 0 for a missing key, so a new counter starts at zero.
        return getPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns "" for a missing key, so callers can use the result directly.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void clearData(Context context) {
        // Later reads no longer see the cleared values, even before the write reaches disk.
        getPreferences(context).edit().clear().apply();
    }

    public static int getSnapCount(Context context) {
        return getInt(context, FREE_SNAP_COUNT);
    }

    /**
     * false: a snap was used, so the count goes up by one. true: a snap was credited (a watched
     * ad), so it goes down by one.
     */
    public static void notifySnapCount(Context context, boolean isCredit) {
        // Example: a count of 3 becomes 4 after a used snap and 2 after a credit. No lower bound
        // is applied, so a credit at 0 stores -1.
        int count = getSnapCount(context);
        putInt(context, FREE_SNAP_COUNT, isCredit ? count - 1 : count + 1);
    }
}

/*
 * Static helpers over the app's default SharedPreferences. Each store opens an editor, writes one
 * key and saves; each retrieve reads one key with a fixed default of null, zero, false or an empty
 * list. String lists are stored as string sets, so duplicates and order are lost on the way
 * through. Every store and retrieve writes the key and value to the log at error level, and
 * clearPreferences empties the whole default file.
 */
package com.valdelio.plantsnap2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LocalPreferences {
    public static final String TAG = "LocalPreferences";
    public static final float DEFAULT_VALUE_FLOAT = 0f;
    public static final int DEFAULT_VALUE_INT = 0;
    public static final long DEFAULT_VALUE_LONG = 0;
    public static final boolean DEFAULT_BOOLEAN = false;

    public static void storeStringPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background without a result;
        // commit, used before Gingerbread, writes synchronously and its boolean result is ignored
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply();
        else editor.commit();
        Log.e(TAG, "storing prefs key " + key + "Value " + value);
    }

    public static String retrieveStringPreferences(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when the key has never been stored.
        String value = prefs.getString(key, null);
        Log.e(TAG, "retrieving prefs key " + key + "Value " + value);
        return value;
    }

    public static void storeIntPreference(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply();
        else editor.commit();
        Log.e(TAG, "storing prefs key " + key + "Value " + value);
    }

    public static int retrieveIntPreferences(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key returns 0, which cannot be told apart from a stored 0; the long, float and
        // boolean readers behave the same with 0 and false.
        int value = prefs.getInt(key, DEFAULT_VALUE_INT);
        Log.e(TAG, "retriving prefs key " + key + "Value " + value);
        return value;
    }

    public static void storeLongPreference(Context context, String key, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply();
        else editor.commit();
        Log.e(TAG, "storing prefs key " + key + "Value " + value);
    }

    public static long retrieveLongPreferences(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long value = prefs.getLong(key, DEFAULT_VALUE_LONG);
        Log.e(TAG, "retriving prefs key " + key + "Value " + value);
        return value;
    }

    public static void storeFloatPreference(Context context, String key, float value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat(key, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply();
        else editor.commit();
        Log.e(TAG, "storing prefs key " + key + "Value " + value);
    }

    public static float retrieveFloatPreferences(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        float value = prefs.getFloat(key, DEFAULT_VALUE_FLOAT);
        Log.e(TAG, "retrieving prefs key " + key + "Value " + value);
        return value;
    }

    public static void storeBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply();
        else editor.commit();
        Log.e(TAG, "storing prefs key " + key + "Value " + value);
    }

    public static boolean retrieveBooleanPreferences(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean value = prefs.getBoolean(key, DEFAULT_BOOLEAN);
        Log.e(TAG, "retriving prefs key " + key + "Value " + value);
        return value;
    }

    public static void storeSetPreference(Context context, String key, ArrayList<String> value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // A HashSet drops duplicates and order: ["a", "b", "a"] is saved as {"a", "b"}. A null
        // list throws NullPointerException at addAll.
        Set<String> set = new HashSet<>();
        set.addAll(value);
        editor.putStringSet(key, set);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply();
        else editor.commit();
        Log.e(TAG, "storing prefs key " + key + "Value " + value);
    }

    public static ArrayList<String> retrieveSetPreferences(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> set = new HashSet<>();
        // The empty set is the default, so a missing key yields an empty list rather than null.
        Set<String> setvalue = prefs.getStringSet(key, set);
        // Copying into a new list keeps callers from modifying the set SharedPreferences returned;
        // list order follows the set's iteration order, not the original insertion order.
        ArrayList<String> value = new ArrayList<>(setvalue);
        Log.e(TAG, "retrieving prefs key " + key + "Value " + value);
        return value;
    }

    public static void clearPreferences(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Removes every key in the default preferences file, including keys written by code
        // outside this class.
        editor.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply();
        else editor.commit();
    }
}

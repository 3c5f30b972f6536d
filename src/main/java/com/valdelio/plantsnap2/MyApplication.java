/*
 * Process-wide Application object: it starts the Facebook SDK once at process start and holds one
 * int counter that screens read and write through its getter and setter.
 */
package com.valdelio.plantsnap2;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * Starts the Facebook SDK for the app events (its app id comes from the manifest meta-data
 * com.facebook.sdk.ApplicationId) and keeps the count of "close this page" declines across
 * result screens.
 */
public class MyApplication extends Application {

    /**
     * Lives only in memory, so it returns to 0 whenever the process is restarted.
     */
    private int declineVar = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public int getDeclineVar() {
        return declineVar;
    }

    public void setDeclineVar(int declineVar) {
        this.declineVar = declineVar;
    }
}

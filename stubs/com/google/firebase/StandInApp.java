// Stand-in helper shared by the Firebase stand-ins (auth, storage, instance id): it finds the running
// Application so that they can keep their data on this device without a Context from the caller.
package com.google.firebase;

import android.content.Context;

public final class StandInApp {

    private StandInApp() {
    }

    /**
     * The application of this process, read from android.app.ActivityThread (works on a device and
     * under Robolectric).
     */
    public static Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("No application is running");
            }
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot find the application", e);
        }
    }
}

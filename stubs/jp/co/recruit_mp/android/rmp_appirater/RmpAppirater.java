// Stand-in for the RMP Appirater rating prompt: appLaunched asks "Rate this app?" until it gets an
// answer, kept in SharedPreferences (only when the Context is an Activity). The app calls it once,
// when the prompt is due. "Rate" opens the app's store page in a browser.
package jp.co.recruit_mp.android.rmp_appirater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RmpAppirater {

    private RmpAppirater() {
    }

    public static void appLaunched(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        final SharedPreferences prefs = activity.getSharedPreferences("rmp_appirater_stand_in", Context.MODE_PRIVATE);
        // Shown at every call until answered here; the library's appLaunched first counts launches
        // and days since install and asks only once its thresholds are met.
        if (prefs.getBoolean("answered", false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app?")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("answered", true).apply();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("answered", true).apply();
                    }
                })
                .setNeutralButton("Later", null)
                .show();
    }
}

/*
 * Keeps the last GPS fix for subclasses and takes them through the steps to get one.
 * checkGPSStatus either starts updates or opens the location settings, and requestLocationUpdates
 * asks for permission first when it is missing. A granted permission with GPS on loops back to
 * start the updates. Fixes arrive in onLocationChanged and are read through getMyLocation, a
 * progress dialog is shown while a subclass waits for a fix, and onDestroy dismisses it and stops
 * the updates.
 */
package com.valdelio.plantsnap2.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.Utility;

/**
 * Base for screens that need the device location. The location comes from the framework's GPS
 * provider: the last known fix, then updates once permission is granted and GPS is on. The GPS
 * prompt (request 1000) and the permission request (108) are started from this fragment, so
 * their results come back to it.
 */
public class BaseLocationFragment extends Fragment implements LocationListener {

    /**
     * Set by the subclass when the user chose to go on without a location.
     */
    protected boolean gpsRequestCancelled = false;
    /**
     * Set by the subclass while an action waits for the first usable fix.
     */
    protected boolean waitingForLocation = false;
    /**
     * Written by onLocationChanged and filled lazily by getMyLocation.
     */
    private Location myLocation;
    /**
     * Non-null only while the wait dialog exists; hideProgress resets it.
     */
    private ProgressDialog progressDialog;

    /**
     * The latest fix, or the GPS provider's last known one; null when there is none.
     */
    public Location getMyLocation() {
        // The last known fix is read only while nothing is stored, so a stored fix is never
        // replaced here; without permission this returns null.
        if (myLocation == null && getContext() != null && Utility.hasLocationPermissionEnabled(getContext())) {
            myLocation = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return myLocation;
    }

    /**
     * With GPS on, starts the location updates; with GPS off, opens the location settings for
     * request code 1000.
     */
    protected void checkGPSStatus() {
        if (getContext() == null)
            return;
        if (Utility.isGpsEnabled(getContext())) {
            requestLocationUpdates();
        } else {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Constant.REQUEST_CODE_ENABLE_GPS);
        }
    }

    private void requestLocationUpdates() {
        // Without permission this returns right after the request; on a grant,
        // onRequestPermissionsResult calls back here.
        if (!Utility.hasLocationPermissionEnabled(getContext())) {
            requestLocationPermission();
            return;
        }
        // A minimum time and distance of 0 deliver every fix the provider reports.
        getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        // The dialog is made only when a subclass waits for a fix and none is already showing, so
        // repeated calls do not stack dialogs.
        if (waitingForLocation && (progressDialog == null || !progressDialog.isShowing()))
            progressDialog = Utility.getProgressDialog(getContext(), getString(R.string.location_wait), true);
    }

    protected void requestLocationPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 108);
    }

    protected void hideProgress() {
        // Does nothing when no dialog exists; clearing the field lets the next wait create a new
        // one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showOptionsDialogWithListeners(String message, DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener negativeListener, String positiveText, String negativeText) {
        // Not cancelable, so the user must pick one of the two buttons.
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant with GPS already on starts the updates; with GPS off the subclass asks for it.
        if (requestCode == 108 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && Utility.isGpsEnabled(getContext())) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stores the fix; the wait dialog stays until hideProgress is called.
        myLocation = location;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        // Stops the updates this fragment registered, so the manager no longer calls back into it.
        if (getContext() != null)
            getLocationManager().removeUpdates(this);
    }

    private LocationManager getLocationManager() {
        // Callers need an attached context; when getContext returns null this throws
        // NullPointerException.
        return (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}

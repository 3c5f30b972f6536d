/*
 * Follows which activity is on screen through application lifecycle callbacks, and attaches or
 * detaches an overlay view on it. trackTopActivity records the resumed and paused activities.
 * registerOverlayCallbacks instead hides the overlay on pause and tries to show it on resume. Only
 * one callbacks object is held at a time, and stopTracking unregisters just that one. The public
 * overlayActivityFilter must be set before any show attempt, or showOverlayIfAllowed throws.
 */
package io.presage;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayActivityTracker {

    public OverlayActivityFilter overlayActivityFilter;
    /**
     * Each register call overwrites this field. Callers must call stopTracking first, or the
     * earlier callbacks stay registered with the application and can no longer be removed through
     * this tracker.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Activities are held through weak references, so tracking never keeps a finished activity
     * alive. A collected one reads as null.
     */
    private WeakReference<Activity> topActivity;
    private WeakReference<Activity> pausedActivity;
    private WeakReference<Activity> overlayActivity;
    private final Application application;
    private final OverlayRegistry overlayRegistry;

    public OverlayActivityTracker(Application application) {
        this(application, OverlayRegistry.INSTANCE);
    }

    private OverlayActivityTracker(Application application, OverlayRegistry overlayRegistry) {
        this.application = application;
        this.overlayRegistry = overlayRegistry;
    }

    public static final void callShowOverlay(OverlayActivityTracker tracker, Activity activity, OverlayView overlayView, AdController adController) {
        tracker.showOverlayIfAllowed(activity, overlayView, adController);
    }

    public static final void callHideOverlay(OverlayActivityTracker tracker, AdController adController, OverlayView overlayView) {
        tracker.hideOverlay(adController, overlayView);
    }

    public static final void setPausedActivity(OverlayActivityTracker tracker, WeakReference weakReference) {
        tracker.pausedActivity = weakReference;
    }

    public static final void setTopActivity(OverlayActivityTracker tracker, WeakReference weakReference) {
        tracker.topActivity = weakReference;
    }

    public final void setOverlayActivityFilter(OverlayActivityFilter overlayActivityFilter) {
        this.overlayActivityFilter = overlayActivityFilter;
    }

    public final void trackTopActivity() {
        this.lifecycleCallbacks = new ActivityLifecycleAdapter() {
            @Override
            public final void onActivityPaused(Activity activity) {
                // Remembers the activity that is going away, so showOverlay will not attach to it.
                OverlayActivityTracker.setPausedActivity(OverlayActivityTracker.this, new WeakReference(activity));
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                // The paused mark is cleared before the top activity is recorded, so the resumed
                // activity is never also treated as paused.
                OverlayActivityTracker.setPausedActivity(OverlayActivityTracker.this, null);
                OverlayActivityTracker.setTopActivity(OverlayActivityTracker.this, new WeakReference(activity));
            }
        };
        this.application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public final void registerOverlayCallbacks(final OverlayView overlayView, final AdController adController) {
        this.lifecycleCallbacks = new ActivityLifecycleAdapter() {
            @Override
            public final void onActivityPaused(Activity activity) {
                // Pauses and resumes of SdkActivity are ignored, so the overlay is neither hidden
                // nor re-shown while SDK screens come and go.
                if (!(activity instanceof SdkActivity)) {
                    OverlayActivityTracker.callHideOverlay(OverlayActivityTracker.this, adController, overlayView);
                }
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                OverlayActivityTracker.setPausedActivity(OverlayActivityTracker.this, null);
                if (!(activity instanceof SdkActivity)) {
                    OverlayActivityTracker.callShowOverlay(OverlayActivityTracker.this, activity, overlayView, adController);
                }
            }
        };
        this.application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public final void stopTracking() {
        this.application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public final void showOverlay(Activity activity, OverlayView overlayView, AdController adController) {
        // The last resumed activity is preferred. The caller's activity is used when nothing was
        // tracked or the reference was collected.
        Activity target = this.topActivity != null ? this.topActivity.get() : null;
        if (target == null) {
            target = activity;
        }
        // If the chosen activity is the one currently pausing, the show is skipped. When no pause
        // is recorded, the comparison is against null, so showing proceeds.
        if (!Intrinsics.areEqual(target, this.pausedActivity != null ? this.pausedActivity.get() : null)) {
            showOverlayIfAllowed(target, overlayView, adController);
        }
    }

    public final Activity getOverlayActivity() {
        return this.overlayActivity != null ? this.overlayActivity.get() : null;
    }

    private final void showOverlayIfAllowed(final Activity activity, final OverlayView overlayView, final AdController adController) {
        OverlayActivityFilter filter = this.overlayActivityFilter;
        if (filter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayActivityFilter");
        }
        boolean allowed = filter.isOverlayAllowed(activity);
        // allowed ends true only when the filter accepts the activity and the controller reports
        // its ad as loaded.
        if (allowed && adController.isLoaded()) {
            allowed = true;
        } else {
            allowed = false;
        }
        // The registry must permit display, and a view that already has a parent is never added a
        // second time. The shown flag is set before the view is attached.
        if (OverlayRegistry.canShowOverlay() && allowed && overlayView.getParent() == null) {
            OverlayRegistry.setOverlayShown(true);
            activity.addContentView(overlayView, overlayView.getLayoutParams());
            // The ad runs only while the host window has focus. Otherwise the view is attached
            // with the ad paused.
            if (activity.hasWindowFocus()) {
                adController.resume();
            } else {
                adController.pause();
            }
            // The presenter reads this host back in showNextAd to place the following ad on the
            // same activity.
            this.overlayActivity = new WeakReference(activity);
        }
    }

    private final void hideOverlay(AdController adController, OverlayView overlayView) {
        // Nothing happens when the view is detached or the controller asks to be kept on pause.
        // Otherwise the host reference is cleared, which makes a later showNextAd find no
        // activity.
        if (overlayView.getParent() != null && !adController.isKeptOnPause()) {
            this.overlayActivity = null;
            adController.pause();
            overlayView.detach();
        }
    }
}

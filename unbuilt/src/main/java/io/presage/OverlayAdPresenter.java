/*
 * Shows a sequence of overlay ads over app activities by linking an activity tracker, an overlay
 * view and an ad controller. show takes the first ad and either launches it separately or displays
 * it, then passes the rest to the controller. display installs an activity filter, may attach the
 * overlay at once, and swaps in lifecycle callbacks so the overlay follows activity changes. When
 * the controller asks for the next ad, the tracker, view and controller are rebuilt on the
 * previous host activity. close tears all three down.
 */
package io.presage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class OverlayAdPresenter {

    private OverlayActivityTracker activityTracker;
    private final AdControllerFactory adControllerFactory;
    private OverlayView overlayView;
    private AdController adController;
    private OverlayFilterFactory filterFactory;
    /**
     * Holds the pixel size set in show, so controllers rebuilt by showNextAd get the same
     * dimensions.
     */
    private OverlaySize overlaySize;
    private final List<String> placementIds;
    private final List<Class<? extends Activity>> activities;
    private final AdLauncher adLauncher;
    private final Application application;

    private OverlayAdPresenter(Application application, List<String> placementIds, List<? extends Class<? extends Activity>> activities, AdLauncher adLauncher, OverlayActivityTracker activityTracker, OverlayView overlayView, AdControllerFactory adControllerFactory) {
        this.application = application;
        this.placementIds = placementIds;
        this.activities = (List<Class<? extends Activity>>) (List) activities;
        this.adLauncher = adLauncher;
        this.activityTracker = activityTracker;
        this.overlayView = overlayView;
        this.adControllerFactory = adControllerFactory;
        this.filterFactory = new OverlayFilterFactory();
        this.overlaySize = new OverlaySize();
        this.overlayView.setContainsOverlayAd(true);
        // Created last because the factory takes the view, and the controller's listeners call
        // back into this presenter.
        this.adController = this.createAdController();
    }

    public static final void callShowNextAd(OverlayAdPresenter presenter, Ad ad, List ads) {
        presenter.showNextAd(ad, ads);
    }

    public OverlayAdPresenter(Application application, List placementIds, List activities, AdLauncher adLauncher) {
        this(application, placementIds, activities, adLauncher, new OverlayActivityTracker(application), new OverlayView(application.getApplicationContext()), new AdControllerFactory(adLauncher));
    }

    private final AdController createAdController() {
        AdController controller = this.adControllerFactory.create(this.application, this.overlayView);
        controller.setEventHandler(new AdEventHandler());
        controller.setCloseListener(new AdCloseListener() {
            @Override
            public final void onClose(OverlayView overlay, AdController adController) {
                OverlayAdPresenter.this.close();
            }
        });
        // Bound reference to showNextAd, handed to the controller.
        final class ShowNextAdFunction extends FunctionReference implements Function2 {
            @Override
            public final Object invoke(Object ad, Object ads) {
                showNext((Ad) ad, (List) ads);
                return Unit.INSTANCE;
            }

            private void showNext(Ad ad, List<Ad> ads) {
                // receiver is the presenter given to the constructor, so each controller calls
                // back into the presenter that built it.
                OverlayAdPresenter.callShowNextAd((OverlayAdPresenter) receiver, ad, ads);
            }

            ShowNextAdFunction(OverlayAdPresenter presenter) {
                super(2, presenter);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(OverlayAdPresenter.class);
            }

            @Override
            public final String getName() {
                return "showNextAd";
            }

            @Override
            public final String getSignature() {
                return "showNextAd(Lio/presage/common/network/models/Ad;Ljava/util/List;)V";
            }
        }
        controller.setShowNextAdHandler(new ShowNextAdHandler(new ShowNextAdFunction(this)));
        return controller;
    }

    /**
     * Callbacks are unregistered first. Otherwise a later resume could re-attach a view whose
     * controller has been destroyed.
     */
    public final void close() {
        activityTracker.stopTracking();
        overlayView.detach();
        adController.destroy();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void show(Activity activity, int width, int height, List<Ad> list) {
        try {
            // An empty list throws here. The catch below turns that, like any other failure, into
            // close().
            Ad first = list.remove(0);
            // After the head is taken, separately launched ads are stripped from the rest. Only
            // the first ad can be launched that way.
            AdLists.removeMatchingAds(list);
            this.overlaySize.setWidth(Dimensions.toPixels(width));
            this.overlaySize.setHeight(Dimensions.toPixels(height));
            // Sizes arrive in the caller's units and are converted to pixels both for the stored
            // size and for this controller.
            this.adController.setSize(Dimensions.toPixels(width), Dimensions.toPixels(height));
            // Given [A (separate), B, C], A is launched on its own and B is handed over with [C]
            // queued. B is not attached now, but on the next non-SDK resume. If only A was given,
            // nothing is displayed.
            if (first.isLaunchedSeparately()) {
                this.adLauncher.launch(this.application, first, new ArrayList());
                if (!list.isEmpty()) {
                    display(list.remove(0), list, activity, false);
                    return;
                }
                return;
            }
            display(first, list, activity, true);
        } catch (Throwable th) {
            close();
        }
    }

    private final void showNextAd(Ad ad, List<Ad> ads) {
        // The host of the previous overlay. If it was hidden or collected, this is null and the
        // next ad is dropped.
        Activity activity = this.activityTracker.getOverlayActivity();
        if (activity != null) {
            // The old tracker's callbacks are unregistered before a fresh tracker, view and
            // controller take their place. This keeps the old callbacks from also reacting to
            // lifecycle events.
            this.activityTracker.stopTracking();
            this.activityTracker = new OverlayActivityTracker(this.application);
            this.overlayView = new OverlayView(this.application);
            this.overlayView.setContainsOverlayAd(true);
            this.adController = this.createAdController();
            this.adController.setSize(this.overlaySize.getWidth(), this.overlaySize.getHeight());
            this.display(ad, ads, activity, true);
        }
    }

    private final void display(Ad ad, List<Ad> ads, Activity activity, boolean showNow) {
        this.adController.setAds(ad, ads);
        // A fresh filter is built on each display from the host activity and the configured
        // placements and activity classes.
        this.activityTracker.setOverlayActivityFilter(OverlayFilterFactory.create(activity, this.placementIds, this.activities));
        if (showNow) {
            this.activityTracker.showOverlay(activity, this.overlayView, this.adController);
        }
        // Whatever callbacks the tracker held, including top-activity tracking from startTracking,
        // are dropped before the overlay callbacks go in, so only one set is active.
        this.activityTracker.stopTracking();
        this.activityTracker.registerOverlayCallbacks(this.overlayView, this.adController);
    }

    /**
     * Must run before show for showOverlay to target the most recently resumed activity rather
     * than the one passed in.
     */
    public final void startTracking() {
        activityTracker.trackTopActivity();
    }
}

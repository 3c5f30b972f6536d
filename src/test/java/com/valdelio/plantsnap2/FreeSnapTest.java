/*
 * Robolectric tests of the snap limit on the Snap screen. Snaps are counted through
 * PreferenceManager, and once two are counted, camera and gallery taps show a notice instead of
 * starting anything. The notice's free-snap button starts CustomAdsActivity for a result, and the
 * tests pass that result back to HomeActivity by hand to check whether the count drops and the
 * blocked action goes on. The subscribe path runs from the notice through a plan dialog into
 * BillingService and is judged by HomeActivity's SUBSCRIPTION_STATUS. Every helper idles the main
 * looper after its click, so posted dialogs and started intents are in place for the next
 * assertion.
 */
package com.valdelio.plantsnap2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingService;
import com.valdelio.plantsnap2.activity.CustomAdsActivity;
import com.valdelio.plantsnap2.activity.CustomCameraActivity;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.fragment.SnapFragment;
import com.valdelio.plantsnap2.purchaseUtils.SubscriptionUtil;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free-snap limit, the ad that credits a snap, and the subscription that lifts the limit. */
public class FreeSnapTest extends AppTest {

    /**
     * The Robolectric application, set in setUp, on which snap counts, preferences and permissions
     * are read and written.
     */
    private Application app;

    /**
     * BillingService is reset before each test, since the subscription test completes purchases on
     * it.
     */
    @Before
    public void setUp() {
        BillingService.reset();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that gallery taps in these tests are not held up by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Marks the welcome walkthrough as seen, so startHome lands on the home screen.
        PreferenceManager.putBoolean(app, PreferenceManager.initWelcome, true);
    }

    /**
     * With one counted snap the camera still starts. After a second snap, both camera and gallery
     * taps only raise the notice.
     */
    @Test
    public void limitStopsTheThirdSnap() {
        HomeActivity home = startHome();
        PreferenceManager.notifySnapCount(app, false);
        tap(home, R.id.ivCamIcon);
        assertStarted(home, CustomCameraActivity.class.getName());

        PreferenceManager.notifySnapCount(app, false);
        tap(home, R.id.ivCamIcon);
        assertNoticeShownAndNothingStarted(home);
        tap(home, R.id.btnGallery);
        assertNoticeShownAndNothingStarted(home);
    }

    /**
     * After two used snaps, the gallery is blocked. Free snap starts the ad with
     * REQUEST_CODE_CUSTOM_AD, the ad finishes on its own, and its result lowers the count from 2
     * to 1 and resumes the gallery pick as ACTION_GET_CONTENT.
     */
    @Test
    public void freeSnapAdCreditsASnapAndTheGalleryOpens() {
        HomeActivity home = startHome();
        useTwoSnaps();
        tap(home, R.id.btnGallery);
        assertNoticeShownAndNothingStarted(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFreeSnap).performClick();

        ShadowActivity.IntentForResult ad = nextStarted(home);
        assertEquals(CustomAdsActivity.class.getName(), ad.intent.getComponent().getClassName());
        assertEquals(Constant.REQUEST_CODE_CUSTOM_AD, ad.requestCode);
        Activity adScreen = Robolectric.buildActivity(CustomAdsActivity.class, ad.intent).setup().get();
        // Ten seconds of main-looper time lets the ad screen's delayed work run, and the test then
        // requires that it is finishing without being closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(adScreen.isFinishing());
        // Results are not passed from one activity to another here, so the ad screen's result code
        // and intent are handed back by handBack.
        handBack(home, ad.intent, adScreen);

        assertEquals(1, PreferenceManager.getSnapCount(app));
        assertEquals(Intent.ACTION_GET_CONTENT, nextStarted(home).intent.getAction());
    }

    /**
     * The ad is closed after two seconds. The default of true in getBooleanExtra makes the check
     * fail if the rewarded extra is missing, so it must be present and false.
     */
    @Test
    public void customAdClosedEarlyCreditsNothing() {
        HomeActivity home = startHome();
        useTwoSnaps();
        tap(home, R.id.ivCamIcon);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFreeSnap).performClick();
        Intent request = nextStarted(home).intent;
        Activity adScreen = Robolectric.buildActivity(CustomAdsActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        adScreen.findViewById(R.id.btnClose).performClick();
        assertTrue(adScreen.isFinishing());
        assertFalse(shadowOf(adScreen).getResultIntent().getBooleanExtra("rewarded", true));
        handBack(home, request, adScreen);

        // The count stays at 2 and nothing is started, so the camera tap that was blocked is not
        // carried out.
        assertEquals(2, PreferenceManager.getSnapCount(app));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    /**
     * The monthly flow ends with no purchase. The yearly purchase is completed in BillingService
     * before its plan is chosen.
     */
    @Test
    public void subscriptionLiftsTheLimitOnlyWhenPaid() throws Exception {
        String userId = signIn("fern@example.com");
        HomeActivity home = startHome();
        // Waits until the Snap fragment's recent-snaps list has an adapter before tapping its
        // buttons.
        waitFor(() -> snapFragment(home).binding.snapRecyclerView.getAdapter() != null);
        useTwoSnaps();

        // Monthly, unpaid: the purchase flow ends without a purchase and the limit stays.
        subscribe(home, R.id.btnForMonth);
        assertNotEquals(SubscriptionUtil.Status.SUBSCRIBED, home.SUBSCRIPTION_STATUS);
        tap(home, R.id.ivCamIcon);
        assertNoticeShownAndNothingStarted(home);

        // Yearly, paid by the store: SUBSCRIBED, and the blocked camera tap goes on.
        BillingService.completePurchase("yearly_sub");
        subscribe(home, R.id.btnForYear);
        assertEquals(SubscriptionUtil.Status.SUBSCRIBED, home.SUBSCRIPTION_STATUS);
        assertEquals("Subscription Success", ShadowToast.getTextOfLatestToast());
        assertStarted(home, CustomCameraActivity.class.getName());

        // The monthly request went to the store for "monthly_sub", with the user id as payload.
        BillingService.completePurchase("monthly_sub");
        JSONObject monthly = new JSONObject(BillingService.getPurchase("monthly_sub"));
        assertEquals(userId, monthly.getString("developerPayload"));
    }

    /** Camera tap past the limit, then Subscribe in the notice and the given plan button. */
    private void subscribe(HomeActivity home, int planButton) {
        tap(home, R.id.ivCamIcon);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubscribe).performClick();
        // The plan dialog is now the latest dialog, in place of the notice.
        Dialog types = ShadowDialog.getLatestDialog();
        assertTrue(types.isShowing());
        types.findViewById(planButton).performClick();
        // Idles so that the billing result, the toast and any resumed camera start are recorded
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two counted snaps, which the tests take as reaching the limit.
     */
    private void useTwoSnaps() {
        PreferenceManager.notifySnapCount(app, false);
        PreferenceManager.notifySnapCount(app, false);
    }

    private static SnapFragment snapFragment(HomeActivity home) {
        // The fragment in home_container, cast without a check, so it is used only while Snap is
        // on screen.
        return (SnapFragment) FragmentHelper.getFragment(home, R.id.home_container);
    }

    private static void tap(HomeActivity home, int id) {
        // Clicks a view inside the Snap fragment, then idles so the dialog or start it posts is
        // there to check.
        snapFragment(home).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void handBack(HomeActivity home, Intent request, Activity adScreen) {
        // Delivers the ad screen's result code and intent to HomeActivity as the answer to
        // request, then idles so any start that follows is recorded.
        shadowOf(home).receiveResult(request, shadowOf(adScreen).getResultCode(), shadowOf(adScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowActivity.IntentForResult nextStarted(HomeActivity home) {
        // getNextStartedActivityForResult removes the entry it returns, so each call sees the next
        // start after the last one read.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("nothing was started", started);
        return started;
    }

    private static void assertStarted(HomeActivity home, String className) {
        assertEquals(className, nextStarted(home).intent.getComponent().getClassName());
    }

    private static void assertNoticeShownAndNothingStarted(HomeActivity home) {
        // The latest dialog must be a showing notice with a free-snap button, and nothing may be
        // started.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue("no subscription notice", notice != null && notice.isShowing());
        assertNotNull(notice.findViewById(R.id.btnFreeSnap));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        // Dismissed, so a later check fails if the next tap does not show a fresh notice.
        notice.dismiss();
    }
}

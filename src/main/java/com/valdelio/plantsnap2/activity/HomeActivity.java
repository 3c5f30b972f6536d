/*
 * Runs the main screen: a navigation drawer whose entries swap fragments in home_container, plus
 * the subscription and rewarded-ad flows that fragments ask for through the Events interfaces.
 * onCreate builds the drawer from titleArray and adds either the snap screen or the collection
 * screen. It then starts crash reporting, billing setup and the first rewarded-ad load. A fragment
 * that asks for an ad or a subscription is stored as adSubscriptionResponseListener. Its answer
 * comes later from the rewarded-ad callbacks, the custom ad activity result or the purchase
 * callbacks. Billing setup finishes asynchronously in onIabSetupFinished, which queries the
 * inventory and sets SUBSCRIPTION_STATUS.
 */
package com.valdelio.plantsnap2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.chartboost.sdk.Chartboost;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.adapter.NavigationMenuAdapter;
import com.valdelio.plantsnap2.databinding.ActivityHomeBinding;
import com.valdelio.plantsnap2.fragment.AboutFragment;
import com.valdelio.plantsnap2.fragment.CategorizedDialogFragment;
import com.valdelio.plantsnap2.fragment.DemoVideoDialogFragment;
import com.valdelio.plantsnap2.fragment.ExploreFragment;
import com.valdelio.plantsnap2.fragment.MyFeedFragment;
import com.valdelio.plantsnap2.fragment.ProfileFragment;
import com.valdelio.plantsnap2.fragment.SnapFragment;
import com.valdelio.plantsnap2.fragment.TrendingFragment;
import com.valdelio.plantsnap2.fragment.WalkthroughDialogFragment;
import com.valdelio.plantsnap2.purchaseUtils.IabHelper;
import com.valdelio.plantsnap2.purchaseUtils.IabResult;
import com.valdelio.plantsnap2.purchaseUtils.Inventory;
import com.valdelio.plantsnap2.purchaseUtils.Purchase;
import com.valdelio.plantsnap2.purchaseUtils.SkuDetails;
import com.valdelio.plantsnap2.purchaseUtils.SubscriptionUtil;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.PreferenceManager;
import com.valdelio.plantsnap2.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, SubscriptionUtil.SubscriptionFinishedListener, IabHelper.OnIabSetupFinishedListener, RewardedVideoAdListener, Events.IAdSubscriptionRequestListener, Events.TitleChangeListner {

    /**
     * Set in onCreate and used only by logout to sign the user out.
     */
    FirebaseAuth auth;
    /**
     * onItemClick and onBackPressed pick screens by these strings, and index 1 ("Snap") is the
     * default screen. Logout must stay last, because onCreate removes the last entry for
     * logged-out users and onActivityResult appends "Logout" again after a login.
     */
    private List<String> titleArray = new ArrayList<>(Arrays.asList("Explore", "Snap", "Edit Profile", "My Collection", "Trending", "About", "Logout"));
    private NavigationMenuAdapter menuAdapter;
    private ActivityHomeBinding binding;
    private SubscriptionUtil subscriptionUtil;
    /**
     * Matched to titleArray by index, so the order of the two arrays must agree.
     */
    private Integer[] iconResArray = {R.drawable.ic_search, R.drawable.ic_snap, R.drawable.ic_profile, R.drawable.ic_feed, R.drawable.ic_trending, R.drawable.ic_about_us, R.drawable.ic_logout};
    /**
     * Both SKU ids are queried in getSubscriptionDetails; requestSubscribe picks one of them.
     */
    private String MONTHLY_SUBS_ID = "monthly_sub";
    private String YEARLY_SUBS_ID = "yearly_sub";
    private String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    /**
     * NULL until the inventory query in getSubscriptionDetails finishes, then SUBSCRIBED or
     * NOT_SUBSCRIBED; a successful purchase also sets SUBSCRIBED.
     */
    public SubscriptionUtil.Status SUBSCRIPTION_STATUS = SubscriptionUtil.Status.NULL;
    /**
     * The fragment that last called showAd or requestSubscribe. Each request replaces it, so only
     * the latest requester gets onAdResult or subscriptionResult.
     */
    private Events.IAdSubscriptionResponseListener adSubscriptionResponseListener;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by onRewarded, then reported and cleared when the video closes or a custom ad completes.
     */
    private boolean hasRewardPoint = false;
    /**
     * Set when a rewarded load fails; openAD clears it and retries the load on the next ad
     * request.
     */
    private boolean isAdLoadFailed = false;
    private boolean isLoginRequestForSubscription = false;
    /**
     * Assigned only when a SnapFragment is created here; showToolTip, openImgCropper and
     * refreshRecentSnap forward to it.
     */
    SnapFragment snapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        setSupportActionBar(binding.toolbar);
        auth = FirebaseAuth.getInstance();

        // The toggle is only synced and is not registered as a drawer listener; opening the drawer
        // is handled in onOptionsItemSelected.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open_drawer, R.string.close_drawer);
        toggle.syncState();

        if (!Utility.hasUserLoggedIn(this)) {
            // Remove Logout item from List, when user isn't logged-in.
            titleArray.remove(titleArray.size() - 1);
        }

        menuAdapter = new NavigationMenuAdapter(this, titleArray, iconResArray);
        binding.navigationList.setAdapter(menuAdapter);
        binding.navigationList.setOnItemClickListener(this);

        // The default position 1 is Snap. A "MyCollection" extra opens the collection screen
        // instead, and indexOf gives 3, which then sets the toolbar title and the highlighted
        // drawer row.
        Bundle bundle = getIntent().getExtras();
        int position = 1;
        if (bundle != null && bundle.containsKey("MyCollection")) {
            position = titleArray.indexOf("My Collection");
            Fragment fragment = new MyFeedFragment();
            FragmentHelper.addFragment(this, R.id.home_container, fragment, false);
        } else {
            snapFragment = new SnapFragment();
            FragmentHelper.addFragment(this, R.id.home_container, snapFragment, false);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_drawer);
        }
        getSupportActionBar().setTitle(titleArray.get(position));
        menuAdapter.setSelectedPosition(position);
        menuAdapter.notifyDataSetChanged();

        // The walkthrough appears while the initWelcome preference is false, and only if
        // FragmentHelper finds no fragment in the drawerLayout container.
        if (!PreferenceManager.getBoolean(this, PreferenceManager.initWelcome)) {
            if (FragmentHelper.getFragment(this, R.id.drawerLayout) == null) {
                WalkthroughDialogFragment dialogFragment = new WalkthroughDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "Walkthrough");
            }
        }

        checkForCrashes();

        // Billing setup reports back through onIabSetupFinished, which this activity implements.
        subscriptionUtil = new SubscriptionUtil(this);

        // The listener is set before loadAD so that the callbacks of the first load reach this
        // activity.
        MobileAds.initialize(this, ADMOB_APP_ID);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadAD();
    }


    /**
     * Show Welcome Instruction (walkthrough video)
     */
    public void showWelcomeInstruction() {
        // Added over the whole drawerLayout container. While it is there, onBackPressed skips all
        // of its own handling.
        DemoVideoDialogFragment demoVideoDialogFragment = new DemoVideoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("video", true);
        bundle.putString("video_id", "-zPM3nYW4rQ");
        bundle.putBoolean("tooltip", true);

        demoVideoDialogFragment.setArguments(bundle);
        FragmentHelper.addFragment(this, R.id.drawerLayout, demoVideoDialogFragment, true);

    }

    public void showToolTip() {
        // Forwards to the current snap screen.
        snapFragment.showToolTip();
    }

    /**
     * Navigation Drawer Click, Tap Event
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The drawer closes and the row is highlighted before the switch. The switch matches on
        // the title rather than on the position, because the list contents depend on the login
        // state.
        binding.drawerLayout.closeDrawer(Gravity.START, true);
        menuAdapter.setSelectedPosition(position);
        menuAdapter.notifyDataSetChanged();
        Fragment fragment = null;

        switch (titleArray.get(position)) {
            case "Explore":
                fragment = new ExploreFragment();
                break;
            case "Snap":
                // A fresh SnapFragment is also stored in snapFragment, so later forwards reach the
                // visible instance.
                fragment = snapFragment = new SnapFragment();
                break;
            case "Edit Profile":
                // Edit Profile and My Collection need a login. Logged-out users get the login
                // dialog, and the method returns before the title or the fragment changes.
                if (Utility.hasUserLoggedIn(this)) {
                    fragment = new ProfileFragment();
                    break;
                }
                Utility.showLoginDialog(this);
                return;
            case "My Collection":
                if (Utility.hasUserLoggedIn(this)) {
                    fragment = new MyFeedFragment();
                    break;
                }
                Utility.showLoginDialog(this);
                return;
            case "Trending":
                fragment = new TrendingFragment();
                break;
            case "About":
                fragment = new AboutFragment();
                break;
            case "Logout":
                logout();
                return;
        }
        // Reached only by entries that produced a fragment. Logout and the login-gated cases
        // return earlier.
        binding.toolbar.setTitle(titleArray.get(position));
        FragmentHelper.replaceFragment(this, R.id.home_container, fragment);
    }

    public void openImgCropper() {
        snapFragment.openImgCropper();
    }

    /**
     * Logout Menu Item. on Drawer
     */
    private void logout() {
        // Keep the preferences that should survive logout
        boolean initWelcome = PreferenceManager.getBoolean(this, PreferenceManager.initWelcome);
        boolean initLaunch = PreferenceManager.getBoolean(this, PreferenceManager.initLaunch);
        boolean snapView = PreferenceManager.getBoolean(this, PreferenceManager.SnapView);
        boolean snapTaken = PreferenceManager.getBoolean(this, PreferenceManager.SNAP_TAKEN);
        int freeSnapCount = PreferenceManager.getSnapCount(this);

        // clearData wipes every preference. The values read above are written back, so the
        // onboarding flags and the free snap count survive a logout.
        PreferenceManager.clearData(this);

        // Restore the kept preferences
        PreferenceManager.putBoolean(this, PreferenceManager.initWelcome, initWelcome);
        PreferenceManager.putBoolean(this, PreferenceManager.initLaunch, initLaunch);
        PreferenceManager.putBoolean(this, PreferenceManager.SnapView, snapView);
        PreferenceManager.putBoolean(this, PreferenceManager.SNAP_TAKEN, snapTaken);
        PreferenceManager.putInt(this, PreferenceManager.FREE_SNAP_COUNT, freeSnapCount);

        // Written after clearData, because the clear would otherwise erase it.
        PreferenceManager.putBoolean(this, PreferenceManager.HAS_LOGGED_OUT, true);
        auth.signOut();
        Utility.trackEvent(this, "Tap Logout");
        // finish() removes this screen, so Back from the login screen does not return to a
        // signed-out home.
        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
        finish();
    }

    private void checkForCrashes() {
        CrashManager.register(this);
    }

    private void unregisterManagers() {
        UpdateManager.unregister();
    }

    /**
     * On Back key Tapped
     */
    @Override
    public void onBackPressed() {
        if (!Chartboost.onBackPressed()) {
            // Back press was not consumed by Chartboost.

            if (FragmentHelper.getFragment(this, R.id.drawerLayout) == null) {
                // Order of checks: an open drawer closes first, then a non-empty back stack pops,
                // then a root screen other than Snap is swapped back to a new SnapFragment, and
                // only the Snap root asks whether to exit.
                if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
                    binding.drawerLayout.closeDrawers();
                } else if (FragmentHelper.getStackCount(this) != 0) {
                    super.onBackPressed();
                } else if (!(FragmentHelper.getFragment(this, R.id.home_container) instanceof SnapFragment)) {
                    // When Back Clicked, & not on SnapFragment, then open it.
                    menuAdapter.setSelectedPosition(1);
                    menuAdapter.notifyDataSetChanged();
                    FragmentHelper.replaceFragment(HomeActivity.this, R.id.home_container, snapFragment = new SnapFragment());
                } else {
                    // Exit happens only through the positive button; Cancel just dismisses the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Are you sure, you want to exit?");
                    builder.setNegativeButton("Cancel", null);
                    builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        // On success the SKUs and purchases are queried. On failure the helper is disposed and
        // SUBSCRIPTION_STATUS stays NULL.
        if (subscriptionUtil != null) {
            if (!result.isFailure()) {
                Log.d("SubscriptionUtil", "onIabSetupFinished:");
                getSubscriptionDetails();
            } else {
                Log.d("SubscriptionUtil", "Problem setting up In-app Billing: " + result);
                subscriptionUtil.dispose();
            }
        }
    }


    /**
     * Starts the subscription purchase flow.
     *
     * @param skuId SKU id of the subscription.
     */
    public void showSubscriptionDialog(String skuId) {
        // The stored user id goes with the SKU into the purchase flow; the result arrives in
        // onSubscriptionSuccess or onSubscriptionError.
        String userID = PreferenceManager.getString(this, PreferenceManager.UserId);
        subscriptionUtil.initSubscriptionWithExtras(skuId, this, userID);
    }

    @Override
    public void onSubscriptionSuccess(IabResult result, Purchase info) {
        Log.d("SUBSCRIPTION", "onSubscriptionSuccess: "
                + "payload: " + info.getDeveloperPayload()
                + ", orderID: " + info.getOrderId()
                + ", " + info.getItemType()
                + ", " + info.getOriginalJson());

        // The status is updated locally without a new inventory query, and then the requesting
        // fragment is told that the purchase succeeded.
        SUBSCRIPTION_STATUS = SubscriptionUtil.Status.SUBSCRIBED;
        Utility.showToast(this, "Subscription Success");
        adSubscriptionResponseListener.subscriptionResult(true);

    }

    @Override
    public void onSubscriptionError() {
        Log.d("SUBSCRIPTION", "onSubscriptionError: ");
        Utility.showToast(this, "Subscription Error");
        adSubscriptionResponseListener.subscriptionResult(false);
    }

    /**
     * Queries the subscription SKUs and the current subscription status.
     */
    private void getSubscriptionDetails() {
        // Declared final so the inventory callback below can read it.
        final ArrayList<String> skuIdList = new ArrayList<>();
        skuIdList.add(MONTHLY_SUBS_ID);
        skuIdList.add(YEARLY_SUBS_ID);

        subscriptionUtil.getSkuDetailsList(skuIdList, new SubscriptionUtil.SubscriptionInventoryListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                if (result.isFailure()) {
                    // Handle failure
                    Log.d("SubscriptionUtil", "Problem querying inventory: " + result);
                    subscriptionUtil.dispose();
                } else {
                    ArrayList<SkuDetails> allAvailableSubs = new ArrayList<>();
                    for (String skuId : skuIdList) {
                        SkuDetails skuDetails = inv.getSkuDetails(skuId);
                        // Keeps only details whose SKU matches the requested id; the list is used
                        // only for the logged count.
                        if (skuDetails != null && skuDetails.getSku().equals(skuId)) {
                            allAvailableSubs.add(skuDetails);
                        }
                    }

                    Log.d("TAG", "onQueryInventoryFinished: Total Available Subscription: " + allAvailableSubs.size());

                    Purchase monthly_subs = inv.getPurchase(MONTHLY_SUBS_ID);
                    Purchase yearly_subs = inv.getPurchase(YEARLY_SUBS_ID);

                    // An active purchase of either plan counts as subscribed. For example, a
                    // yearly purchase with no monthly one gives SUBSCRIBED.
                    boolean isSubscribed = (monthly_subs != null && verifyDeveloperPayload(monthly_subs)) || (yearly_subs != null && verifyDeveloperPayload(yearly_subs));
                    SUBSCRIPTION_STATUS = isSubscribed ? SubscriptionUtil.Status.SUBSCRIBED : SubscriptionUtil.Status.NOT_SUBSCRIBED;
                    Log.d("SUBSCRIPTION", "onQueryInventoryFinished: Subscription:  " + isSubscribed);
                }
            }
        });
    }

    private boolean verifyDeveloperPayload(Purchase premiumPurchase) {
        //TODO Verify Payload, if its necessary
        return true;
    }

    @Override
    protected void onResume() {
        // The rewarded ad is resumed before super.onResume and paused before super.onPause, so the
        // two calls mirror each other.
        mRewardedVideoAd.resume(this);
        super.onResume();
        Chartboost.onResume(this);
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        // The rewarded ad, Chartboost, the update manager and the billing helper are all released
        // here. The helper may already have been disposed after a setup or query failure.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        Chartboost.onDestroy(this);
        unregisterManagers();
        if (subscriptionUtil != null) {
            subscriptionUtil.dispose();
        }
    }

    private void loadAD() {
        String adsID = "ca-app-pub-0000000000000000/0000000000";
        // Skips the request when an ad is already cached, so repeated calls don't discard a ready
        // ad.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(adsID, new AdRequest.Builder().build());
        }
    }

    public void openAD() {
        // With no ad ready, a failed earlier load is retried, and the custom ad activity is shown
        // at once so the user still gets an ad.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            if (isAdLoadFailed) {
                isAdLoadFailed = false;
                loadAD();
            }
            launchCustomAd();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d("TAG", "onRewardedVideoAdLoaded: ");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("TAG", "onRewardedVideoAdOpened: ");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("TAG", "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("TAG", "onRewardedVideoAdClosed: ");
        // Reloads right away so the next request can find an ad ready. The reward flag goes to the
        // listener before it is reset for the next video.
        loadAD(); // Immediately Load Rewarded AD
        if (adSubscriptionResponseListener != null) {
            adSubscriptionResponseListener.onAdResult(hasRewardPoint);
        }
        hasRewardPoint = false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Arrives before onRewardedVideoAdClosed, which is why the flag is only read there.
        hasRewardPoint = true;
        PreferenceManager.notifySnapCount(this, true);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("TAG", "onRewardedVideoAdLeftApplication: ");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        isAdLoadFailed = true;
        Log.d("TAG", "onRewardedVideoAdFailedToLoad: " + errorCode);
        Utility.showToast(this, "Failed to load an Ad.");
    }

    @Override
    public void showAd(Fragment targetFragment) {
        // The cast throws ClassCastException unless the fragment implements
        // IAdSubscriptionResponseListener.
        adSubscriptionResponseListener = (Events.IAdSubscriptionResponseListener) targetFragment;
        openAD();
    }

    @Override
    public void requestSubscribe(Fragment targetFragment, int subsID) {
        // Same cast rule as showAd. The listener is stored before the purchase flow starts, so the
        // callbacks can reach it.
        adSubscriptionResponseListener = (Events.IAdSubscriptionResponseListener) targetFragment;
        // 0 selects the monthly subscription, anything else the yearly one
        showSubscriptionDialog((subsID == 0) ? MONTHLY_SUBS_ID : YEARLY_SUBS_ID);
    }

    public void refreshRecentSnap() {
        snapFragment.getRecentSnaps();
    }

    @Override
    public void onTitleChanged(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            // At the root, the up button shows the drawer icon; otherwise it shows a back arrow,
            // matching what onOptionsItemSelected does with the same stack count.
            if (FragmentHelper.getStackCount(this) == 0)
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_drawer);
            else
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
    }

    /**
     * Toolbar actions
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // At the root the home button opens the drawer; with fragments on the back stack it acts
        // as Back.
        if (item.getItemId() == android.R.id.home) {
            handled = true;
            if (FragmentHelper.getStackCount(this) == 0)
                binding.drawerLayout.openDrawer(Gravity.START);
            else
                onBackPressed();
        } else
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees every result first. A purchase result it handles goes no
        // further.
        if (!subscriptionUtil.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);

            Fragment fragment = FragmentHelper.getFragment(this, R.id.home_container);

            if (requestCode == Constant.LOGIN_REQUEST && resultCode == RESULT_OK) {
                // Appended at the end, so Logout returns to its usual last place, index 6.
                if (!titleArray.contains("Logout"))
                    titleArray.add("Logout");
                menuAdapter.notifyDataSetChanged();

                // The snap screen is rebuilt so it reflects the logged-in user. A
                // CategorizedDialogFragment gets the login result passed on instead.
                if (fragment instanceof SnapFragment) { // Reload the snap screen after login.
                    menuAdapter.setSelectedPosition(1);
                    FragmentHelper.replaceFragment(HomeActivity.this, R.id.home_container, snapFragment = new SnapFragment());
                } else if (fragment instanceof CategorizedDialogFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == Constant.REQUEST_CODE_CUSTOM_AD) {
                // The "rewarded" extra defaults to false when the custom ad activity does not set
                // it.
                boolean isRewarded = data.getBooleanExtra("rewarded", false);
                onCustomAdCompleted(isRewarded);
            }
        }
    }

    public boolean isLoginRequestForSubscription() {
        return isLoginRequestForSubscription;
    }

    public void setLoginRequestForSubscription(boolean loginRequestForSubscription) {
        isLoginRequestForSubscription = loginRequestForSubscription;
    }

    private void launchCustomAd() {
        startActivityForResult(new Intent(this, CustomAdsActivity.class), Constant.REQUEST_CODE_CUSTOM_AD);
    }

    /**
     * Does the same follow-up as a closed rewarded video: it records a reward, reloads the
     * rewarded ad, notifies the requester and clears hasRewardPoint.
     */
    public void onCustomAdCompleted(boolean isRewarded) {
        if (isRewarded) PreferenceManager.notifySnapCount(this, true);
        loadAD();
        if (adSubscriptionResponseListener != null) {
            adSubscriptionResponseListener.onAdResult(isRewarded);
        }
        hasRewardPoint = false;
    }
}

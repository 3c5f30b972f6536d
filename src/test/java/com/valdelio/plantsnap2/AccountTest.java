/*
 * Drives the account flows through real activities built by Robolectric, against the server that
 * AppTest starts before each test. Most tests first sign up through LoginActivity's sign-up form,
 * or reach Login from a gate dialog, then check the effects in three places: PreferenceManager
 * values, the FirebaseAuth current user, and which activity or fragment came next. The helpers
 * share one pattern: set text fields directly, click a button, then idle the main looper, or use
 * waitFor when the reply arrives from network threads, before reading the latest dialog or toast.
 * Gate logins are handed back to HomeActivity with receiveResult, because Robolectric records
 * started activities but never launches them.
 */
package com.valdelio.plantsnap2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.activity.LoginActivity;
import com.valdelio.plantsnap2.fragment.CategorizedDialogFragment;
import com.valdelio.plantsnap2.fragment.ProfileFragment;
import com.valdelio.plantsnap2.fragment.SnapFragment;
import com.valdelio.plantsnap2.model.MyFeedModel;
import com.valdelio.plantsnap2.model.NewUploadResponse;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account screens: logging in from the gates, logging out, and the profile screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

    /**
     * Used both for sign-up and for later sign-ins, so that changePassword and deleteAccount can
     * retry the same account.
     */
    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "secret1";
    /**
     * Flags the logout test sets to true beforehand and expects to still be true afterwards, while
     * the user id is expected to be cleared.
     */
    private static final String[] KEPT = {PreferenceManager.initWelcome, PreferenceManager.initLaunch,
            PreferenceManager.SnapView, PreferenceManager.SNAP_TAKEN};

    /**
     * Taken when the instance is built; JUnit builds a new instance for each test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // log out
    @Test
    public void logoutKeepsFirstRunFlagsAndOpensLogin() {
        // Signing up first gives logout a signed-in user and a stored user id to clear; with no
        // caller, a successful sign-up starts HomeActivity, as loginRules checks.
        signUp(openLogin(null), "Ann Lee", EMAIL, PASSWORD);
        for (String kept : KEPT) {
            PreferenceManager.putBoolean(app, kept, true);
        }
        // A free snap count of 1 shows that logout also keeps the counter, read back through
        // getSnapCount.
        PreferenceManager.putInt(app, PreferenceManager.FREE_SNAP_COUNT, 1);
        HomeActivity home = startHome();

        // tapDrawer matches the row by its exact title and idles the looper, so the logout effects
        // can be read at once.
        tapDrawer(home, "Logout");

        for (String kept : KEPT) {
            assertTrue(kept, PreferenceManager.getBoolean(app, kept));
        }
        assertEquals(1, PreferenceManager.getSnapCount(app));
        assertEquals("", PreferenceManager.getString(app, PreferenceManager.UserId));
        assertTrue(PreferenceManager.getBoolean(app, PreferenceManager.HAS_LOGGED_OUT));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // assertStarted takes the next started intent from the queue, so HomeActivity is expected
        // to have started LoginActivity first.
        assertStarted(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    // log in from a gate: the accept on the Results screen
    @Test
    public void acceptWhileLoggedOutGoesOnAfterLogin() throws Exception {
        // The permission and a last known GPS fix are prepared before HomeActivity starts, so the
        // accept path runs with a location available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5);
        here.setLongitude(13.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        HomeActivity home = startHome();
        // The upload goes straight through the API; its image id and URL open the Results screen
        // and are later compared with the feed.
        NewUploadResponse.Results upload = upload();
        openResults(home, upload.image_id, upload.aws_url);
        // The accept button is polled for rather than read at once, since the screen can fill in
        // after replies arrive on other threads.
        waitFor(() -> home.findViewById(R.id.btnAccept) != null);

        // Tapping accept while logged out shows the gate dialog whose login button
        // loginThroughGate taps.
        home.findViewById(R.id.btnAccept).performClick();
        loginThroughGate(home);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Accept has finished once the Results fragment has left the container; only then is the
        // feed read.
        waitFor(() -> !(FragmentHelper.getFragment(home, R.id.home_container) instanceof CategorizedDialogFragment));
        // Read synchronously with execute; exactly one entry with the uploaded URL shows the snap
        // was logged once for the new user.
        List<MyFeedModel> feed = ServiceGenerator.createService(APIService.class).myFeeds(uid).execute().body();
        assertEquals(1, feed.size());
        assertEquals(upload.aws_url, feed.get(0).aws_url);
    }

    // log in from a gate: the subscription
    @Test
    public void subscribeWhileLoggedOutOpensPlansAfterLogin() {
        // With a free snap count of 2, the camera tap shows a dialog with a subscribe button,
        // which the next line presses.
        PreferenceManager.putInt(app, PreferenceManager.FREE_SNAP_COUNT, 2);
        HomeActivity home = startHome();
        // The fragment shown before is kept so the test can prove that a new SnapFragment replaced
        // it after login.
        Fragment before = FragmentHelper.getFragment(home, R.id.home_container);
        home.findViewById(R.id.ivCamIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubscribe).performClick();

        loginThroughGate(home);

        Fragment snap = FragmentHelper.getFragment(home, R.id.home_container);
        assertTrue(snap instanceof SnapFragment);
        assertNotSame(before, snap);
        Dialog plans = ShadowDialog.getLatestDialog();
        assertTrue(plans.isShowing());
        // btnForYear identifies the latest dialog as the plans dialog rather than the earlier
        // gate.
        assertNotNull(plans.findViewById(R.id.btnForYear));
    }

    // edit profile name and e-mail
    @Test
    public void editNameAndEmail() {
        // openProfile signs up with a two-word name, whose first word fills the first-name field.
        HomeActivity home = openProfile();
        TextView first = home.findViewById(R.id.etFirstName);
        assertEquals("Ann", first.getText().toString());
        // A single space must count as empty, so the input is checked after trimming and the
        // fields_empty toast appears.
        first.setText(" ");
        home.findViewById(R.id.btnUpdate).performClick();
        assertEquals(app.getString(R.string.fields_empty), ShadowToast.getTextOfLatestToast());

        first.setText("Anna");
        type(home, R.id.etEmail, "anna@example.com");
        home.findViewById(R.id.btnUpdate).performClick();
        // The update finishes asynchronously; the success alert is the sign that the user and
        // preferences are written.
        waitFor(() -> app.getString(R.string.update_success).equals(alertText()));

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The display name joins the new first name with the last name that was not edited.
        assertEquals("Anna Lee", user.getDisplayName());
        assertEquals("anna@example.com", user.getEmail());
        assertEquals("Anna Lee", PreferenceManager.getString(app, PreferenceManager.UserName));
        // Reopening Edit Profile refills the fields, which shows the new e-mail was stored and not
        // only typed.
        tapDrawer(home, "Edit Profile");
        assertEquals("anna@example.com", ((TextView) home.findViewById(R.id.etEmail)).getText().toString());
    }

    // change the profile picture
    @Test
    public void changePictureFromGallery() throws Exception {
        // Granted before the picture is tapped, so the gallery choice starts the picker without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = openProfile();
        home.findViewById(R.id.ivProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
        // The image only has to exist when the result is handed back, so it can be written after
        // the click.
        File image = writeImage(new File(app.getCacheDir(), "leaf.jpg"), Color.rgb(40, 140, 50));

        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("image/*", gallery.intent.getType());
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> app.getString(R.string.update_success).equals(alertText()));

        // The stored URL points at a local file whose bytes match the picked image exactly, so the
        // picture is kept unchanged.
        String url = PreferenceManager.getString(app, PreferenceManager.ProfilePicUrl);
        File kept = new File(Uri.parse(url).getPath());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(kept.toPath()));
        assertEquals(url, FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl().toString());
    }

    // change the password
    @Test
    public void changePassword() {
        HomeActivity home = openProfile();
        // The profile fragment is kept because the password dialog is its child fragment, found by
        // the reset_password tag.
        Fragment profile = FragmentHelper.getFragment(home, R.id.home_container);
        home.findViewById(R.id.btnChangePwd).performClick();
        // Idling runs the pending dialog commit; without it the tag lookup returns null.
        shadowOf(home.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) profile.getChildFragmentManager()
                .findFragmentByTag(app.getString(R.string.reset_password));

        // The same dialog is reused for each attempt: empty, mismatched, too short, then valid,
        // each answered by the latest alert text; only the last one dismisses it.
        assertEquals(app.getString(R.string.fields_empty), typePasswords(dialog, "", ""));
        assertEquals(app.getString(R.string.password_missmatch), typePasswords(dialog, "newpass1", "newpass2"));
        assertEquals(app.getString(R.string.minimum_password), typePasswords(dialog, "abc", "abc"));
        assertEquals(app.getString(R.string.password_update_success), typePasswords(dialog, "newpass1", "newpass1"));
        assertFalse(dialog.isAdded());

        // Signing out and back in with the new password proves the change; a failed sign-in would
        // leave the screen open.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = openLogin(null);
        signIn(login, EMAIL, "newpass1");
        assertTrue(login.isFinishing());
    }

    // password reset mail
    @Test
    public void resetMail() {
        HomeActivity home = openProfile();
        home.findViewById(R.id.btnFgtPwd).performClick();
        // Only the email_sent alert is checked, once the asynchronous request has replied.
        waitFor(() -> app.getString(R.string.email_sent).equals(alertText()));
    }

    // delete the account
    @Test
    public void deleteAccount() {
        HomeActivity home = openProfile();
        // The count is set after sign-up so the test shows that deleting the account keeps the
        // free snap counter.
        PreferenceManager.putInt(app, PreferenceManager.FREE_SNAP_COUNT, 2);
        // The positive button of the confirmation alert is what carries out the deletion.
        home.findViewById(R.id.deleteAcnt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion replies asynchronously; home finishing marks its end.
        waitFor(home::isFinishing);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertStarted(home, LoginActivity.class);
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PASSWORD).isSuccessful());
        assertEquals(2, PreferenceManager.getSnapCount(app));
    }

    // LoginActivity: failures stay on the screen; success returns to the gate or opens home
    @Test
    public void loginRules() {
        LoginActivity login = openLogin(null);
        // An unknown e-mail must raise an alert and leave the Login screen open.
        signIn(login, "nobody@example.com", PASSWORD);
        assertNotNull(alertText());
        assertFalse(login.isFinishing());

        // The same screen is reused for sign-up; with no calling activity, success starts
        // HomeActivity.
        signUp(login, "Ann Lee", EMAIL, PASSWORD);
        assertStarted(login, HomeActivity.class);
        // Signing out makes the next sign-in a fresh login rather than a session that already
        // exists.
        FirebaseAuth.getInstance().signOut();

        HomeActivity home = startHome();
        // With home as the caller, success has to end in RESULT_OK and finish without starting any
        // activity.
        login = openLogin(home);
        signIn(login, EMAIL, PASSWORD);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    /** Taps the login gate's button, signs up on the Login screen it opens, and hands the result back. */
    private void loginThroughGate(HomeActivity home) {
        // The gate dialog is the latest one shown; its login button starts Login for a result with
        // LOGIN_REQUEST.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Constant.LOGIN_REQUEST, started.requestCode);
        // Robolectric never launches the recorded intent, so the Login screen is built here with
        // home as its caller.
        LoginActivity login = openLogin(home);
        signUp(login, "Ann Lee", EMAIL, PASSWORD);
        assertTrue(login.isFinishing());
        // Login's result code is passed back with no data, as the real path would; idling then
        // lets home act on it.
        shadowOf(home).receiveResult(started.intent, shadowOf(login).getResultCode(), null);
        shadowOf(home.getMainLooper()).idle();
    }

    /** Starts the Login screen, from the caller for a result, or plainly (after logout). */
    private LoginActivity openLogin(Activity caller) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class));
        // The calling activity is set before setup, because the screen reads it while it is being
        // created and resumed.
        if (caller != null) {
            shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        }
        return controller.setup().get();
    }

    private static void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnSignIn).performClick();
        // Only the main looper is idled, so callers read the outcome right after without waiting
        // for other threads.
        shadowOf(login.getMainLooper()).idle();
    }

    private static void signUp(LoginActivity login, String name, String email, String password) {
        // The link switches the form to sign-up before its name and confirmation fields are
        // filled; confirmation repeats the password.
        login.findViewById(R.id.tvGoSignUp).performClick();
        type(login, R.id.etName, name);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        type(login, R.id.etConfirmPassword, password);
        login.findViewById(R.id.btnSignUp).performClick();
        shadowOf(login.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** Signs up as a user would after a logout, then opens Edit Profile from the drawer. */
    private HomeActivity openProfile() {
        // With no caller, sign-up leaves a signed-in user and a stored id before HomeActivity
        // starts.
        signUp(openLogin(null), "Ann Lee", EMAIL, PASSWORD);
        HomeActivity home = startHome();
        tapDrawer(home, "Edit Profile");
        assertTrue(FragmentHelper.getFragment(home, R.id.home_container) instanceof ProfileFragment);
        return home;
    }

    /**
     * The fields live in the dialog's own window, not the activity's, so they are found through
     * getDialog.
     */
    private static String typePasswords(DialogFragment dialog, String password, String confirm) {
        ((TextView) dialog.getDialog().findViewById(R.id.inputNewPassword)).setText(password);
        ((TextView) dialog.getDialog().findViewById(R.id.inputConfirmPassword)).setText(confirm);
        dialog.getDialog().findViewById(R.id.btnResetPwd).performClick();
        shadowOf(dialog.getActivity().getMainLooper()).idle();
        // Returns null when no alert is showing, which lets the caller tell a silent outcome from
        // a message.
        return alertText();
    }

    /** The message of the alert on top, or null. */
    private static String alertText() {
        // A latest dialog that is hidden, or has no android.R.id.message view, gives null rather
        // than stale text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Consumes the next started intent, so each call checks the next activity started from that
     * screen.
     */
    private static void assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}

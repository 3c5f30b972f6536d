/*
 * Provides the base class every app test extends: it starts one ApiServer per JVM on a free
 * loopback port and, before each test, stores its base URL in the plantsnap.api system property.
 * The helpers then build activities with Robolectric and drive the main looper. waitFor covers
 * replies that arrive on network threads by idling and polling until a deadline. The image helpers
 * write real JPEGs, which need the native graphics mode, and feed them to the API and screens the
 * same way the app's own paths do.
 */
package com.valdelio.plantsnap2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.fragment.CategorizedDialogFragment;
import com.valdelio.plantsnap2.model.NewUploadResponse;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.PreferenceManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app's tests: the API stand-in on a free loopback port, the app pointed at
 * it before each test, a wait for replies that arrive from the network threads, and the steps
 * that several screens' tests take alike.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so it lives across all tests in the JVM and is started only once.
     */
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which getBaseUrl then reports.
            server = new ApiServer(0);
            server.start();
        }
        // The property is set before every test, even when the server is already running.
        System.setProperty("plantsnap.api", server.getBaseUrl());
    }

    protected static HomeActivity startHome() {
        // setup takes the activity through create, start and resume, so its views can be found at
        // once.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** HomeActivity after the first run, with or without a snap taken before. */
    protected static HomeActivity startHome(boolean snappedBefore) {
        // Marking the welcome as seen skips the first-run screens; SnapView records whether a snap
        // was taken before.
        PreferenceManager.putBoolean(RuntimeEnvironment.getApplication(), PreferenceManager.initWelcome, true);
        PreferenceManager.putBoolean(RuntimeEnvironment.getApplication(), PreferenceManager.SnapView, snappedBefore);
        return startHome();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Deadline of 10000 ms; with a condition that turns true on the third check, the wait
        // lasts about 40 ms across two sleeps.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs callbacks that network threads posted to the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives network threads time to post their replies between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs up with the Firebase Auth stand-in and keeps the user id as LoginActivity does; returns it. */
    protected static String signIn(String email) {
        // Always uses the same password; only the uid is kept, under the same preference key the
        // app uses.
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
                .getResult().getUser().getUid();
        PreferenceManager.putString(RuntimeEnvironment.getApplication(), PreferenceManager.UserId, uid);
        return uid;
    }

    protected static void tapDrawer(HomeActivity home, String title) {
        ListView drawer = home.findViewById(R.id.navigationList);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Rows are matched by equals on the adapter item, so the title must match exactly.
            if (drawer.getAdapter().getItem(i).equals(title)) {
                // A row view is built for the click; the position doubles as the id.
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                shadowOf(home.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** All texts under a view, each followed by "|". */
    protected static String text(View view) {
        // Depth-first: a TextView adds its text and a bar, then each child of a ViewGroup is
        // appended in order, so two child TextViews with A and B give A|B|.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Writes a one-colour JPEG of our own to the file (the class needs native graphics). */
    protected static File writeImage(File file, int colour) throws IOException {
        // A 64 by 48 ARGB bitmap filled with one colour, compressed as JPEG at quality 95; the
        // stream closes even if compress fails.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A dandelion-yellow photo. */
    protected static File dandelionPhoto() throws IOException {
        // Always the same cache file, overwritten on each call.
        return writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "snap.jpg"), 0xffe3b910);
    }

    protected static NewUploadResponse.Results upload() throws IOException {
        // The JPEG bytes are sent base64-encoded with an empty first argument; execute blocks
        // until the reply.
        String encoded = Base64.getEncoder().encodeToString(Files.readAllBytes(dandelionPhoto().toPath()));
        return ServiceGenerator.createService(APIService.class).newUploadImage("", encoded).execute().body().results;
    }

    /** Uploads a photo and logs it for the user under the name, as the accept path does; returns its aws_url. */
    protected static String logSnap(String uid, String name) throws IOException {
        // Uploads first to get the URL, then logs the snap with fixed values in the other fields.
        String awsUrl = upload().aws_url;
        ServiceGenerator.createService(APIService.class)
                .newLogSnap(name, "", "1.0", "2.0", uid, awsUrl, "0", "0", "token", "0").execute();
        return awsUrl;
    }

    /** Opens the Results screen as SnapFragment.launchSuggestionDialog does. */
    protected static void openResults(HomeActivity home, String imageId, String awsUrl) throws IOException {
        // The argument keys are the ones the Results fragment reads; a fresh photo file is written
        // for its path.
        CategorizedDialogFragment fragment = new CategorizedDialogFragment();
        Bundle args = new Bundle();
        args.putString("file_path", dandelionPhoto().getAbsolutePath());
        args.putString("file_name", "snap");
        args.putString("image_id", imageId);
        args.putString("s3_url", awsUrl);
        fragment.setArguments(args);
        FragmentHelper.replaceAndAddFragment(home, R.id.home_container, fragment);
        // Idling commits the fragment transaction so the screen exists when the method returns.
        shadowOf(home.getMainLooper()).idle();
    }

    /** Runs the cropper that the app started, taps Crop and hands its result back. */
    protected static void crop(HomeActivity home) {
        // The next activity started for a result must be the cropper, or the assertion fails.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), started.getComponent().getClassName());
        // The cropper is built from the very intent the app started, so it gets the app's options.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
        ArrayList<View> button = new ArrayList<>();
        // The Crop control is found by its visible text, and the first match is clicked.
        cropper.getWindow().getDecorView().findViewsWithText(button, "Crop", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        // The cropper's result code and intent go back to home as the result of the recorded
        // start; no looper is idled here.
        shadowOf(home).receiveResult(started, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}

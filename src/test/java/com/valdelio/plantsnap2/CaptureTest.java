/*
 * Drives HomeActivity and the activities it starts under Robolectric with native graphics,
 * clicking real views and handing activity results back by hand to check the first-run sequence,
 * the camera and gallery routes into the cropper and upload, the demo video dialog, the zoom
 * screen and the About texts. Each test starts a HomeActivity through startHome or startSnapping,
 * then alternates clicks with waitFor polls, because dialogs, fragments and replies arrive
 * asynchronously. Started activities are never really launched: the test reads the recorded intent
 * from the shadow, builds the target activity itself when it must act, and returns its result with
 * receiveResult. Fragments are told apart by their container, drawerLayout for overlays and
 * home_container for screen content.
 */
package com.valdelio.plantsnap2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valdelio.plantsnap2.activity.CustomCameraActivity;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.activity.ZoomActivity;
import com.valdelio.plantsnap2.fragment.AboutFragment;
import com.valdelio.plantsnap2.fragment.CategorizedDialogFragment;
import com.valdelio.plantsnap2.fragment.DemoVideoDialogFragment;
import com.valdelio.plantsnap2.fragment.PrivacyDialogFragment;
import com.valdelio.plantsnap2.fragment.WalkthroughDialogFragment;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run screens, the camera and gallery paths to the cropper and the upload, the demo
 * video, the zoom screen and the About texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest extends AppTest {

    /** First run: walkthrough, then the welcome video, then the camera tooltip, and only on the first run. */
    @Test
    public void firstRunShowsWalkthroughThenWelcomeVideoThenTooltipOnce() {
        HomeActivity home = startHome();
        // The walkthrough is added after startHome returns, so the lookup by its tag is polled
        // rather than made once.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Walkthrough") != null);
        WalkthroughDialogFragment walkthrough = (WalkthroughDialogFragment) home.getSupportFragmentManager().findFragmentByTag("Walkthrough");
        assertTrue(walkthrough.getDialog().isShowing());
        TextView next = walkthrough.getDialog().findViewById(R.id.btnNext);
        // Clicks Next until its label becomes the walkthrough_done string; the loop ends only if
        // the button relabels itself on the last page.
        while (!next.getText().toString().equals(home.getString(R.string.walkthrough_done))) {
            next.performClick();
        }
        // One more click on the done label closes the walkthrough, and that is what brings up the
        // welcome video.
        next.performClick();
        waitFor(() -> overlay(home) instanceof DemoVideoDialogFragment);
        assertFalse(walkthrough.isAdded());
        // The welcome video opens as an outside activity; only the end of its data string is
        // checked, so the rest of the link may change without breaking the test.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("-zPM3nYW4rQ"));

        // Closing the video leaves no fragment in the drawerLayout container and is what brings up
        // the camera tooltip.
        overlay(home).getView().findViewById(R.id.ibClose).performClick();
        assertNull(overlay(home));
        // Robolectric records the latest PopupWindow at application level, so the tooltip is found
        // without a reference from HomeActivity.
        PopupWindow tooltip = shadowOf(app()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals(home.getString(R.string.tooltip_span_text), ((TextView) tooltip.getContentView()).getText().toString());
        // The initWelcome flag saved here is what keeps the second start below from showing the
        // walkthrough again.
        assertTrue(PreferenceManager.getBoolean(home, PreferenceManager.initWelcome));

        HomeActivity again = startHome();
        // An always-true condition makes waitFor return at its first check, so the null check
        // below runs after whatever waitFor does before that check, not straight after startup.
        waitFor(() -> true);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("Walkthrough"));
    }

    /** Snap with the camera: shutter, cropper, upload, Results. */
    @Test
    public void cameraSnapIsCroppedAndUploadedToResults() throws IOException {
        // true means a snap was taken before, so no demo video comes between the camera and the
        // cropper, unlike firstSnapShowsDemoVideoBeforeCropper.
        HomeActivity home = startSnapping(true);
        home.findViewById(R.id.ivCamIcon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CustomCameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // When a fragment starts an activity for a result, FragmentActivity keeps the caller's
        // code in the low 16 bits, so the mask strips the fragment index above them.
        assertEquals(Constant.CAMERA_REQUEST, started.requestCode & 0xffff);

        // The permission is granted before CustomCameraActivity is built; the refusal test shows
        // that a denial ends it with RESULT_CANCELED.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Built from the recorded intent, the camera gets exactly the extras HomeActivity put in.
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, started.intent).setup().get();
        camera.findViewById(R.id.btnShutter).performClick();
        // isFinishing shows the shutter click already set a result and closed the camera.
        assertTrue(camera.isFinishing());
        // Robolectric's camera hands over an empty JPEG; a real photo stands in for the camera hardware.
        writeImage(picture(home), Color.rgb(0xe3, 0xb9, 0x10));
        // The camera's own result code and intent reach HomeActivity as the system would deliver
        // them; the image written just before at picture(home) is the one that goes on.
        shadowOf(home).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        crop(home);
        // After crop, the content container is polled until CategorizedDialogFragment replaces the
        // Snap screen and the title reads Results.
        waitFor(() -> content(home) instanceof CategorizedDialogFragment);
        assertEquals("Results", home.getSupportActionBar().getTitle());
        RecyclerView suggestions = home.findViewById(R.id.recyclerViewHorizontal);
        // The adapter is checked for null first, since it is set later, and the list is polled
        // until the reply has filled at least one suggestion.
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() > 0);
    }

    /** The first snap ever: the demo video comes first, and the cropper only after it closes. */
    @Test
    public void firstSnapShowsDemoVideoBeforeCropper() throws IOException {
        // false means no earlier snap, so the demo video must appear before the cropper.
        HomeActivity home = startSnapping(false);
        home.findViewById(R.id.ivCamIcon).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        // Clearing the recorded starts drops the camera intent, so the next reads see only what
        // the result itself causes.
        shadowOf(home).clearNextStartedActivities();
        writeImage(picture(home), Color.GREEN);
        // RESULT_OK with null data: the camera path carries no intent data, and the image is taken
        // from the file written just before.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> overlay(home) instanceof DemoVideoDialogFragment);
        // Exactly one activity, the video link, is started while the dialog is up; the null after
        // it shows the cropper has not started yet.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("i943onD3ca0"));
        assertNull(shadowOf(home).getNextStartedActivity());

        overlay(home).getView().findViewById(R.id.ibClose).performClick();
        // Closing the dialog starts the cropper straight away, with no wait in between.
        Intent cropper = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropper.getComponent().getClassName());
        // The crop_source extra must be the file URI of picture(home), so the cropper works on the
        // image written above.
        assertEquals(Uri.fromFile(picture(home)), cropper.getParcelableExtra("crop_source"));
    }

    /** The demo video from the Snap screen and from the Results screen. */
    @Test
    public void demoVideoOpensFromSnapAndResults() throws IOException {
        HomeActivity home = startSnapping(true);
        // From the Snap screen the dialog appears but starts nothing until Watch is tapped.
        home.findViewById(R.id.btnWatchDemo).performClick();
        waitFor(() -> overlay(home) instanceof DemoVideoDialogFragment);
        assertNull(shadowOf(home).getNextStartedActivity());
        overlay(home).getView().findViewById(R.id.btnWatch).performClick();
        // Watch opens a link whose id differs from both the welcome video and the first-snap
        // video.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("nPfpy5fJpvM"));
        overlay(home).getView().findViewById(R.id.ibClose).performClick();
        assertNull(overlay(home));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The gallery route brings the test to Results, where the instruction view must open the
        // same dialog.
        pickFromGallery(home);
        crop(home);
        waitFor(() -> content(home) instanceof CategorizedDialogFragment);
        home.findViewById(R.id.instruction).performClick();
        waitFor(() -> overlay(home) instanceof DemoVideoDialogFragment);
    }

    /** The zoom screen shows the image and the name; a tap toggles the label. */
    @Test
    public void zoomShowsImageAndNameAndTapTogglesLabel() {
        Intent intent = new Intent(app(), ZoomActivity.class)
                .putExtra("plant_name", "Common Dandelion")
                .putExtra("file_path", server.getBaseUrl() + "img/e3b910.png");
        ZoomActivity zoom = Robolectric.buildActivity(ZoomActivity.class, intent).setup().get();
        TextView label = zoom.findViewById(R.id.textView);
        assertEquals("Common Dandelion", label.getText().toString());
        ImageView image = zoom.findViewById(R.id.imageView);
        // Picasso hands over its result after a delay, counted on the paused clock.
        waitFor(() -> {
            // Each poll moves the paused main looper on by 200 ms so the delayed delivery can come
            // due; the poll ends only on a BitmapDrawable whose top-left pixel has the expected
            // colour, so any other drawable keeps it waiting.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(0xe3, 0xb9, 0x10);
        });

        // One tap hides both the label and the button; a second tap shows the label again.
        tap(image);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, zoom.findViewById(R.id.button).getVisibility());
        tap(image);
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    /** About from the drawer: each of its buttons shows its own text. */
    @Test
    public void aboutFromDrawerShowsEachText() {
        HomeActivity home = startSnapping(true);
        tapDrawer(home, "About");
        waitFor(() -> content(home) instanceof AboutFragment);
        AboutFragment about = (AboutFragment) content(home);

        // The two arrays pair by index, btnWelcome with firebase, btnFaq with faq and so on, so
        // they must keep the same length and order.
        int[] buttons = {R.id.btnWelcome, R.id.btnFaq, R.id.btnPrivacy, R.id.btnTerms};
        int[] texts = {R.string.firebase, R.string.faq, R.string.privacy_policy, R.string.terms};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each dialog is added to AboutFragment's child fragment manager, not the activity's;
            // index 0 is right because every pass waits until that manager is empty again before
            // the next click.
            waitFor(() -> !about.getChildFragmentManager().getFragments().isEmpty());
            PrivacyDialogFragment dialog = (PrivacyDialogFragment) about.getChildFragmentManager().getFragments().get(0);
            String shown = ((TextView) dialog.getDialog().findViewById(R.id.privacyText)).getText().toString();
            // The dialog shows its string as HTML, so the expected text goes through Html.fromHtml
            // and only the plain text is compared.
            assertEquals(Html.fromHtml(home.getString(texts[i])).toString(), shown);
            dialog.getDialog().findViewById(R.id.ibClose).performClick();
            waitFor(() -> about.getChildFragmentManager().getFragments().isEmpty());
        }
    }

    /** The storage permission: a grant goes on to the camera, a denial says so. */
    @Test
    public void storagePermissionGrantOpensCameraAndDenialSaysSo() {
        // The welcome flag is set directly so no walkthrough appears, and no permission is granted
        // yet, so the camera tap must ask for storage first.
        PreferenceManager.putBoolean(app(), PreferenceManager.initWelcome, true);
        HomeActivity home = startHome();
        home.findViewById(R.id.ivCamIcon).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is made in the shadow as well as passed to the callback, so a later permission
        // check agrees with the result array.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CustomCameraActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // With the permission denied, a fresh HomeActivity asks again when the gallery button is
        // tapped.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity again = startHome();
        again.findViewById(R.id.btnGallery).performClick();
        request = shadowOf(again).getLastRequestedPermission();
        // Cleared so the null check below sees only starts caused by the denial.
        shadowOf(again).clearNextStartedActivities();
        again.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission not granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    /** A refused camera and an unreadable pick start no cropper. */
    @Test
    public void refusedCameraAndUnreadablePickStartNoCropper() {
        HomeActivity home = startSnapping(true);
        home.findViewById(R.id.ivCamIcon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, started.intent).setup().get();
        // A refused camera permission ends CustomCameraActivity with RESULT_CANCELED, and
        // HomeActivity must start nothing when that result comes back.
        camera.onRequestPermissionsResult(Constant.CAMERA_REQUEST, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        home.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        // A content URI with nothing registered behind it in the test environment, so the picked
        // image cannot be read; the answer must be a toast and no cropper.
        Intent missing = new Intent().setData(Uri.parse("content://media/external/images/media/404"));
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, missing);
        assertEquals("Invalid image file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    // ---- helpers ----

    /** The Snap screen after the first run, with the storage permission granted. */
    private static HomeActivity startSnapping(boolean snappedBefore) {
        // Granting storage first lets the camera and gallery buttons go straight to their
        // activities without a permission request; snappedBefore is passed on to startHome.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = startHome(snappedBefore);
        waitFor(() -> true);
        return home;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Fragment overlay(FragmentActivity activity) {
        // findFragmentById returns the last fragment added to that container, or null when there
        // is none, which the tests use to check that a dialog has closed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.drawerLayout);
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private static File picture(HomeActivity home) {
        // The same path on every call: the image the tests write for the camera route and the
        // crop_source the cropper must receive.
        return new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture.jpg");
    }

    /** Taps the gallery button and hands back a picked image of our own. */
    private static void pickFromGallery(HomeActivity home) throws IOException {
        home.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        // Same mask as the camera request code: the low 16 bits hold the caller's code.
        assertEquals(Constant.GALLERY_REQUEST, picker.requestCode & 0xffff);
        assertEquals("image/*", picker.intent.getType());
        // The picked image lives in the app's cache directory and is handed back as a file URI, so
        // no content provider is needed.
        File picked = new File(home.getCacheDir(), "flower.jpg");
        writeImage(picked, Color.RED);
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private static void tap(View view) {
        // DOWN and UP go at the same time and point so the view sees a plain tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling past the double-tap timeout lets a delayed single-tap confirmation fire and keeps
        // two calls in a row from reading as a double tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }
}

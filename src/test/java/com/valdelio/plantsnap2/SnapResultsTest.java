/*
 * Robolectric tests of the snap flow: picking and cropping an image, the Results screen with its
 * accept and decline choices, and the recent snaps on the Snap screen. Some tests run against the
 * shared server and read what a snap logged back through its my_feeds query. Others point the app
 * at a local HttpServer through the plantsnap.api system property, so that its replies are fixed
 * and the queries it receives are recorded. Lists are read by binding each adapter row into a new
 * view holder and taking its text, and dialogs are found through ShadowDialog, newest first.
 * Native graphics mode lets real image decoding and drawing run.
 */
package com.valdelio.plantsnap2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.fragment.CategorizedDialogFragment;
import com.valdelio.plantsnap2.fragment.PlantDetailsDialogFragment;
import com.valdelio.plantsnap2.fragment.PrivacyDialogFragment;
import com.valdelio.plantsnap2.fragment.SnapFragment;
import com.valdelio.plantsnap2.model.NewUploadResponse;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Snapping and the Results screen, the suggestion split, bracket names and failure alerts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapResultsTest extends AppTest {

    /** An API with canned replies, and the queries it got. */
    private HttpServer fake;
    /**
     * Query strings the local server received, in arrival order. The list is synchronized because
     * HttpServer handlers run on the server's own thread, not on the test thread. JUnit builds a
     * new instance for each test, so each test starts with an empty list.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    /**
     * Stops the local server the test started last, with no delay. A test that replaces a server
     * stops the earlier one itself.
     */
    @After
    public void stopFake() {
        if (fake != null) {
            fake.stop(0);
        }
    }

    /**
     * The gallery path from pick and crop through upload to Results, which must show the dandelion
     * as its top row.
     */
    @Test // snap with the camera or the gallery, see suggestions
    public void pickedImageGoesThroughCropAndUploadToResults() throws Exception {
        HomeActivity home = startHome(true);
        pickAndCrop(home);
        waitFor(() -> current(home) instanceof CategorizedDialogFragment && !rows(home, R.id.recyclerViewHorizontal).isEmpty());
        // ImageIO.read returns null for data that is not an image, so this requires that s3_url
        // serves an image that decodes.
        assertNotNull(ImageIO.read(new URL(current(home).getArguments().getString("s3_url"))));
        assertTrue(rows(home, R.id.recyclerViewHorizontal).get(0).contains("Taraxacum officinale"));
    }

    @Test // two recent snaps on the Snap screen
    public void recentSnapsShowTheTwoNewestOrTheEmptyMessage() throws Exception {
        // Before any snap is logged, the empty-snaps message is visible.
        assertEquals(View.VISIBLE, startHome(true).findViewById(R.id.emptySnapsMessageLayout).getVisibility());

        String uid = login();
        logSnap(uid, "Oak (Quercus robur)");
        logSnap(uid, "Rose (Rosa rugosa)");
        // Three snaps are logged, but only the two newest show, newest first: lilac, then rose.
        logSnap(uid, "Lilac (Syringa vulgaris)");
        HomeActivity home = startHome(true);
        waitFor(() -> rows(home, R.id.snapRecyclerView).size() == 2);
        assertTrue(rows(home, R.id.snapRecyclerView).get(0).contains("Syringa vulgaris"));
        assertTrue(rows(home, R.id.snapRecyclerView).get(1).contains("Rosa rugosa"));
        assertEquals(View.GONE, home.findViewById(R.id.emptySnapsMessageLayout).getVisibility());
    }

    @Test // open a snap's details
    public void recentSnapCardOpensItsDetails() throws Exception {
        String uid = login();
        String awsUrl = logSnap(uid, "Rose (Rosa rugosa)");
        HomeActivity home = startHome(true);
        card(home, R.id.snapRecyclerView).performClick();

        // The details fragment gets the plant name from inside the brackets, the stored image URL
        // and the snap's feed id.
        Bundle args = current(home).getArguments();
        assertTrue(current(home) instanceof PlantDetailsDialogFragment);
        assertEquals("Rosa rugosa", args.getString("plant_name"));
        assertEquals(awsUrl, args.getString("s3_url"));
        assertEquals(feed(uid).get(0).get("id"), args.getString("snap_id"));
    }

    @Test // share a recent snap
    public void shareDownloadsTheSnapThenStartsTheChooser() throws Exception {
        String awsUrl = logSnap(login(), "Rose (Rosa rugosa)");
        HomeActivity home = startHome(true);
        // The shared image is cached under Pictures, named after the last path segment of the
        // snap's URL plus .jpg. It must not exist yet, so its later size proves that a download
        // took place.
        File cached = new File(home.getExternalFilesDir("Pictures"), awsUrl.substring(awsUrl.lastIndexOf('/') + 1) + ".jpg");
        assertTrue(!cached.exists());
        card(home, R.id.snapRecyclerView).findViewById(R.id.ibShare).performClick();

        // The chooser starts only after the download, so the test waits for the start before
        // checking the file.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the snap's full name with a leading #.
        assertEquals("#Rose (Rosa rugosa)", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(cached.length() > 0);
    }

    @Test // the suggestions screen
    public void resultsShowTopRowAndMightAlso() throws Exception {
        HomeActivity home = startHome(true);
        openResults(home, upload());
        assertEquals("Results", home.getSupportActionBar().getTitle());
        assertEquals(1, rows(home, R.id.recyclerViewHorizontal).size());
        // Rows are compared as the text of the bound item view, with the scientific name before
        // the common name. The lower list holds the sunflower.
        assertTrue(rows(home, R.id.recyclerViewHorizontal).get(0).contains("Taraxacum officinale|Common Dandelion|"));
        assertTrue(rows(home, R.id.recyclerView).get(0).contains("Helianthus annuus|Common Sunflower|"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mightAlsoLayout).getVisibility());
        // Reaching Results counts one snap.
        assertEquals(1, PreferenceManager.getSnapCount(home));
    }

    @Test // accept a suggestion
    public void acceptLogsTheSnapAndItAppearsInTheFeed() throws Exception {
        String uid = login();
        HomeActivity home = startHome(true);
        // Permission is granted and GPS is on but there is no fix yet, so accepting waits until
        // located supplies one.
        gps(home);
        openResults(home, upload());
        card(home, R.id.recyclerViewHorizontal).findViewById(R.id.btnAccept).performClick();
        located(home);

        waitFor(() -> current(home) instanceof SnapFragment);
        // A dialog with an OK button confirms the save while Snap is shown.
        assertNotNull(shown(d -> d.findViewById(R.id.btnOk) != null));
        Map<String, String> logged = feed(uid).get(0);
        assertEquals("Common Dandelion (Taraxacum officinale)", logged.get("name"));
        assertEquals("0", logged.get("label_id"));
        // The coordinates logged are the simulated fix, 51.5 and -0.12.
        assertEquals("51.5,-0.12", logged.get("lat") + "," + logged.get("lon"));
        // The token that login stored under DeviceToken is the one sent with the snap.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), logged.get("token_id"));
        waitFor(() -> rows(home, R.id.snapRecyclerView).size() == 1);
    }

    @Test // accept with the location permission refused for good: logged without a location
    public void acceptWithLocationRefusedForGoodLogsWithoutLocation() throws Exception {
        String uid = login();
        HomeActivity home = startHome(true);
        openResults(home, upload());
        card(home, R.id.recyclerViewHorizontal).findViewById(R.id.btnAccept).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The location request is refused at once. The snap is still logged, with 0.0,0.0 as its
        // coordinates.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        waitFor(() -> current(home) instanceof SnapFragment);
        Map<String, String> logged = feed(uid).get(0);
        assertEquals("0.0,0.0", logged.get("lat") + "," + logged.get("lon"));
    }

    @Test // suggest my own name
    public void suggestedNameIsLoggedAsCustom() throws Exception {
        String uid = login();
        HomeActivity home = startHome(true);
        gps(home);
        openResults(home, upload());
        // Decline item 0 opens the dialog where users type a name.
        decline(home, 0);
        Dialog dialog = shown(d -> d.findViewById(R.id.etUserInput) != null);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Submitting an empty field only shows the field_empty toast, and the dialog stays open.
        assertEquals(home.getString(R.string.field_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.etUserInput)).setText("  Yellow weed ");
        // With the count at 2, this save is the third, which brings up the rating prompt.
        PreferenceManager.putInt(home, PreferenceManager.SnapCount, 2);
        dialog.findViewById(R.id.btnSubmit).performClick();
        located(home);
        waitFor(() -> current(home) instanceof SnapFragment);
        // the third saved snap asks for a rating
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && "If you enjoy this app, please take a moment to rate it.".contentEquals(((TextView) d.findViewById(android.R.id.message)).getText())));
        Map<String, String> logged = feed(uid).get(0);
        // The name is logged trimmed, marked as custom, with an empty label_id.
        assertEquals(Arrays.asList("Yellow weed", "1", ""), Arrays.asList(logged.get("name"), logged.get("is_custom"), logged.get("label_id")));
    }

    @Test // decline options
    public void declineOptionsDoWhatTheySay() throws Exception {
        String uid = login();
        HomeActivity home = startHome(true);
        gps(home);
        NewUploadResponse.Results image = upload();
        openResults(home, image);

        // Items 2, 3 and 4 leave Results in place. They open a video page, the Faq dialog and a
        // mail chooser.
        decline(home, 2);
        assertEquals("https://www.youtube.com/channel/CHANNEL_ID/videos", shadowOf(home).getNextStartedActivity().getDataString());
        decline(home, 3);
        assertTrue(current(home).getChildFragmentManager().findFragmentByTag("Faq") instanceof PrivacyDialogFragment);
        decline(home, 4);
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Item 1 logs a snap with an empty name, is_custom "1" and status "4", then returns to
        // Snap.
        decline(home, 1);
        located(home);
        waitFor(() -> current(home) instanceof SnapFragment);
        Map<String, String> logged = feed(uid).get(0);
        assertEquals(Arrays.asList("", "1", "4"), Arrays.asList(logged.get("name"), logged.get("is_custom"), logged.get("status")));

        // The first two times, item 5 goes straight back to Snap.
        for (int i = 0; i < 2; i++) {
            openResults(home, image);
            decline(home, 5);
            assertTrue(current(home) instanceof SnapFragment);
        }
        // The third time, item 5 shows a list dialog with the decline_trouble text, and its item 2
        // returns to Snap.
        openResults(home, image);
        decline(home, 5);
        assertTrue(text(listDialog().getWindow().getDecorView()).contains(home.getString(R.string.decline_trouble)));
        choose(2);
        assertTrue(current(home) instanceof SnapFragment);
    }

    @Test // details for a suggestion
    public void suggestionCardOpensDetailsAndBackKeepsTheResults() throws Exception {
        HomeActivity home = startHome(true);
        NewUploadResponse.Results image = upload();
        openResults(home, image);
        card(home, R.id.recyclerViewHorizontal).performClick();

        Bundle args = current(home).getArguments();
        assertTrue(current(home) instanceof PlantDetailsDialogFragment);
        assertEquals("Taraxacum officinale", args.getString("plant_name"));
        assertEquals(image.aws_url, args.getString("s3_url"));
        // Only the presence of from_result_screen is checked, not its value.
        assertTrue(args.containsKey("from_result_screen"));

        // Back returns to Results with its single top row still bound.
        home.onBackPressed();
        assertEquals(1, rows(home, R.id.recyclerViewHorizontal).size());
    }

    @Test // processList
    public void suggestionsAreSplitByConfidence() throws Exception {
        // Worked cases: here the top three go on top, 41 and 30 go below, and 0.73 is dropped.
        HomeActivity home = resultsFrom("72.5", "55", "48.1", "41", "30", "0.73");
        assertEquals("[72.5, 55, 48.1]", possibilities(home, R.id.recyclerViewHorizontal));
        assertEquals("[41, 30]", possibilities(home, R.id.recyclerView));

        // Here only 90 is on top, the next five fill the lower list, and 5 is dropped.
        home = resultsFrom("90", "30", "20", "15", "12", "10", "5");
        assertEquals("[90]", possibilities(home, R.id.recyclerViewHorizontal));
        assertEquals("[30, 20, 15, 12, 10]", possibilities(home, R.id.recyclerView));

        // Nothing reaches 40, yet the three highest still go on top, then five more, and 1.5 is
        // dropped.
        home = resultsFrom("39", "30", "20", "10", "5", "4", "3", "2", "1.5");
        assertEquals("[39, 30, 20]", possibilities(home, R.id.recyclerViewHorizontal));
        assertEquals("[10, 5, 4, 3, 2]", possibilities(home, R.id.recyclerView));

        // A single result leaves the might-also section hidden.
        home = resultsFrom("90");
        assertEquals(View.GONE, home.findViewById(R.id.mightAlsoLayout).getVisibility());
    }

    @Test // bracket names: searched by the trimmed bracket part; a title matching it in any case fills the card
    public void bracketNamesAreSearchedAndFilledIn() throws Exception {
        // A bracketed name with inner spaces, and a plain name. The rose's bracket part matches a
        // search title only when case is ignored.
        fake("find_matching_plants", "{\"results\":[{\"category\":\"Rose ( rosa )\",\"confidence\":\"80\",\"label_id\":\"7\"},"
                        + "{\"category\":\"Mint\",\"confidence\":\"50\",\"label_id\":\"8\"}]}",
                "search_plants", "[{\"title\":\"Garden Mint (Mentha)\"},{\"title\":\"Dog Rose (ROSA)\"}]");
        HomeActivity home = startHome(true);
        openResults(home, "1", "");
        // Three queries in all: one for matching plants and one search per result. The rose card
        // shows the title's bracket part and its outer part.
        waitFor(() -> queries.size() == 3 && rows(home, R.id.recyclerViewHorizontal).get(0).startsWith("ROSA|Dog Rose|"));
        // The bracket part is searched trimmed, and the plain name as it is.
        assertTrue(queries.containsAll(Arrays.asList("name=rosa", "name=Mint")));
        // No search title matches Mint, so its family stays empty.
        assertTrue(rows(home, R.id.recyclerViewHorizontal).get(1).startsWith("Mint||"));

        // a card that showed "Mint", with no family, shows the rose's family when it is reused
        RecyclerView list = home.findViewById(R.id.recyclerViewHorizontal);
        // One holder is bound to Mint and then to the rose, as a recycled card would be. Exactly
        // one view must show the rose's family afterwards.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        list.getAdapter().bindViewHolder(holder, 0);
        ArrayList<View> family = new ArrayList<>();
        holder.itemView.findViewsWithText(family, "Dog Rose", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, family.size());
    }

    @Test // details pass over a result with no title or with ")" before "("
    public void detailsSkipUntitledAndMisbracketedResults() throws Exception {
        // An untitled result, one with ")" before "(", and a good one. Only the third may fill the
        // title.
        fake("search_plants", "[{},{\"title\":\"Weed) odd (Mentha\"},{\"title\":\"Mint (Mentha)\"}]");
        HomeActivity home = startHome(true);
        PlantDetailsDialogFragment details = new PlantDetailsDialogFragment();
        Bundle args = new Bundle();
        args.putString("plant_name", "Mentha");
        details.setArguments(args);
        // Shown straight in home_container, with only plant_name set.
        FragmentHelper.replaceAndAddFragment(home, R.id.home_container, details);
        waitFor(() -> "Mint (Mentha)".equals(((TextView) home.findViewById(R.id.tvTitle)).getText().toString()));
        // No progress dialog is left showing once the title is in.
        assertNull(shown(d -> d instanceof ProgressDialog));
    }

    @Test // "Request Failed" for an error status or a server that is down (results and upload), "No results found" for an empty result
    public void failuresShowTheirAlerts() throws Exception {
        // An empty results array ends in "No results found".
        fake("find_matching_plants", "{\"results\":[]}");
        HomeActivity home = startHome(true);
        openResults(home, "1", "");
        waitFor(() -> latestDialogText().contains("No results found"));

        fake.stop(0);
        // This server has no find_matching_plants path, so HttpServer answers that request with a
        // 404.
        fake("search_plants", "[]");
        openResults(home, "1", "");
        waitFor(() -> latestDialogText().contains("Request Failed"));
        // The progress dialog is closed after the failure.
        assertNull(shown(d -> d instanceof ProgressDialog));

        // With the server stopped, the request cannot connect. The count stays 0 across all three
        // attempts.
        fake.stop(0);
        openResults(home, "1", "");
        waitFor(() -> latestDialogText().contains("Request Failed"));
        assertEquals(0, PreferenceManager.getSnapCount(home));

        // A fresh HomeActivity shows the same alert when the upload fails, and Snap stays in
        // place.
        HomeActivity snapping = startHome(true);
        pickAndCrop(snapping);
        waitFor(() -> latestDialogText().contains("Request Failed"));
        assertTrue(current(snapping) instanceof SnapFragment);
    }

    // ---- helpers ----

    /** A signed-in user with the device token that LoginActivity keeps. */
    private static String login() {
        String uid = signIn("ann@example.com");
        // Stored so that the snaps logged in these tests carry this token.
        PreferenceManager.putString(RuntimeEnvironment.getApplication(), PreferenceManager.DeviceToken, FirebaseInstanceId.getInstance().getToken());
        return uid;
    }

    /** Location permission granted and GPS on, with no fix yet. */
    private static void gps(HomeActivity home) {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(home.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static void located(HomeActivity home) {
        // A GPS fix at 51.5, -0.12, delivered to the LocationManager that gps enabled.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.12);
        shadowOf(home.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** Snap screen: gallery, the picked image handed back, then the cropper's Crop. */
    private static void pickAndCrop(HomeActivity home) throws IOException {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // Hands back the photo as a file Uri with RESULT_OK, as a gallery would.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dandelionPhoto())));
        crop(home);
    }

    /** The feed as the stand-in sends it, with every stored field. */
    private static List<Map<String, String>> feed(String uid) throws IOException {
        // Fetches the whole my_feeds reply for this user. Each entry is parsed as a map of string
        // fields.
        String json = new String(new URL(server.getBaseUrl() + "my_feeds?user_id=" + uid).openStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
    }

    /** Opens the Results screen as SnapFragment.launchSuggestionDialog does, and waits for its top row. */
    private static void openResults(HomeActivity home, NewUploadResponse.Results image) throws IOException {
        // Passes the upload's image id and URL to the form that takes plain strings.
        openResults(home, image.image_id, image.aws_url);
        waitFor(() -> !rows(home, R.id.recyclerViewHorizontal).isEmpty());
    }

    /** The Results screen for a canned findMatchingPlants reply with these confidences. */
    private HomeActivity resultsFrom(String... confidences) throws IOException {
        // Results are named Plant 0, Plant 1 and so on, with label_id equal to their index, so
        // each confidence keeps its input order.
        List<Map<String, String>> results = new ArrayList<>();
        for (int i = 0; i < confidences.length; i++) {
            results.add(Map.of("category", "Plant " + i, "confidence", confidences[i], "label_id", "" + i));
        }
        // Any earlier local server is stopped before a new one takes over the api property.
        stopFake();
        fake("find_matching_plants", new Gson().toJson(Map.of("results", results)), "search_plants", "[]");
        HomeActivity home = startHome(true);
        openResults(home, "1", "");
        waitFor(() -> !rows(home, R.id.recyclerViewHorizontal).isEmpty());
        return home;
    }

    private void fake(String... pathsAndReplies) throws IOException {
        // Binds to port 0 on loopback, so the system picks a free port that is read back below.
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Arguments come in pairs of path and reply. An odd count fails at i + 1.
        for (int i = 0; i < pathsAndReplies.length; i += 2) {
            byte[] reply = pathsAndReplies[i + 1].getBytes(StandardCharsets.UTF_8);
            // Contexts match by path prefix. Paths not given here get a 404 from HttpServer.
            fake.createContext("/" + pathsAndReplies[i], exchange -> {
                queries.add(exchange.getRequestURI().getQuery());
                // The length is in bytes of the UTF-8 body, so replies with characters outside
                // ASCII stay correct.
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
        }
        fake.start();
        // The app's requests go here only if they are made after this property is set.
        System.setProperty("plantsnap.api", "http://127.0.0.1:" + fake.getAddress().getPort() + "/");
    }

    private static Fragment current(HomeActivity home) {
        // Idles first, so pending fragment transactions are committed before home_container is
        // read.
        shadowOf(home.getMainLooper()).idle();
        return FragmentHelper.getFragment(home, R.id.home_container);
    }

    /** The first card of a list on screen. */
    private static View card(HomeActivity home, int listId) {
        RecyclerView list = home.findViewById(listId);
        // The adapter may fill after the call, so the test waits until row 0 has a holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The text of each row of a list, bound as the list binds it. */
    private static List<String> rows(HomeActivity home, int listId) {
        RecyclerView list = home.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // A list with no adapter yet gives an empty result instead of failing, which the waitFor
        // callers depend on.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Each row gets a new holder of view type 0, so every row is read without scrolling
            // the list.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(text(holder.itemView));
        }
        return rows;
    }

    private static String possibilities(HomeActivity home, int listId) {
        List<String> found = new ArrayList<>();
        for (String row : rows(home, listId)) {
            // Keeps the number after "Possibility:" in each row. (?s) lets .* cross line breaks,
            // and a row without the label is kept whole. For example, rows with 72.5 and 55 give
            // "[72.5, 55]".
            found.add(row.replaceAll("(?s).*Possibility: ?([0-9.]+).*", "$1"));
        }
        return found.toString();
    }

    private static String latestDialogText() {
        // Reads the text of the whole window, so title, message and buttons are all searched.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The newest dialog on screen that fits. */
    private static Dialog shown(Predicate<Dialog> fits) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks back from the newest dialog shown. Dismissed dialogs are skipped, and null means
        // none fits.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && fits.test(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static AlertDialog listDialog() {
        // The newest showing AlertDialog with a list view, such as the decline menu or the trouble
        // menu.
        return (AlertDialog) shown(d -> d instanceof AlertDialog && ((AlertDialog) d).getListView() != null);
    }

    /** Taps an item of the list dialog on screen. */
    private static void choose(int which) {
        ListView list = listDialog().getListView();
        // Builds the row from the adapter and clicks it at that position, then idles so that the
        // choice's work is done.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    private static void decline(HomeActivity home, int which) {
        // Opens the decline menu on Results and picks the given item.
        home.findViewById(R.id.btnDecline).performClick();
        choose(which);
    }
}

/*
 * Checks My Collection, plant details, notes and trending end to end: each test logs snaps for a
 * fresh user through the API, opens HomeActivity, moves through the drawer and list rows by
 * clicks, and compares what the screen shows with what the API then returns. The @Before step
 * builds an APIService client, signs in a user under a random address and marks the welcome as
 * seen, so no walkthrough gets in the way. Because rows and replies arrive asynchronously, each
 * step that depends on them polls with waitFor. Helpers find list rows by their text, popup menu
 * items by title and the newest AlertDialog through ShadowDialog.
 */
package com.valdelio.plantsnap2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.model.MyFeedModel;
import com.valdelio.plantsnap2.model.TrendingModel;
import com.valdelio.plantsnap2.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.UUID;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Collection with delete and rename, plant details with share and notes, and trending,
 * through HomeActivity with the API stand-in behind it.
 */
public class CollectionTest extends AppTest {
    /**
     * Two names are used so that the newest-first order of the collection can be told apart.
     */
    private static final String DANDELION = "Common Dandelion (Taraxacum officinale)";
    private static final String SUNFLOWER = "Common Sunflower (Helianthus annuus)";

    /**
     * Used to set up snaps and notes directly and to check what the server holds after a UI
     * action.
     */
    private APIService api;
    private String userId;

    /** A signed-in user, as LoginActivity leaves one. */
    @Before
    public void signedIn() {
        api = ServiceGenerator.createService(APIService.class);
        // A random address gives every test a new user, so snaps logged by other tests on the same
        // server are not in this user's collection.
        userId = signIn(UUID.randomUUID() + "@example.com");
        PreferenceManager.putBoolean(RuntimeEnvironment.getApplication(), PreferenceManager.initWelcome, true);
    }

    @Test
    public void collectionListsMySnaps() throws Exception {
        // Sunflower is logged last and must be the first row, so the list is newest first.
        logSnap(DANDELION);
        logSnap(SUNFLOWER);
        RecyclerView list = openCollection(startHome(), 2);
        assertTrue(text(list.getChildAt(0)).contains(SUNFLOWER));
        assertTrue(text(list.getChildAt(1)).contains(DANDELION));
    }

    @Test
    public void deleteRemovesTheRowAndTheSnap() throws Exception {
        logSnap(DANDELION);
        logSnap(SUNFLOWER);
        RecyclerView list = openCollection(startHome(), 2);
        popup(list.getChildAt(0), "Delete");
        // Delete asks for confirmation; the positive button confirms it.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(list.getChildAt(0)).contains(DANDELION));
        // The server must hold only the dandelion afterwards, not just the list on screen.
        List<MyFeedModel> left = api.myFeeds(userId).execute().body();
        assertEquals(1, left.size());
        assertEquals(DANDELION, left.get(0).name);
    }

    @Test
    public void renameShowsTheNewName() throws Exception {
        logSnap(DANDELION);
        RecyclerView list = openCollection(startHome(), 1);
        popup(list.getChildAt(0), "Rename");
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.plant_name)).setText("Garden Dandelion");
        // The new name must reach both the row on screen and the name the server returns.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(list.getChildAt(0)).contains("Garden Dandelion"));
        assertEquals("Garden Dandelion", api.myFeeds(userId).execute().body().get(0).name);
    }

    /** The server no longer knows the snap: delete and rename tell the user and keep the row. */
    @Test
    public void deleteAndRenameOfAnUnknownSnapFail() throws Exception {
        String snapId = logSnap(DANDELION);
        RecyclerView list = openCollection(startHome(), 1);
        // Deleting the snap through the API after the list is loaded makes both the delete and the
        // rename fail on the server.
        api.deleteFeed(snapId).execute();
        popup(list.getChildAt(0), "Delete");
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Delete Failed.".equals(ShadowToast.getTextOfLatestToast()));
        popup(list.getChildAt(0), "Rename");
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.plant_name)).setText("Other");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Update Failed.".equals(ShadowToast.getTextOfLatestToast()));
        // After both failures the adapter still has the one row, under its old name.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list.getChildAt(0)).contains(DANDELION));
    }

    @Test
    public void detailsShowTaxonomyAndSlider() throws Exception {
        logSnap(DANDELION);
        HomeActivity home = openDetails(startHome());
        // The title is the full logged name, while family and genus come from the details the app
        // loads for it.
        assertEquals(DANDELION, this.<TextView>view(home, R.id.tvTitle).getText().toString());
        assertEquals("Asteraceae", this.<TextView>view(home, R.id.tvFamily).getText().toString());
        assertEquals("Taraxacum", this.<TextView>view(home, R.id.tvGenus).getText().toString());
        // The user's snap, the main image and one more image.
        assertEquals(3, this.<LinearLayout>view(home, R.id.slider_dots).getChildCount());
        assertEquals(View.VISIBLE, view(home, R.id.plantDetail).getVisibility());
    }

    @Test
    public void detailsOfAnUnknownPlantShowNoData() throws Exception {
        // A name the details lookup does not know shows noData and leaves plantDetail INVISIBLE
        // rather than GONE.
        logSnap("Mystery Weed");
        HomeActivity home = startHome();
        openCollection(home, 1).getChildAt(0).performClick();
        waitFor(() -> view(home, R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(home, R.id.plantDetail).getVisibility());
    }

    @Test
    public void shareDownloadsTheImageThenOpensTheChooser() throws Exception {
        logSnap(DANDELION);
        HomeActivity home = openDetails(startHome());
        String awsUrl = api.myFeeds(userId).execute().body().get(0).aws_url;
        // The cached file is named after the last path segment of aws_url, so ".../a/b.jpg" gives
        // "b.jpg"; it must not exist yet, which shows that the share tap downloads it.
        File cached = new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                awsUrl.substring(awsUrl.lastIndexOf("/") + 1));
        assertFalse(cached.exists());
        view(home, R.id.fab_share).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the plant name with a leading "#".
        assertEquals("#" + DANDELION, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(cached.length() > 0);
    }

    @Test
    public void addNote() throws Exception {
        String snapId = logSnap(DANDELION);
        HomeActivity home = openDetails(startHome());
        view(home, R.id.fab_note).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText notes = dialog.findViewById(R.id.etNotes);
        dialog.findViewById(R.id.btnSave).performClick();
        // An empty save sets an error on the field and keeps the dialog open.
        assertEquals("Notes can't be empty.", notes.getError().toString());
        assertTrue(dialog.isShowing());
        notes.setText("Picked by the fence");
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> view(home, R.id.notesLayout).getVisibility() == View.VISIBLE);
        assertEquals("Picked by the fence", this.<TextView>view(home, R.id.tvNotes).getText().toString());
        assertFalse(dialog.isShowing());
        // The note is stored on the server under the snap id, not only shown on screen.
        assertEquals("Picked by the fence", api.getSnapNote(snapId).execute().body().results.note);
    }

    @Test
    public void viewAndEditNote() throws Exception {
        String snapId = logSnap(DANDELION);
        // Added through the API before the details open, so the screen must load an existing note.
        api.addSnapNote(userId, snapId, "First note").execute();
        HomeActivity home = openDetails(startHome());
        waitFor(() -> view(home, R.id.notesLayout).getVisibility() == View.VISIBLE);
        assertEquals("First note", this.<TextView>view(home, R.id.tvNotes).getText().toString());
        view(home, R.id.notesLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText notes = dialog.findViewById(R.id.etNotes);
        assertEquals("First note", notes.getText().toString());
        notes.setText("Second note");
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Second note".equals(this.<TextView>view(home, R.id.tvNotes).getText().toString()));
        assertEquals("Second note", api.getSnapNote(snapId).execute().body().results.note);
    }

    @Test
    public void trendingCountsSnapsAndOpensDetails() throws Exception {
        // Trending counts span all users, so the starting count for the sunflower is read first
        // and the test expects it two higher; a missing entry counts as 0.
        int before = 0;
        for (TrendingModel entry : api.getTrendings().execute().body()) {
            if (entry.name.equals(SUNFLOWER)) {
                // cnt comes back as a string and is parsed.
                before = Integer.parseInt(entry.cnt);
            }
        }
        logSnap(SUNFLOWER);
        logSnap(SUNFLOWER);
        logSnap("Rose (pink");
        HomeActivity home = startHome();
        tapDrawer(home, "Trending");
        waitFor(() -> home.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        // a name with "(" and no ")" is searched whole and doesn't keep the progress dialog open
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = view(home, R.id.recyclerView);
        View row = row(list, SUNFLOWER);
        assertTrue(text(row).contains("Snaps: " + (before + 2)));
        row.performClick();
        waitFor(() -> SUNFLOWER.equals(this.<TextView>view(home, R.id.tvTitle).getText().toString()));

        // Back returns to the trending list, which is polled for again before the next row is
        // found.
        home.onBackPressed();
        waitFor(() -> home.findViewById(R.id.recyclerView) != null);
        row(view(home, R.id.recyclerView), "Rose (pink").performClick();
        waitFor(() -> view(home, R.id.noData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyTrendingShowsAnAlert() throws Exception {
        // A second ApiServer, started here and named through the plantsnap.api property, has
        // nothing logged; it is stopped in finally so a failing assertion does not leave it
        // running.
        ApiServer empty = new ApiServer(0);
        empty.start();
        System.setProperty("plantsnap.api", empty.getBaseUrl());
        try {
            HomeActivity home = startHome();
            tapDrawer(home, "Trending");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("No results found. Please try.", message.getText().toString());
        } finally {
            empty.stop();
        }
    }

    /** Logs a snap under the name for the user; returns the snap id. */
    private String logSnap(String name) throws Exception {
        // myFeeds lists the newest snap first, so index 0 is the one just logged.
        logSnap(userId, name);
        return api.myFeeds(userId).execute().body().get(0).id;
    }

    private static RecyclerView openCollection(HomeActivity home, int rows) {
        tapDrawer(home, "My Collection");
        // getChildCount counts laid-out row views, so matching it to rows works only while every
        // row fits on screen.
        waitFor(() -> home.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildCount() == rows);
        return home.findViewById(R.id.recyclerView);
    }

    /** Opens the details of the newest snap from My Collection. */
    private static HomeActivity openDetails(HomeActivity home) {
        openCollection(home, 1).getChildAt(0).performClick();
        // The title stays empty until the details have loaded, so a non-empty title marks them
        // ready.
        waitFor(() -> !((TextView) home.findViewById(R.id.tvTitle)).getText().toString().isEmpty());
        return home;
    }

    /** Taps the row's options button and then the popup menu item with the title. */
    private static void popup(View row, String title) {
        // The row's options button carries the id ibClose; the popup's ListView is then searched
        // for inside the latest PopupWindow.
        row.findViewById(R.id.ibClose).performClick();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        waitFor(() -> items.getChildCount() > 0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text(items.getChildAt(i)).contains(title)) {
                // The position is passed as the item id too; the popup menu keys items by
                // position.
                items.performItemClick(items.getChildAt(i), i, i);
                waitFor(() -> true);
                return;
            }
        }
        // Reached only when no item's text contains the title.
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View view) {
        // Depth-first: returns the first ListView in the tree, or null when there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Scrolls the list until a row shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position gets its holder bound; a holder still unbound comes back
            // null and is skipped.
            list.scrollToPosition(i);
            waitFor(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && text(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(HomeActivity home, int id) {
        return (T) home.findViewById(id);
    }
}

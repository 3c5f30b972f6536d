/*
 * Robolectric tests of HomeActivity's navigation drawer and its Back handling. The helpers drive
 * the drawer as a user would: they open it with the toolbar's home item, click a row of
 * navigationList by its title, then let the slide finish by stepping the looper and calling
 * computeScroll. Each screen is checked by the fragment class in home_container and by the toolbar
 * title. The drawer's rows depend on the Firebase sign-in state, so the drawer test starts a
 * second HomeActivity after creating a user.
 */
package com.valdelio.plantsnap2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.fragment.AboutFragment;
import com.valdelio.plantsnap2.fragment.ExploreFragment;
import com.valdelio.plantsnap2.fragment.MyFeedFragment;
import com.valdelio.plantsnap2.fragment.PlantDetailsDialogFragment;
import com.valdelio.plantsnap2.fragment.ProfileFragment;
import com.valdelio.plantsnap2.fragment.SnapFragment;
import com.valdelio.plantsnap2.fragment.TrendingFragment;
import com.valdelio.plantsnap2.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: the drawer, Back, and the preference rules they rest on. */
public class HomeTest extends AppTest {
    /**
     * Robolectric's application, on which the walkthrough preference is written.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so HomeActivity starts past the welcome walkthrough.
     */
    @Before
    public void pastWalkthrough() {
        PreferenceManager.putBoolean(app, PreferenceManager.initWelcome, true);
    }

    /** Drawer navigation: each drawer row opens its screen and titles the toolbar; logged out, two rows ask for login. */
    @Test
    public void drawerRowsOpenTheirScreens() {
        HomeActivity home = startHome();
        // Signed out, the drawer has exactly these six rows in this order. tap finds rows by these
        // strings.
        assertEquals(Arrays.asList("Explore", "Snap", "Edit Profile", "My Collection", "Trending", "About"), rows(home));
        opens(home, "Explore", ExploreFragment.class);
        opens(home, "Trending", TrendingFragment.class);
        opens(home, "Snap", SnapFragment.class);
        opens(home, "About", AboutFragment.class);
        // These rows need a signed-in user. Each shows a dialog with a login button and leaves
        // About, the screen opened last, in place.
        for (String gated : new String[]{"Edit Profile", "My Collection"}) {
            tap(home, gated);
            Dialog gate = ShadowDialog.getLatestDialog();
            assertTrue(gate.isShowing());
            assertNotNull(gate.findViewById(R.id.btnLogin));
            assertTrue(screen(home) instanceof AboutFragment);
            gate.dismiss();
        }

        // Creating the user signs them in, and a fresh HomeActivity is started so that its drawer
        // is built for that state.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret12");
        home = startHome();
        // Index 6 is a seventh row, after the six signed-out rows.
        assertEquals("Logout", rows(home).get(6));
        opens(home, "Edit Profile", ProfileFragment.class);
        opens(home, "My Collection", MyFeedFragment.class);
    }

    /** Back navigation: Back closes the drawer, then pops the back stack, then goes to Snap, then asks before exiting. */
    @Test
    public void backStepsOutToExit() {
        HomeActivity home = startHome();
        opens(home, "Explore", ExploreFragment.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The Explore list fills asynchronously. The test waits for items, then settles, so that
        // the first child is laid out before it is clicked.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle(home);
        list.getChildAt(0).performClick();
        // Opening a plant puts PlantDetailsDialogFragment over Explore in home_container.
        waitFor(() -> screen(home) instanceof PlantDetailsDialogFragment);

        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        drawer.openDrawer(Gravity.START);
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, the first Back only closes it, and the details screen stays.
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(screen(home) instanceof PlantDetailsDialogFragment);

        // Back now pops the back stack, returning to Explore.
        home.onBackPressed();
        settle(home);
        assertTrue(screen(home) instanceof ExploreFragment);

        // With nothing left to pop, Back from a screen other than Snap goes to Snap and does not
        // finish the activity.
        home.onBackPressed();
        settle(home);
        assertTrue(screen(home) instanceof SnapFragment);
        assertFalse(home.isFinishing());

        // On Snap, Back shows an AlertDialog, and only its positive button finishes the activity.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(home);
        assertTrue(home.isFinishing());
    }

    private void opens(HomeActivity home, String title, Class<? extends Fragment> screen) {
        // Checks both the fragment class in home_container and a toolbar title equal to the row
        // title.
        tap(home, title);
        assertEquals(screen, screen(home).getClass());
        assertEquals(title, title(home));
    }

    /** Opens the drawer with the toolbar's home icon and taps the row with this title. */
    private void tap(HomeActivity home, String title) {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListView list = home.findViewById(R.id.navigationList);
        // The position comes from the titles the adapter gives, and it serves as both position and
        // id in performItemClick.
        int position = rows(home).indexOf(title);
        // A row view is built from the adapter because performItemClick needs one. The click
        // reaches the list's item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    private static List<String> rows(HomeActivity home) {
        // Reads each adapter item in order, cast to String, so this assumes the drawer adapter
        // holds plain titles.
        ListView list = home.findViewById(R.id.navigationList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add((String) list.getAdapter().getItem(i));
        }
        return titles;
    }

    private static Fragment screen(HomeActivity home) {
        // The fragment now in home_container, whatever its type.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private static String title(HomeActivity home) {
        // String.valueOf turns a null title into "null", so a missing title still compares without
        // an exception.
        return String.valueOf(((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
    }

    /** Runs a second of the main looper; no frames are drawn here, so the drawer's slide is stepped by hand. */
    private static void settle(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Twenty 50 ms steps make up the second. computeScroll after each step moves the drawer's
        // settling slide forward.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }
}

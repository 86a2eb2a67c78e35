/*
 * Drives the Category activity under Robolectric and checks its six language tabs. It waits for
 * the first page's grid to fill, walks every tab comparing each grid's sorted titles, and then
 * walks back and forth again. It also taps a tile and follows the intent it starts into Display,
 * and calls each page fragment's refresh with the network on and then off. The static helpers
 * openCategory, shown, tapFirstHindiTile and showsText are shared, so DisplayTest can reach a
 * Display started from a real tile. The last test points the server.url property at endpoints that
 * load nothing and restores it afterwards.
 */
package com.video.status.latest.music.FullScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The language tabs and their grids, a tile opens Display; pull-to-refresh rules. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Tab labels in display order; the index is the page number used by GRIDS and TITLES too.
     */
    static final String[] TABS = {"Hindi", "English", "Gujarati", "Punjabi", "Marathi", "Tamil"};
    // grid and title ids per page, and the catalog titles of each language (sorted)
    static final int[][] GRIDS = {{R.id.loveR, R.id.lplay}, {R.id.sadR, R.id.splay}, {R.id.GujaratiR, R.id.gplay},
            {R.id.navaratriR, R.id.nplay}, {R.id.MarathiR, R.id.mplay}, {R.id.TamilR, R.id.tplay}};
    /**
     * Each list is sorted because shown() sorts what the grid displays, so row order in the grid
     * never matters. Page 0, for example, must show exactly "Diwali Lights" and "Monsoon Love".
     */
    static final List<List<String>> TITLES = Arrays.asList(
            Arrays.asList("Diwali Lights", "Monsoon Love"), Arrays.asList("Broken Promise", "Sunset Duet"),
            Arrays.asList("Garba Night", "Rainy Goodbye"), Arrays.asList("Bhangra Beats", "Long Distance"),
            Arrays.asList("Ganpati Aarti", "Lonely Evening"), Arrays.asList("Pongal Romance", "Silent Tears"));

    private Application app;

    @Before
    public void setUp() {
        TestSupport.init();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and fully sets up a fresh Category, then fails right here if the Hindi grid has not
     * shown two rows within the idleUntil limit, rather than leaving an empty grid to later
     * lookups.
     */
    static Category openCategory() {
        Category category = Robolectric.buildActivity(Category.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> shown(category, 0).size() == 2, 10000));
        return category;
    }

    /** Titles of the rows the page's grid shows, sorted. */
    static List<String> shown(Category category, int page) {
        // Reads only the rows currently laid out as children, not the adapter's items.
        List<String> titles = new ArrayList<>();
        RecyclerView grid = category.findViewById(GRIDS[page][0]);
        // A page whose view is not present yields an empty list instead of throwing, so idleUntil
        // can keep polling until the page is built.
        if (grid != null) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                titles.add(((TextView) grid.getChildAt(i).findViewById(GRIDS[page][1])).getText().toString());
            }
        }
        // Sorting makes the result comparable with TITLES whatever order the adapter put the rows
        // in.
        Collections.sort(titles);
        return titles;
    }

    /** Opens Category and taps the first Hindi tile; returns the intent it started. */
    static Intent tapFirstHindiTile() {
        Category category = openCategory();
        RecyclerView grid = category.findViewById(R.id.loveR);
        // Child 0 is the first laid-out row; which title it carries is not fixed, so callers only
        // check it belongs to the Hindi titles.
        grid.getChildAt(0).performClick();
        // Gives the intent Category started through its shadow, or null if the tap started
        // nothing.
        return shadowOf(category).getNextStartedActivity();
    }

    private void selectTab(Category category, int page) {
        ((TabLayout) category.findViewById(R.id.tabs)).getTabAt(page).view.performClick();
        // Lets the pager settle on the tapped page before the caller looks for its grid.
        TestSupport.idle(100);
    }

    @Test
    public void sixLanguageTabsEachFillTheirGridAndBackLeaves() {
        Category category = openCategory();
        TabLayout tabs = category.findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        for (int page = 0; page < 6; page++) {
            assertEquals(TABS[page], tabs.getTabAt(page).getText().toString());
            selectTab(category, page);
            final int p = page;
            // Pages load asynchronously, so each one is awaited before its titles are compared.
            assertTrue(TABS[page], TestSupport.idleUntil(() -> shown(category, p).size() == 2, 10000));
            assertEquals(TITLES.get(page), shown(category, page));
        }
        // pages dropped on the way are built again: each grid holds each video once
        for (int page : new int[]{4, 3, 2, 1, 0, 1, 2, 3, 4, 5}) {
            selectTab(category, page);
            final int p = page;
            // Waiting for at least two rows, not exactly two, keeps a rebuilt page that doubled
            // its rows from just timing out; the item count below then catches it.
            assertTrue(TABS[page], TestSupport.idleUntil(() -> shown(category, p).size() >= 2, 10000));
            // Gives any second load of the same page time to land before counting.
            TestSupport.idle(500);
            // The adapter's count covers every item, including ones not laid out, so a duplicate
            // row cannot hide off screen.
            assertEquals(TABS[page], 2, ((RecyclerView) category.findViewById(GRIDS[page][0])).getAdapter().getItemCount());
            assertEquals(TITLES.get(page), shown(category, page));
        }

        category.findViewById(R.id.back).performClick();
        // The back control must finish the activity, not just pop a page.
        assertTrue(category.isFinishing());
    }

    @Test
    public void tileOpensDisplayWithItsVideoTitleAndImage() {
        Intent intent = tapFirstHindiTile();
        assertEquals(Display.class.getName(), intent.getComponent().getClassName());
        String title = intent.getStringExtra("Title");
        // Membership rather than equality, since which Hindi title sits first is not fixed.
        assertTrue(TITLES.get(0).contains(title));
        String video = intent.getStringExtra("Video");
        assertTrue(video.endsWith(".mp4"));
        assertTrue(intent.getStringExtra("Image").endsWith(".png"));

        // Starting Display with the very intent Category produced checks that the extras are
        // enough on their own.
        Display display = Robolectric.buildActivity(Display.class, intent).setup().get();
        assertEquals(video, shadowOf((VideoView) display.findViewById(R.id.Display)).getVideoPath());
        assertTrue(showsText(display.findViewById(R.id.media_controller), title));
        ImageView preview = display.findViewById(R.id.Frame);
        // The preview image arrives asynchronously, so the drawable is awaited before visibility
        // is checked.
        assertTrue(TestSupport.idleUntil(() -> preview.getDrawable() != null, 10000));
        assertEquals(View.VISIBLE, preview.getVisibility());
    }

    /**
     * Depth-first search that returns true at the first TextView whose whole text equals the given
     * one; any other leaf view counts as no match.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void refreshShufflesOnlineAndEmptiesWithToastOffline() {
        Category category = openCategory();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        for (int page = 0; page < 6; page++) {
            selectTab(category, page);
            final int p = page;
            assertTrue(TABS[page], TestSupport.idleUntil(() -> shown(category, p).size() == 2, 10000));
            // FragmentPagerAdapter tags each page fragment with the container id and position, so
            // this finds the fragment behind the given page.
            Fragment tab = category.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + page);
            ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
            TestSupport.idle(500);
            // An online refresh keeps the same two titles; comparing sorted lists ignores any new
            // order.
            assertEquals(TITLES.get(page), shown(category, page));
            // The refresh spinner must be stopped once the refresh finishes.
            assertFalse(((SwipeRefreshLayout) tab.getView().findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());

            // A null active network makes the refresh take its offline path.
            shadowOf(cm).setActiveNetworkInfo(null);
            ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
            TestSupport.idle(500);
            // Offline, the refresh empties the grid rather than keeping the old rows.
            assertEquals(TABS[page], 0, shown(category, page).size());
            assertEquals("No Network Present!!", ShadowToast.getTextOfLatestToast());
            // Restores the network so the next page loads normally.
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    /** LOADING dialogs shown so far, or only those still up. */
    private static long loadingDialogs(boolean showing) {
        // getShownDialogs keeps dialogs that were shown and later dismissed, which is why
        // showing=false counts every LOADING dialog ever shown.
        return ShadowDialog.getShownDialogs().stream().filter(d -> showsText(d.getWindow().getDecorView(), "LOADING")
                && (!showing || d.isShowing())).count();
    }

    @Test
    public void everyTabDropsItsLoadingDialogWithAMessageWhenNothingLoads() {
        // Base URL of the local stub server; the runs below derive their endpoints from it.
        String server = StubServer.start();
        // nothing answers, an error status, then no network at all
        String[][] runs = {{"http://127.0.0.1:1", "Failed to load videos"}, {server + "/gone", "Failed to load videos"},
                {server, "No Network Present!!"}};
        try {
            for (String[] run : runs) {
                // Each run sets server.url before its activity is built.
                System.setProperty("server.url", run[0]);
                if (run[0].equals(server)) {
                    // Only the third run switches the default network off, so its pages take the
                    // no-network path.
                    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
                }
                // Clears dialogs and toasts from earlier runs so the counts below cover this run
                // alone.
                ShadowDialog.reset();
                ShadowToast.reset();
                Category category = Robolectric.buildActivity(Category.class).setup().get();
                // Visiting all six tabs makes every page start its own load.
                for (int page = 0; page < 6; page++) {
                    selectTab(category, page);
                }
                // Six LOADING dialogs shown with none still showing means each page put one up and
                // took it down again.
                assertTrue(run[0], TestSupport.idleUntil(() -> loadingDialogs(false) == 6 && loadingDialogs(true) == 0, 10000));
                // One toast per page, the latest carrying this run's message.
                assertEquals(6, ShadowToast.shownToastCount());
                assertEquals(run[1], ShadowToast.getTextOfLatestToast());
                assertEquals(0, shown(category, 5).size());
            }
        } finally {
            // Puts the property back on the stub server root even if an assertion failed mid-run.
            System.setProperty("server.url", server);
        }
    }
}

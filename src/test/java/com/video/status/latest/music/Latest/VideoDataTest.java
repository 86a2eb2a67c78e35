/*
 * Robolectric tests of the hub activity VideoData and the category screen CatActive, run against
 * the StubServer through the Screens helpers. Each test starts from Screens.setUp, opens the hub,
 * reaches a page by a tab or a pager index and checks what its list shows. Together they cover the
 * four-page pager kept in step with the bottom navigation, the latest grid's offline view, retry,
 * endless scroll and refresh, the category rows and the screen each one opens, and the duet page.
 * Two tests point the JVM-wide "server.url" property at an address or path where loads fail, then
 * set it back to the server's address.
 */
package com.video.status.latest.music.Latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.video.status.latest.music.Latest.fragments.CategoryFragment;
import com.video.status.latest.music.Latest.fragments.FullScreenFragment;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The hub, the latest grid, the categories with CatActive, the duet list. */
@RunWith(RobolectricTestRunner.class)
public class VideoDataTest {

    @Before
    public void setUp() {
        Screens.setUp();
    }

    @Test
    public void bottomNavigationAndPagesStayInStep() {
        VideoData hub = Screens.openHub();
        ViewPager pager = hub.findViewById(R.id.pagerHome);
        BottomNavigationView nav = hub.findViewById(R.id.navigationnavigation);
        // Pages by index: 0 latest grid, 1 categories, 2 popular, 3 downloads, which the tab
        // checks below and the position rule in Screens.list bear out.
        assertEquals(4, pager.getAdapter().getCount());

        Screens.tapTab(hub, R.id.navigation_download);
        assertEquals(3, pager.getCurrentItem());
        Screens.tapTab(hub, R.id.navigation_popular);
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1); // where a swipe ends
        TestSupport.idle(200);
        // Moving the pager must also move the selected tab, so the link holds both ways.
        assertEquals(R.id.navigation_catgory, nav.getSelectedItemId());
    }

    @Test
    public void latestGridShowsTheServersVideos() {
        VideoData hub = Screens.openHub();
        // The grid must reach its first 12 rows before row 0 is read.
        RecyclerView grid = Screens.list(hub, 0, 12);
        String title = ((TextView) Screens.row(grid, 0).findViewById(R.id.tvTitle)).getText().toString();
        // Titles are file names such as v01.mp4, so the pattern is a v, two digits, then .mp4.
        assertTrue(title, title.matches("v\\d\\d\\.mp4"));
    }

    @Test
    public void latestGridRetriesOfflineAndRefreshesAndScrollsOn() {
        // The server's address is kept so the retry below can point the app back at it.
        String server = StubServer.start();
        System.setProperty("server.url", "http://127.0.0.1:1"); // nothing answers there
        VideoData hub = Screens.openHub();
        View page = Screens.page(hub, 0).getView();
        View offline = page.findViewById(R.id.llInternetNetwork);
        RecyclerView grid = page.findViewById(R.id.mRecyclerView);
        // The failed first load shows the offline view and hides the grid.
        assertTrue(TestSupport.idleUntil(() -> offline.getVisibility() == View.VISIBLE, 10_000));
        assertEquals(View.GONE, grid.getVisibility());

        System.setProperty("server.url", server);
        // With the property pointing at the server again, tapping the retry image reloads the grid
        // to 12 rows and swaps the two views back.
        page.findViewById(R.id.imgInternetNetwork).performClick();
        Screens.waitForRows(grid, 12);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());

        // endless scroll: reaching the end adds the next page
        grid.scrollToPosition(11);
        // The scroll to index 11, the last of 12 rows, asks for the next page, and 24 rows means a
        // second page of 12 was appended.
        Screens.waitForRows(grid, 24);

        // pull to refresh without a network
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
                ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((FullScreenFragment) Screens.page(hub, 0)).onRefresh();
        // With no active network, onRefresh loads nothing: it toasts, empties the list and shows
        // the offline view again.
        assertEquals("No Network Present!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, offline.getVisibility());
    }

    @Test
    public void categoryRowOpensItsVideos() {
        VideoData hub = Screens.openHub();
        Screens.tapTab(hub, R.id.navigation_catgory);
        // The category page holds exactly four rows, and the first is Love.
        RecyclerView categories = Screens.list(hub, 1, 4);
        View row = Screens.row(categories, 0);
        assertEquals("Love", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

        row.findViewById(R.id.llClick).performClick();
        // The row's click starts CatActive, which is built from that intent and shows the same
        // title.
        CatActive category = Screens.startNext(hub, CatActive.class);
        assertEquals("Love", ((TextView) category.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView videos = category.findViewById(R.id.mRecyclerView);
        // the five Love videos; a list this short is doubled at once by the endless scroll
        assertTrue(TestSupport.idleUntil(() -> videos.getAdapter().getItemCount() >= 5, 10_000));
        TestSupport.idle(200);
        // Only the count modulo 5 is checked, so 5 and 10 both pass.
        assertEquals(0, videos.getAdapter().getItemCount() % 5);
        List<String> love = Arrays.asList("v01.mp4", "v04.mp4", "v08.mp4", "v10.mp4", "v12.mp4");
        // Only the children attached right now are checked; each title must be one of the five
        // Love file names.
        for (int i = 0; i < videos.getChildCount(); i++) {
            String title = ((TextView) videos.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString();
            assertTrue(title, love.contains(title));
        }

        // a pull-to-refresh in another category puts that category's own row first
        View second = Screens.row(categories, 1);
        String name = ((TextView) second.findViewById(R.id.tvTitle)).getText().toString();
        second.findViewById(R.id.llClick).performClick();
        CatActive other = Screens.startNext(hub, CatActive.class);
        RecyclerView list = other.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10_000));
        // More than one row is awaited after the refresh before row 0 is read, and that row must
        // carry the tapped category's name.
        other.onRefresh();
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 1, 10_000));
        assertEquals(name, ((TextView) Screens.row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void duetListShowsEachDuetVideoOnce() {
        VideoData hub = Screens.openHub();
        Screens.tapTab(hub, R.id.navigation_popular);
        // The only check is inside Screens.list: exactly six rows within the wait, so a repeated
        // video makes the count differ.
        Screens.list(hub, 2, 6);
    }

    /**
     * Waits up to 10,000 ms for the retry view; screen may be a page's view or a whole window's
     * decor view.
     */
    private static void assertOffline(View screen) {
        View offline = screen.findViewById(R.id.llInternetNetwork);
        assertTrue(TestSupport.idleUntil(() -> offline.getVisibility() == View.VISIBLE, 10_000));
    }

    @Test
    public void aReplyWithoutSuccessShowsTheRetryViewOnEveryList() {
        String server = StubServer.start();
        // this path answers {"success":0,"message":"token required"}
        System.setProperty("server.url", server + "/api-host.example/videoapp/index.php/Videoappl");
        try {
            VideoData hub = Screens.openHub();
            assertOffline(Screens.page(hub, 0).getView());
            assertOffline(Screens.page(hub, 1).getView());
            Screens.tapTab(hub, R.id.navigation_popular);
            assertOffline(Screens.page(hub, 2).getView());
            // CatActive is built directly with Love as its extra, so its load also goes to the
            // failing path.
            CatActive category = Robolectric.buildActivity(CatActive.class, new Intent(hub, CatActive.class)
                    .putExtra("video_id", "Love")).setup().get();
            assertOffline(category.getWindow().getDecorView());
            // Any dialog shown during these loads must be closed by now, so a failed load leaves
            // none open.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            // System properties are JVM-wide, so the server address is restored even when an
            // assertion above fails.
            System.setProperty("server.url", server);
        }
    }

    @Test
    public void categoryScreenKeepsItsCategoryWhenRecreated() {
        // a new process: the hub's category list is not loaded
        CategoryFragment.videoList.clear();
        // The Sad category and position 1 arrive only as intent extras, since the hub's list was
        // cleared.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CatActive.class)
                .putExtra("video_id", "Sad").putExtra("position", 1);
        Bundle saved = new Bundle();
        // State saved from one instance is passed to a second one built from the same intent, the
        // route Android takes when it restores a killed activity.
        Robolectric.buildActivity(CatActive.class, open).setup().saveInstanceState(saved);
        CatActive restored = Robolectric.buildActivity(CatActive.class, open).setup(saved).get();
        assertEquals("Sad", ((TextView) restored.findViewById(R.id.tvTitle)).getText().toString());
        // After the restore, a refresh must still load at least five videos for Sad.
        restored.onRefresh();
        RecyclerView restoredList = restored.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.idleUntil(() -> restoredList.getAdapter().getItemCount() >= 5, 10_000));

        // a rotation keeps the position too: a refresh puts this category's own row first
        VideoData hub = Screens.openHub();
        Screens.tapTab(hub, R.id.navigation_catgory);
        View second = Screens.row(Screens.list(hub, 1, 4), 1);
        String name = ((TextView) second.findViewById(R.id.tvTitle)).getText().toString();
        second.findViewById(R.id.llClick).performClick();
        // recreate() below destroys and rebuilds the activity with its saved state, as a rotation
        // does, and get() then returns the new instance.
        ActivityController<CatActive> controller = Robolectric.buildActivity(CatActive.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        controller.recreate();
        CatActive rotated = controller.get();
        assertEquals(name, ((TextView) rotated.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = rotated.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10_000));
        rotated.onRefresh();
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 1, 10_000));
        assertEquals(name, ((TextView) Screens.row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
    }
}

/*
 * Robolectric helpers for the Latest tests, used to walk from the hub activity down to one bound
 * row. setUp resets the static download state, sets up both content providers, fakes free storage
 * and grants the write permission before any screen is built. openHub builds VideoData. tapTab,
 * page, list and row then go from the hub to a page fragment, its RecyclerView and a laid-out row.
 * page finds fragments by their ViewPager tags: first in the outer pager, then in the home pager
 * inside that pager's first fragment. startNext builds whatever activity the previous one last
 * started, so a click must come before it, and most steps call TestSupport.idle(200) afterwards so
 * posted work can run.
 */
package com.video.status.latest.music.Latest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.squareup.picasso.PicassoProvider;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;


/** Opens the Latest screens the way a user reaches them and finds their pages and rows. */
final class Screens {

    private Screens() {
    }

    static void setUp() {
        TestSupport.init();
        // a new process: no ad manager, no download or listener left from an earlier screen
        DownloadTracker.getDownloads().clear();
        // The static listener is cleared as well, so a screen from an earlier test gets no
        // download events in this one.
        DownloadTracker.setDownloadListener(null);
        // Both library providers are set up before any activity is built, so image loading and
        // downloads find them ready.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Registers 100,000 total, free and available blocks for the app directory, so a
        // free-space check on it sees room for downloads.
        ShadowStatFs.registerStats(AppUtils.getAppDir(), 100_000, 100_000, 100_000);
        // Granting write access up front keeps a permission request out of the download flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static VideoData openHub() {
        // setup() drives the activity through create, start and resume before the looper is idled.
        VideoData hub = Robolectric.buildActivity(VideoData.class).setup().get();
        TestSupport.idle(200);
        return hub;
    }

    /** A bottom navigation tap. */
    static void tapTab(VideoData hub, int itemId) {
        // The menu item is found by its id inside the bottom navigation view and clicked directly.
        hub.findViewById(itemId).performClick();
        TestSupport.idle(200);
    }

    static Fragment page(VideoData hub, int position) {
        // The outer pager's fragment at index 0 holds the home pager, so the tag is built twice;
        // for example, position 2 is looked up as "android:switcher:<pagerHome id>:2" in that
        // fragment's child manager.
        Fragment status = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        return status.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerHome + ":" + position);
    }

    /** The list of a hub page once it holds the given number of rows. */
    static RecyclerView list(VideoData hub, int position, int rows) {
        View view = page(hub, position).getView();
        // Page 3 keeps its list under recyclerViewVideo; pages 0 to 2 keep theirs under
        // mRecyclerView.
        RecyclerView list = view.findViewById(position == 3 ? R.id.recyclerViewVideo : R.id.mRecyclerView);
        waitForRows(list, rows);
        return list;
    }

    static void waitForRows(RecyclerView list, int rows) {
        // The count must equal rows exactly within 10,000 ms, so a list that grows past rows fails
        // just as one that stays short does.
        assertTrue("rows: " + list.getAdapter().getItemCount(),
                TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == rows, 10_000));
        TestSupport.idle(200);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the position
        // is scrolled into view and idled first.
        list.scrollToPosition(position);
        TestSupport.idle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first tile of the latest grid and opens the player it starts. */
    static VideoPlayer openPlayerFromGrid(VideoData hub) {
        // The latest grid is page 0; all 12 of its first rows are awaited before the first tile is
        // clicked.
        RecyclerView grid = list(hub, 0, 12);
        row(grid, 0).findViewById(R.id.layoutItemClicked).performClick();
        return startNext(hub, VideoPlayer.class);
    }

    static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // activity can be taken only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && type.getName().equals(next.getComponent().getClassName()));
        // The activity is built from the started intent itself, so the extras the caller put on it
        // reach the new screen.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        TestSupport.idle(200);
        return activity;
    }
}

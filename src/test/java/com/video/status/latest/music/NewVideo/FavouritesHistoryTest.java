/*
 * Robolectric tests of the NewVideo activity's four bottom-bar pages, home feed 0, trending 1,
 * favourite 2 and history 3, run with a tall h2400dp screen qualifier. Each test opens the
 * activity through Pages and drives it by clicks. Likes fill the favourite page and unlikes empty
 * it. A row's share button downloads the video to external storage, records it in the download
 * history and starts a chooser whose stream is under the app's external_files authority. A
 * download with no free space records and shares nothing, and watching videos in VideoDisplay
 * fills the watched history. Results are checked in VideoDatabaseHelper and against counts kept by
 * StubServer.
 */
package com.video.status.latest.music.NewVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.video.status.latest.music.CommanClass.VideoDatabaseHelper;
import com.video.status.latest.music.NewVideo.activity.NewVideo;
import com.video.status.latest.music.NewVideo.activity.VideoDisplay;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

/** Likes and the Favourite page, row download and share, History; their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class FavouritesHistoryTest {

    /**
     * All three fields are set again in setUp for each test; activity is also reassigned inside
     * the ad-pause test.
     */
    private Application app;
    private NewVideo activity;
    private RecyclerView feed;

    @Before
    public void setUp() {
        Pages.init();
        app = RuntimeEnvironment.getApplication();
        activity = Pages.open();
        feed = activity.findViewById(R.id.recylerview_video);
    }

    /**
     * Clicks a bar item, idles 500 ms and returns the fragment Pages finds at that index, so the
     * bar id and the index must match, for example lout_favourite with 2.
     */
    private Fragment go(int barId, int page) {
        activity.findViewById(barId).performClick();
        TestSupport.idle(500);
        return Pages.page(activity, page);
    }

    /**
     * Returns the resource id the like image's drawable was created from, which tells the
     * favourite and unfavourite icons apart.
     */
    private static int likeIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_like_video)).getDrawable()).getCreatedFromResId();
    }

    private static void share(View row) {
        // Toasts are reset first so the wait only sees the toast this share produces; "Download
        // Complete" is awaited for up to 10,000 ms.
        ShadowToast.reset();
        row.findViewById(R.id.lout_share1).performClick();
        assertTrue(TestSupport.idleUntil(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** The shared stream of the chooser just started: the saved file under the app's own authority. */
    private Uri sharedStream() {
        // Takes the chooser from the queue of started activities, so it must be called once per
        // share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The stream sits on the intent wrapped in the chooser's EXTRA_INTENT, not on the chooser
        // itself.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.video.status.latest.music.external_files", stream.getAuthority());
        return stream;
    }

    @Test
    public void likedRowsListedOnTheFavouritePage_aRowOpensItsVideo() {
        // Rows 0 and 2 are liked and row 1 is left alone, so their icons must differ.
        Pages.row(feed, 0).findViewById(R.id.rlout_like).performClick();
        Pages.row(feed, 2).findViewById(R.id.rlout_like).performClick();
        assertEquals(R.drawable.ic_icon_favouritess, likeIcon(Pages.row(feed, 0)));
        assertEquals(R.drawable.ic_icon_unfavouritee, likeIcon(Pages.row(feed, 1)));

        RecyclerView list = Pages.find(go(R.id.lout_favourite, 2), R.id.recylerview__favirate_video);
        // The favourite page lists exactly the two liked videos, in this order.
        assertEquals(Arrays.asList("Pongal Romance", "Rainy Goodbye"), Pages.titles(list));
        // The second favourite row's views text must read 4200.
        assertEquals("4200", Pages.texts(list, R.id.txt_view_video).get(1));
        // Opening that row gives a display intent with video id 10 and its video and thumbnail
        // URLs.
        Intent display = Pages.open(activity, Pages.row(list, 1));
        assertEquals(10, display.getIntExtra("VideoID", 0));
        assertTrue(display.getStringExtra("VideoUrl").endsWith("/media/v10.mp4"));
        assertTrue(display.getStringExtra("ImageUrl").endsWith("/media/t10.png"));

        go(R.id.lout_home, 0);
        // Feed row 0 is video 12, so unliking it on home switches its icon back and removes id 12
        // from the database.
        Pages.row(feed, 0).findViewById(R.id.rlout_like).performClick();
        assertEquals(R.drawable.ic_icon_unfavouritee, likeIcon(Pages.row(feed, 0)));
        assertFalse(new VideoDatabaseHelper(app).isLiked("12"));
    }

    @Test
    public void unlikeOnTheFavouritePageRemovesTheRow() {
        // Rows 0 and 1 are liked; unliking the first favourite leaves only the other title.
        Pages.row(feed, 0).findViewById(R.id.rlout_like).performClick();
        Pages.row(feed, 1).findViewById(R.id.rlout_like).performClick();
        Fragment favourites = go(R.id.lout_favourite, 2);
        RecyclerView list = Pages.find(favourites, R.id.recylerview__favirate_video);

        // Unliking the last favourite empties the page, which hides the list and shows the no-data
        // view.
        Pages.row(list, 0).findViewById(R.id.rlout_like).performClick();
        TestSupport.idle(200);
        assertEquals(Collections.singletonList("Silent Tears"), Pages.titles(list));
        Pages.row(list, 0).findViewById(R.id.rlout_like).performClick();
        TestSupport.idle(200);
        assertEquals(View.VISIBLE, Pages.find(favourites, R.id.rlout_no_data_found).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void rowDownloadSharesTheFile_historyListsIt() {
        // The server's download count for id 12 before the share, checked for exactly one more
        // afterwards.
        int downloads = StubServer.count("download", "12");
        share(Pages.row(feed, 0));
        Uri stream = sharedStream();
        // The file is saved as <id>VID.mp4 under Full Screen Video Status in external storage, and
        // must be 8545 bytes long.
        assertTrue(stream.getPath().endsWith("/Full Screen Video Status/12VID.mp4"));
        assertEquals(8545, new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status/12VID.mp4").length());
        assertTrue(TestSupport.idleUntil(() -> StubServer.count("download", "12") == downloads + 1, 5000));

        // The history's downloaded list then holds just that video, and its row opens video 12.
        RecyclerView downloaded = Pages.find(go(R.id.lout_history, 3), R.id.recyclerview_download_video);
        assertEquals(Collections.singletonList("Pongal Romance"), Pages.texts(downloaded, R.id.txt_title));
        assertEquals(12, Pages.open(activity, Pages.row(downloaded, 0)).getIntExtra("VideoID", 0));
    }

    @Test
    public void trendingAndFavouriteRowsShareUnderTheAppsAuthority_withTheThumbnailRecorded() {
        RecyclerView trending = Pages.find(go(R.id.lout_trending, 1), R.id.recylerview_trending_video);
        // Trending rows load asynchronously, so 12 titles are awaited before row 0 is shared.
        assertTrue(TestSupport.idleUntil(() -> Pages.titles(trending).size() == 12, 5000));
        share(Pages.row(trending, 0));
        // Trending row 0 is video 7, saved as 7VID.mp4.
        assertTrue(sharedStream().getPath().endsWith("/7VID.mp4"));

        go(R.id.lout_home, 0);
        // Liking feed row 3, video 9, makes it the only favourite row.
        Pages.row(feed, 3).findViewById(R.id.rlout_like).performClick();
        RecyclerView favourites = Pages.find(go(R.id.lout_favourite, 2), R.id.recylerview__favirate_video);
        share(Pages.row(favourites, 0));
        assertTrue(sharedStream().getPath().endsWith("/9VID.mp4"));
        // The favourite share is the second recorded download, and it must carry the t09 thumbnail
        // URL.
        assertTrue(new VideoDatabaseHelper(app).getDownloadedVideos().get(1).getImageUrl().endsWith("/media/t09.png"));
    }

    @Test
    public void aFailedRowDownloadIsNeitherRecordedNorShared() {
        // Row 3 is liked first so the favourite page has a row to tap.
        Pages.row(feed, 3).findViewById(R.id.rlout_like).performClick();
        // External storage is registered with 0 free and 0 available blocks, and the downloads
        // that follow are expected to fail.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 0, 0);
        RecyclerView trending = Pages.find(go(R.id.lout_trending, 1), R.id.recylerview_trending_video);
        assertTrue(TestSupport.idleUntil(() -> Pages.titles(trending).size() == 12, 5000));
        RecyclerView favourites = Pages.find(go(R.id.lout_favourite, 2), R.id.recylerview__favirate_video);
        // Each of the three pages must toast "Download failed" and start no chooser.
        for (View row : new View[]{Pages.row(feed, 0), Pages.row(trending, 0), Pages.row(favourites, 0)}) {
            ShadowToast.reset();
            row.findViewById(R.id.lout_share1).performClick();
            assertTrue(TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000));
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // None of the three failed downloads may be recorded.
        assertTrue(new VideoDatabaseHelper(app).getDownloadedVideos().isEmpty());
    }

    @Test
    public void leavingDuringTheAdPauseOpensNothing() {
        // A first share runs and its chooser is taken from the queue before the loop, so the later
        // null checks only see what the row taps start.
        share(Pages.row(feed, 0));
        sharedStream();
        // Each entry is a bar id, a page index and that page's list id.
        int[][] pages = {{R.id.lout_home, 0, R.id.recylerview_video}, {R.id.lout_trending, 1, R.id.recylerview_trending_video},
                {R.id.lout_history, 3, R.id.recyclerview_download_video}};
        for (int[] page : pages) {
            // A new activity for each page; activity is reassigned so go and the start check act
            // on it.
            ActivityController<NewVideo> screen = Pages.launch();
            activity = screen.get();
            RecyclerView list = Pages.find(go(page[0], page[1]), page[2]);
            assertTrue(TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000));
            // Tapping a row shows a dialog first; the test checks that it is showing before
            // leaving.
            Pages.row(list, 0).performClick();
            Dialog hud = ShadowDialog.getLatestDialog();
            assertTrue(hud.isShowing());
            // Destroying the screen while the dialog shows, then idling 1500 ms, must start
            // nothing and leave the dialog closed.
            screen.pause().stop().destroy();
            TestSupport.idle(1500);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(hud.isShowing());
        }
    }

    @Test
    public void historyShowsNewWatchesAfterAnEmptyStart_aTileOpensItsVideo() {
        Fragment history = go(R.id.lout_history, 3);
        // Before anything is watched, the history page shows only its no-data view.
        assertEquals(View.VISIBLE, Pages.find(history, R.id.rlout_no_data_found).getVisibility());
        assertEquals(View.GONE, Pages.find(history, R.id.rlout_data).getVisibility());

        go(R.id.lout_home, 0);
        for (int row : new int[]{0, 1}) {
            // Building VideoDisplay from the intent a feed row starts, for rows 0 and 1, is what
            // records the watches.
            Robolectric.buildActivity(VideoDisplay.class, Pages.open(activity, Pages.row(feed, row))).setup();
        }
        go(R.id.lout_history, 3);
        // The same history fragment now shows data, and lists the watched titles in the order they
        // were watched.
        assertEquals(View.GONE, Pages.find(history, R.id.rlout_no_data_found).getVisibility());
        assertEquals(View.VISIBLE, Pages.find(history, R.id.rlout_data).getVisibility());
        RecyclerView watched = Pages.find(history, R.id.recyclerview_watched_video);
        assertEquals(Arrays.asList("Pongal Romance", "Silent Tears"), Pages.texts(watched, R.id.txt_title));

        // The second watched row opens video 11, with URLs ending in v11.mp4 and t11.png.
        Intent display = Pages.open(activity, Pages.row(watched, 1));
        assertEquals(11, display.getIntExtra("VideoID", 0));
        assertTrue(display.getStringExtra("VideoUrl").endsWith("/media/v11.mp4"));
        assertTrue(display.getStringExtra("ImageUrl").endsWith("/media/t11.png"));
    }
}

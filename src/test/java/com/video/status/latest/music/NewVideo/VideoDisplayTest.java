/*
 * Robolectric tests of VideoDisplay open it with the exact intent a Home row starts, then check
 * playback, the watch record and the coin reward. Coins are credited 15 s after the stream is
 * ready, and only while the screen stays open. Further tests cover downloading, with its
 * permission request and storage failure, and the four share buttons, including the case of a
 * missing app. The intent is captured through Pages.open and the screen is then built with it, so
 * each test begins from the same state a user tap would give.
 */
package com.video.status.latest.music.NewVideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.video.status.latest.music.CommanClass.AppUtils;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubserver.StubServer;

/** Playback, the watch record and the 15 s coins, download and the four shares; their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class VideoDisplayTest {

    /**
     * Reached in setUp and used for the default preferences and the video database.
     */
    private Application app;

    @Before
    public void setUp() {
        // Pages.init grants the storage permission and registers full storage stats, so downloads
        // can succeed unless a test changes this.
        Pages.init();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens New video and taps the Home row at that position. */
    private static VideoDisplay openFromHome(int row) {
        // Pages.open records the started intent rather than running it, so the next line builds
        // VideoDisplay from that intent.
        NewVideo home = Pages.open();
        Intent intent = Pages.open(home, Pages.row(home.findViewById(R.id.recylerview_video), row));
        return Robolectric.buildActivity(VideoDisplay.class, intent).setup().get();
    }

    /**
     * The reward counter lives in default preferences and reads 0 until a credit is made.
     */
    private int rewardCoins() {
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("reward_coins", 0);
    }

    /**
     * Saved files are named by video ID plus "VID.mp4"; video 12 becomes "12VID.mp4" in that
     * folder.
     */
    private static File saved(int videoId) {
        return new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status/" + videoId + "VID.mp4");
    }

    /** Taps Download and waits until the progress panel closes again. */
    private static void download(VideoDisplay display) {
        View panel = display.findViewById(R.id.rlout_download_progress);
        display.findViewById(R.id.fab1).performClick();
        // the tap's 1.5 s timer opens the panel; the local download may end a moment later
        TestSupport.idle(1500);
        // The panel must be open once the 1.5 s timer has run.
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel closing marks the end of the download, whether it succeeded or failed.
        assertTrue(TestSupport.idleUntil(() -> panel.getVisibility() == View.GONE, 10000));
    }

    /**
     * Returns the next started activity after the button's delay, or null when the tap started
     * nothing.
     */
    private static Intent shareWith(VideoDisplay display, int fab) {
        display.findViewById(fab).performClick();
        TestSupport.idle(1600);
        return shadowOf(display).getNextStartedActivity();
    }

    /**
     * Adds bare package entries to the shadow package manager so shares aimed at those apps
     * resolve.
     */
    private static void installed(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * The shared stream is read back through its content Uri and must match the saved file byte
     * for byte.
     */
    private static void assertSharesTheSavedFile(Intent share, int videoId) throws IOException {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Files.readAllBytes(saved(videoId).toPath()), TestSupport.read(stream));
    }

    @Test
    public void playsRecordsTheWatchAndCreditsTenCoinsAfter15s() throws Exception {
        // The baseline is taken before opening, because opening the screen records one watch for
        // video "11".
        int watches = StubServer.count("watch", "11");
        VideoDisplay display = openFromHome(1);
        assertEquals("Silent Tears", ((TextView) display.findViewById(R.id.txt_title)).getText().toString());
        VideoView video = display.findViewById(R.id.video_view);
        assertEquals(display.getIntent().getStringExtra("VideoUrl"), video.getMediaItem().getUri().toString());
        // Opening must also write the title to the local watched-videos table.
        assertEquals("Silent Tears", new VideoDatabaseHelper(app).getWatchedVideos().get(0).getTitle());
        assertTrue(TestSupport.idleUntil(() -> StubServer.count("watch", "11") == watches + 1, 5000));

        // The points baseline is read before the timer can credit anything.
        int points = Integer.parseInt(AppUtils.getPoints());
        Pages.streamReady(display);
        assertEquals(View.GONE, display.findViewById(R.id.progress_circular).getVisibility());
        assertEquals(View.GONE, display.findViewById(R.id.Image_Thum).getVisibility());
        // At 14 s after the stream is ready nothing is credited yet; by 15.5 s exactly 10 coins
        // are, so points of 50 become 60.
        TestSupport.idle(14000);
        assertEquals(0, rewardCoins());
        TestSupport.idle(1500);
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rewardCoins());
        assertEquals(points + 10, Integer.parseInt(AppUtils.getPoints()));
    }

    @Test
    public void leavingBefore15sGivesNoCoins() throws Exception {
        VideoDisplay display = openFromHome(0);
        Pages.streamReady(display);
        TestSupport.idle(5000);
        // The back tap comes 5 s into playback; 12 s later the 15 s mark has passed, so a credit
        // still pending would show up here.
        display.findViewById(R.id.rluout_back).performClick();
        TestSupport.idle(12000);
        assertTrue(display.isFinishing());
        assertEquals(0, rewardCoins());
        assertNotEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenDestroyedBefore15sGivesNoCoins() {
        NewVideo home = Pages.open();
        Intent intent = Pages.open(home, Pages.row(home.findViewById(R.id.recylerview_video), 0));
        ActivityController<VideoDisplay> screen = Robolectric.buildActivity(VideoDisplay.class, intent).setup();
        Pages.streamReady(screen.get());
        TestSupport.idle(5000);
        // The same rule must hold when the screen is stopped and destroyed through its lifecycle
        // instead of through back.
        screen.pause().stop().destroy();
        TestSupport.idle(12000);
        assertEquals(0, rewardCoins());
        assertNotEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWaitsForTheStoragePermission_aFailedOneIsNotRecorded() {
        VideoDisplay display = openFromHome(0);
        View panel = display.findViewById(R.id.rlout_download_progress);
        // With the permission denied, the tap must request it and leave the panel closed.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        display.findViewById(R.id.fab1).performClick();
        TestSupport.idle(1600);
        ShadowActivity.PermissionsRequest request = shadowOf(display).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(View.GONE, panel.getVisibility());

        // Zero free blocks make the resumed download fail.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 0, 0);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The permission result itself must start the download, which is why the panel is open at
        // once.
        display.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(TestSupport.idleUntil(() -> panel.getVisibility() == View.GONE, 10000));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A failed download must not be marked as downloaded in the database.
        assertFalse(new VideoDatabaseHelper(app).isDownloaded("12"));

        // With full storage restored, a second attempt must save the complete 8545-byte file.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        download(display);
        assertEquals(8545, saved(12).length());
        assertTrue(new VideoDatabaseHelper(app).isDownloaded("12"));
    }

    @Test
    public void downloadWithProgressThenFourShares() throws IOException {
        VideoDisplay display = openFromHome(0);
        int downloads = StubServer.count("download", "12");
        download(display);
        assertEquals(8545, saved(12).length());
        // The status text ends with the total size, where 8545 bytes show as "8.5 kB".
        assertTrue(((TextView) display.findViewById(R.id.txt_download_status)).getText().toString().endsWith("/8.5 kB"));
        assertTrue(new VideoDatabaseHelper(app).isDownloaded("12"));
        // The download is also reported to the server, which raises its count for video "12" by
        // one.
        assertTrue(TestSupport.idleUntil(() -> StubServer.count("download", "12") == downloads + 1, 5000));

        // Three share target packages are installed; fab2, fab3 and fab5 each aim at one of them,
        // while fab4 opens a chooser.
        installed("com.facebook.orca", "com.whatsapp", "com.instagram.android");
        Intent messenger = shareWith(display, R.id.fab2);
        assertSharesTheSavedFile(messenger, 12);
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertEquals("com.whatsapp", shareWith(display, R.id.fab3).getPackage());
        Intent chooser = shareWith(display, R.id.fab4);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSharesTheSavedFile(chooser.getParcelableExtra(Intent.EXTRA_INTENT), 12);
        Intent instagram = shareWith(display, R.id.fab5);
        assertSharesTheSavedFile(instagram, 12);
        assertEquals("com.instagram.android", instagram.getPackage());
    }

    @Test
    public void sharingToAMissingAppAsksToInstallIt() {
        // With none of the target apps installed, the two app-specific shares start nothing and
        // each shows an install prompt.
        VideoDisplay display = openFromHome(2);
        download(display);
        assertNull(shareWith(display, R.id.fab2));
        assertEquals("Please Install Messenger", ShadowToast.getTextOfLatestToast());
        assertNull(shareWith(display, R.id.fab3));
        assertEquals("Please Install WhtasApp", ShadowToast.getTextOfLatestToast());
    }
}

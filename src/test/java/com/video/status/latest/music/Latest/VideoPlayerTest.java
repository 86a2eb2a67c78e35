/*
 * Robolectric tests of VideoPlayer, opened by tapping the first tile of the latest grid through
 * Screens. They check that the player gets the tile's video URI and learns its duration, and that
 * the download button shows progress, saves the file, raises the server's like count by one and
 * lists the video on the download page. Cancelling must delete the partial file and clear the
 * tracker. A rebuilt player must leave one sensor listener and add exactly 10 points. Each test
 * reads the video from the serializable "video_id" extra of the intent that started the player.
 */
package com.video.status.latest.music.Latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.FullScreen.CircleProgressBar;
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
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/** A tile opens the player, which plays and downloads the video. */
@RunWith(RobolectricTestRunner.class)

public class VideoPlayerTest {

    @Before
    public void setUp() {
        Screens.setUp();
    }

    private static VideoModel video(VideoPlayer player) {
        // The tile passes its VideoModel under video_id, so this gives back the video the player
        // was asked to show.
        return (VideoModel) player.getIntent().getSerializableExtra("video_id");
    }

    private static File localFile(VideoModel video) {
        // The local name is the part of the video path after the last slash; for example, a path
        // ending in /media/v10.mp4 gives v10.mp4 in the app directory.
        return AppUtils.getAppFile(video.getVideoPath().substring(video.getVideoPath().lastIndexOf('/') + 1));
    }

    @Test
    public void tileOpensThePlayerOnThatVideo() {
        VideoPlayer player = Screens.openPlayerFromGrid(Screens.openHub());
        VideoView videoView = player.findViewById(R.id.video_view);
        // The view must hold the very URI parsed from the intent's video path.
        assertEquals(Uri.parse(video(player).getVideoPath()), videoView.getMediaItem().getUri());
        // prepared and started: the length of the video is known
        assertTrue(TestSupport.idleUntil(() -> videoView.getDuration() > 0, 10_000));
        assertFalse(ShadowToast.showedToast("Failed to play video"));
        assertFalse(player.isFinishing());
    }

    @Test
    public void downloadShowsProgressPostsTheLikeAndEndsInTheDownloadPage() {
        VideoData hub = Screens.openHub();
        VideoPlayer player = Screens.openPlayerFromGrid(hub);
        VideoModel video = video(player);
        // The server-side like count before the download, so the later check can demand exactly
        // one more.
        int likes = StubServer.count("like", video.getVideoId());

        player.findViewById(R.id.imgDownloadVideoDetails1).performClick();
        // The toast and the progress layout appear as soon as the button is clicked; the wait then
        // lasts until the tracker stops listing this id.
        assertEquals("Downloading starting....", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, player.findViewById(R.id.layoutProgress).getVisibility());
        assertTrue(TestSupport.idleUntil(() -> !DownloadTracker.isDownloading(video.getVideoId()), 10_000));

        assertTrue(localFile(video).length() > 0);
        // Once the download ends, the ring shows 100, the progress layout and download button are
        // gone and the fab menu shows.
        assertEquals(100, ((CircleProgressBar) player.findViewById(R.id.line_progress)).getProgress());
        assertEquals(View.GONE, player.findViewById(R.id.layoutProgress).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.imgDownloadVideoDetails1).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.fab_menu).getVisibility());
        // the download button's target: the saved video opens in a player
        assertEquals(Intent.ACTION_VIEW, shadowOf(player).getNextStartedActivity().getAction());
        // The like is polled for up to 10,000 ms and must be exactly one above the count taken
        // before the click.
        assertTrue(TestSupport.idleUntil(() -> StubServer.count("like", video.getVideoId()) == likes + 1, 10_000));

        Screens.tapTab(hub, R.id.navigation_download);
        // The download page (index 3) must show exactly one row, and the store's first video must
        // be this one.
        Screens.list(hub, 3, 1);
        assertEquals(video.getVideoPath(), new DownloadStore(RuntimeEnvironment.getApplication()).getVideos().get(0).getVideoPath());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePartialFile() throws InterruptedException {
        VideoPlayer player = Screens.openPlayerFromGrid(Screens.openHub());
        VideoModel video = video(player);
        File file = localFile(video);

        // After this click the loop below sleeps at most 200 times 20 ms, about 4 s, and stops
        // once the file reaches the model's size; the looper is never idled in between.
        player.findViewById(R.id.imgDownloadVideoDetails1).performClick();
        // the bytes arrive in the background; the main thread has not heard of the end yet
        for (int i = 0; i < 200 && file.length() < video.getSize(); i++) {
            Thread.sleep(20);
        }
        assertTrue(file.exists());
        // Idling 500 ms after the cancel lets queued callbacks run before the checks.
        player.findViewById(R.id.imgCancelDownload).performClick();
        TestSupport.idle(500);

        // The cancel must undo everything: the file is deleted, the tracker is clear, the download
        // button is back and the store is empty.
        assertFalse(file.exists());
        assertFalse(DownloadTracker.isDownloading(video.getVideoId()));
        assertEquals(View.GONE, player.findViewById(R.id.layoutProgress).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgDownloadVideoDetails1).getVisibility());
        assertTrue(new DownloadStore(player).getVideos().isEmpty());
    }

    @Test
    public void rotationLeavesOneCoinTimerAndOneOrientationListener() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // An accelerometer is added so the player has a sensor to listen to; the last line checks
        // that only one listener is left.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Points are kept as a string and parsed, so the before and after values can be compared
        // as numbers.
        int points = Integer.parseInt(AppUtils.getPoints());
        VideoData hub = Screens.openHub();
        Screens.row(Screens.list(hub, 0, 12), 0).findViewById(R.id.layoutItemClicked).performClick();
        ActivityController<VideoPlayer> player = Robolectric.buildActivity(VideoPlayer.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        VideoView first = player.get().findViewById(R.id.video_view);
        assertTrue(TestSupport.idleUntil(() -> first.getDuration() > 0, 10_000));

        // recreate() rebuilds the player, so a timer or listener from the first instance that was
        // never released would show in the counts below.
        player.recreate();
        VideoView second = player.get().findViewById(R.id.video_view);
        assertTrue(TestSupport.idleUntil(() -> second.getDuration() > 0, 10_000));
        // After 16,000 ms of idling, the points must have risen by exactly 10; for example, 50
        // must become 60.
        TestSupport.idle(16_000);
        assertEquals(points + 10, Integer.parseInt(AppUtils.getPoints()));
        // Exactly one sensor listener must be registered across both player instances.
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }
}

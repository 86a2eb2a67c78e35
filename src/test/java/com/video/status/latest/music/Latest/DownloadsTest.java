/*
 * Runs the Latest section's Download page and VideoPlayer against the stub server on a fixed
 * phone-sized screen. Before each test one video, v04, is downloaded through DownloadTracker into
 * a DownloadStore and awaited, so page 3 of the hub starts with one row backed by a file in the
 * app folder. Tests reach the player from that row, or build one on v05, which has no file yet.
 * They check share intents and the install prompts shown when a target package is missing, the
 * delete flow, and that rows from the page's background load appear only after the main thread
 * takes the result.
 */
package com.video.status.latest.music.Latest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The Download page lists, opens, shares and deletes downloaded videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class DownloadsTest {

    private Application app;
    private VideoModel video;
    private File file;

    @Before
    public void setUp() {
        Screens.setUp();
        app = RuntimeEnvironment.getApplication();
        // one video downloaded beforehand through the app's own tracker
        String url = StubServer.start() + "/media/v04.mp4";
        video = new VideoModel.Builder().withVideoId(url).withTitle(url).withVideoPath(url)
                .withThumbImage(StubServer.start() + "/media/t04.png").build();
        // The file the app folder is expected to hold once the download finishes; later tests
        // compare shared bytes against it.
        file = AppUtils.getAppFile("v04.mp4");
        DownloadTracker.startDownload(video, 0, new DownloadStore(app));
        // Waits until the tracker no longer reports the URL as downloading, so every test starts
        // with the file in place.
        assertTrue(TestSupport.idleUntil(() -> !DownloadTracker.isDownloading(url), 10_000));
    }

    /** Opens the Download page and the player of its first row. */
    private VideoPlayer openDownloadedVideo() {
        VideoData hub = Screens.openHub();
        Screens.tapTab(hub, R.id.navigation_download);
        RecyclerView downloads = Screens.list(hub, 3, 1);
        // Taps the clickable layout of the first row, then takes the VideoPlayer that the hub
        // started next.
        Screens.row(downloads, 0).findViewById(R.id.layoutItemClicked).performClick();
        return Screens.startNext(hub, VideoPlayer.class);
    }

    /** Opens the player on v05, which is not saved yet. */
    private VideoPlayer openUnsavedVideo() {
        // v05 carries only an id and a path; the model travels in the "video_id" extra.
        VideoModel other = new VideoModel.Builder().withVideoId("v05").withVideoPath(StubServer.start() + "/media/v05.mp4").build();
        return Robolectric.buildActivity(VideoPlayer.class,
                new Intent(app, VideoPlayer.class).putExtra("video_id", other)).setup().get();
    }

    private void install(String pkg) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        pm.addActivityIfNotPresent(share);
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "video/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(share, filter);
        } catch (Exception e) {
            // addIntentFilterForActivity declares a checked exception, which is turned into a test
            // failure here.
            throw new AssertionError(e);
        }
    }

    /** Taps a share control and returns the intent that the share started, or null. */
    private static Intent share(VideoPlayer player, int id) {
        // Drains earlier starts so the next one taken is this tap's.
        while (shadowOf(player).getNextStartedActivity() != null) {
            // forget earlier starts
        }
        player.findViewById(id).performClick();
        TestSupport.idle(2100); // the share buttons stay locked for 2 s
        // The wait of 2100 ms runs just past the lock, so the next share in a loop is accepted.
        return sent(player);
    }

    /** The intent that the player started last, taken out of its chooser, or null. */
    private static Intent sent(VideoPlayer player) {
        Intent started = shadowOf(player).getNextStartedActivity();
        // Anything that is not a chooser, null included, is returned as it is; a chooser is
        // unwrapped to the intent it carries.
        return started == null || !Intent.ACTION_CHOOSER.equals(started.getAction())
                ? started : (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void assertStream(Intent sent) throws IOException {
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Compares against v04's file, the video opened by openDownloadedVideo.
        assertArrayEquals(Files.readAllBytes(file.toPath()), TestSupport.read(stream));
    }

    @Test
    public void downloadedVideoIsSharedToWhatsApp() throws IOException {
        install("com.whatsapp");
        VideoPlayer player = openDownloadedVideo();
        // The share menu is visible for a video that has already been downloaded.
        assertEquals(View.VISIBLE, player.findViewById(R.id.fab_menu).getVisibility());

        Intent sent = share(player, R.id.imgWhtasAppAction);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertStream(sent);

        // a video not saved yet is downloaded first, then sent to the tapped target
        VideoPlayer second = openUnsavedVideo();
        // Drains earlier starts so the intent read below can only come from this tap.
        while (shadowOf(second).getNextStartedActivity() != null) {
            // forget earlier starts
        }
        second.findViewById(R.id.imgWhtasAppAction).performClick();
        // The share waits for v05's download, so the intent is read only after the tracker lets go
        // of it.
        assertTrue(TestSupport.idleUntil(() -> !DownloadTracker.isDownloading("v05"), 10_000));
        Intent later = sent(second);
        assertEquals("com.whatsapp", later.getPackage());
        // The late share sends v05's new file, not v04's.
        assertArrayEquals(Files.readAllBytes(AppUtils.getAppFile("v05.mp4").toPath()),
                TestSupport.read(later.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void shareCodesNeedTheirAppAndReachIt() throws Exception {
        VideoPlayer player = openDownloadedVideo();
        int[] buttons = {R.id.imgWhtasAppAction, R.id.imgInstragramAction, R.id.imgFacebookAction,
                R.id.imgHikeAction, R.id.imgMessengerAction};
        String[] apps = {"WhatsApp", "Instagram", "Facebook", "Hike", "Facebook Messenger"};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.bsb.hike",
                "com.facebook.orca"};
        for (int i = 0; i < buttons.length; i++) {
            // With no package installed, the tap starts nothing and names the missing app in a
            // toast; Hike's message differs in case.
            assertNull(share(player, buttons[i]));
            assertTrue(apps[i], ShadowToast.showedToast(apps[i].equals("Hike") ? "Install Hike First"
                    : "Install " + apps[i] + " first"));
        }

        for (int i = 0; i < buttons.length; i++) {
            // Packages are installed one at a time, so each share resolves only its own target.
            install(packages[i]);
            Intent sent = share(player, buttons[i]);
            assertEquals(packages[i], sent.getPackage());
            assertStream(sent);
        }
        // 6: any app
        Intent any = share(player, R.id.imgShareAction);
        // The generic share leaves the package open and sets the video MIME type.
        assertEquals("video/*", any.getType());
        assertNull(any.getPackage());
        assertStream(any);

        // 0: the download button plays a copy that is already in the app folder
        VideoPlayer second = openUnsavedVideo();
        // Any bytes will do: the file only has to exist for the button to play it instead of
        // downloading.
        java.nio.file.Files.write(AppUtils.getAppFile("v05.mp4").toPath(), new byte[]{1, 2, 3});
        Intent view = share(second, R.id.imgDownloadVideoDetails1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The local copy is opened with a VIEW intent typed video/mp4.
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void downloadPageOpensAndDeletesAVideo() {
        VideoData hub = Screens.openHub();
        Screens.tapTab(hub, R.id.navigation_download);
        RecyclerView downloads = Screens.list(hub, 3, 1);
        View row = Screens.row(downloads, 0);

        row.findViewById(R.id.layoutItemClicked).performClick();
        VideoPlayer player = Screens.startNext(hub, VideoPlayer.class);
        // The player streams from the downloaded file's URI, not from the server.
        assertEquals(Uri.fromFile(file), ((com.devbrackets.android.exomedia.ui.widget.VideoView)
                player.findViewById(R.id.video_view)).getMediaItem().getUri());

        // The same row view, still held, is used to delete its video.
        row.findViewById(R.id.imgDeleteVideo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(200);
        // Confirming leaves the list empty and shows the page's empty-state view.
        assertEquals(0, downloads.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, Screens.page(hub, 3).getView().findViewById(R.id.llInternetNetwork).getVisibility());
        // Deletion removes both the file and its record in the store.
        assertFalse(file.exists());
        assertTrue(new DownloadStore(app).getVideos().isEmpty());
    }

    @Test
    public void downloadPageTakesItsRowsOnTheMainThread() throws InterruptedException {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is queued here instead of being run, so the test decides on which thread
        // it runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        VideoData hub = Screens.openHub();
        Screens.tapTab(hub, R.id.navigation_download);
        RecyclerView downloads = Screens.page(hub, 3).getView().findViewById(R.id.recyclerViewVideo);
        // Opening the page queues exactly one background load.
        assertEquals(1, background.size());
        // Running it on a plain thread and joining means the background work is finished before
        // the check below.
        Thread loader = new Thread(background.get(0));
        loader.start();
        loader.join();
        // the list the shown rows come from is left alone until the main thread takes the result
        assertEquals(0, downloads.getAdapter().getItemCount());
        // Only after the main looper runs does the row appear.
        Screens.waitForRows(downloads, 1);
    }
}

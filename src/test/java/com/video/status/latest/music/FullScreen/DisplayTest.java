/*
 * Exercises Display, opened through a real Category tile, with two Robolectric shadows installed
 * for the whole class: one that shapes how the download list reports sizes and columns, and one
 * that puts public-folder saves under external storage. Playback tests hand a real prepared
 * MediaPlayer to the VideoView's prepared listener and then advance time to watch the coin ring
 * and the credits. Save tests change a ShadowRequest's byte counts and status in real time while
 * the app's own polling thread reads them, then drain the main looper to collect the labels it
 * posted. Shares and Home are checked through started intents, and the last test draws the coin
 * ring onto a shadow canvas.
 */
package com.video.status.latest.music.FullScreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;
import com.video.status.latest.music.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Playback and the coin countdown, saving, the shares and Home; the rules behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DisplayTest.SystemDownloads.class, DisplayTest.LegacyStorageRequest.class})
public class DisplayTest {

    /** The system's download list as a device reports it: size -1 until known, columns readable as int. */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        /**
         * Lets the base shadow record the request and hand out its id first, then resets the
         * reported size.
         */
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            ((ShadowRequest) Shadow.extract(request)).setTotalSize(-1);
            return id;
        }

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Every query result is wrapped, so whatever the app reads through getInt goes through
            // the override below.
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // The status column is read as stored; any other column is read as a long and
                    // narrowed. A size of 1000 reads as 1000, and -1 stays -1.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    /**
     * The app targets API 27, so the system lets it save into any public folder (legacy storage);
     * Robolectric's request applies the API 29 rule (standard folders only) whatever the target,
     * and its public folder for "/Fullscreen Video" would be the file system's root one.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real request is injected so the override can return it and keep the builder chain
         * working.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The folder is resolved under external storage by the given folder name, so
            // "/Fullscreen Video" lands inside the storage directory.
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            // Creates the folder so the destination's parent exists; a false result for a folder
            // already present is ignored.
            dir.mkdirs();
            // Records the destination from the resolved folder and the sub-path.
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    private Application app;
    // Kept so a test can move the activity's lifecycle, as leavingBefore15SecondsCreditsNothing
    // does with pause.
    private ActivityController<Display> controller;

    @Before
    public void setUp() {
        TestSupport.init();
        app = RuntimeEnvironment.getApplication();
    }

    private Display openFromTile() {
        // Uses the intent a real tile produced, so Display gets the same extras as in the app.
        controller = Robolectric.buildActivity(Display.class, CategoryTest.tapFirstHindiTile()).setup();
        return controller.get();
    }

    /** The media stack has the stream ready. */
    private void streamPrepared(Display display) throws Exception {
        VideoView video = display.findViewById(R.id.Display);
        // A MediaPlayer prepared on the VideoView's own path is handed to the listener Display
        // registered, so the app's prepared code runs as if the stream had loaded. Display must
        // have set that listener first.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(shadowOf(video).getVideoPath());
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
    }

    private int point() {
        // The points are kept as a string; parseInt throws if they are not numeric.
        return Integer.parseInt(AppUtils.getPoints());
    }

    private int rewardCoins() {
        // Reads 0 when the preference has never been written.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("reward_coins", 0);
    }

    private static String hudLabel() {
        // Assumes some dialog has already been shown; it gives null while the latest one is
        // hidden.
        Dialog hud = ShadowDialog.getLatestDialog();
        return hud.isShowing() ? label(hud.getWindow().getDecorView()) : null;
    }

    // Returns the first non-empty text in depth-first order, or null when the tree has none.
    private static String label(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = label(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Taps Save and lets the system finish the download; returns the file it was written to. The
     * app polls the system from a thread of its own in a loop without pause, posting the HUD label
     * each time: the download is stepped while the main thread waits, and only once the poller has
     * stopped does the main thread run what it posted, the labels being collected on the way.
     */
    private File saveAndFinish(Display display, List<String> labels) throws IOException {
        // Granted before the tap so Save goes straight to enqueueing instead of asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        display.findViewById(R.id.Save).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest shadow = (ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads.getRequest(0));
        // A total of 1000 makes each percentage bytes/10: 0, 400 and 1000 bytes give 0%, 40% and
        // 100%, the labels the save test expects.
        shadow.setTotalSize(1000);
        for (long bytes : new long[]{0, 400, 1000}) {
            shadow.setBytesSoFar(bytes);
            // Real sleeps give the polling thread time to read each byte count before it changes.
            sleep(100);
        }
        // the system writes what it fetched to the request's destination
        try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
            // Files.copy fails if the destination already exists, so each test saves only once.
            Files.copy(in, new File(shadow.getDestination().getPath()).toPath());
        }
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Gives the poller time to see the final status and stop before the main looper is
        // drained.
        sleep(200);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs the posted tasks one by one and reads the HUD after each one; a label equal to the
        // last one collected is skipped, so repeated 40% posts count once.
        while (!main.isIdle()) {
            main.runOneTask();
            String label = hudLabel();
            if (label != null && (labels.isEmpty() || !label.equals(labels.get(labels.size() - 1)))) {
                labels.add(label);
            }
        }
        // The completion broadcast the system would send carries download id 0.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        TestSupport.idle(200);
        // The path the request was saved to, which the file above was written into.
        return new File(shadow.getDestination().getPath());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of letting it go on with the download
            // half stepped.
            throw new AssertionError(e);
        }
    }

    @Test
    public void playbackFillsTheCoinRingAndCreditsTenCoinsAfter15Seconds() throws Exception {
        Display display = openFromTile();
        int point = point();
        int videos = Integer.parseInt(AppUtils.getVideoCount());
        int reward = rewardCoins();
        streamPrepared(display);
        // Once the stream is ready, the preview frame and the spinner are both gone.
        assertEquals(View.GONE, display.findViewById(R.id.Frame).getVisibility());
        assertEquals(View.GONE, display.findViewById(R.id.progressBar1).getVisibility());

        CircleProgressBar ring = display.findViewById(R.id.mPointProgreesbar);
        // Seven seconds in, the ring is partly filled and no coins have been credited yet.
        TestSupport.idle(7000);
        assertTrue(ring.getProgress() > 0 && ring.getProgress() < 100);
        assertEquals(point, point());

        // Another 8.2 s brings the total to 15.2 s, just past the 15 s mark, so the ring is full
        // and one credit of 10 has landed.
        TestSupport.idle(8200);
        assertEquals(100, ring.getProgress());
        assertTrue(ShadowToast.showedToast("You get 10 coins."));
        assertEquals(point + 10, point());
        // The same credit also adds one to the video count and 10 to reward_coins.
        assertEquals(videos + 1, Integer.parseInt(AppUtils.getVideoCount()));
        assertEquals(reward + 10, rewardCoins());
        // then the ad step
        Dialog ad = ShadowDialog.getLatestDialog();
        // The credit is followed by a ProgressDialog announcing the ad.
        assertTrue(ad instanceof ProgressDialog && ad.isShowing());
        assertTrue(CategoryTest.showsText(ad.getWindow().getDecorView(), "Ad Showing..."));
    }

    @Test
    public void pausingAndPlayingAgainWithTheControllerCreditsOnce() throws Exception {
        Display display = openFromTile();
        int point = point();
        streamPrepared(display);
        TestSupport.idle(5000);
        // Child 1 of the media controller is taken as its play/pause control.
        View playPause = ((android.view.ViewGroup) display.findViewById(R.id.media_controller)).getChildAt(1);
        playPause.performClick();
        // The second tap resumes playback after the first paused it.
        playPause.performClick();
        assertTrue(((VideoView) display.findViewById(R.id.Display)).isPlaying());
        TestSupport.idle(30000);
        // Even after 35 s in all, exactly 10 coins are credited, so pausing and resuming does not
        // pay out twice.
        assertEquals(point + 10, point());
    }

    @Test
    public void leavingBefore15SecondsCreditsNothing() throws Exception {
        Display display = openFromTile();
        int point = point();
        int reward = rewardCoins();
        streamPrepared(display);
        TestSupport.idle(10000);
        // Paused at 10 s; the 10 s that follow take the total past 15 s, yet nothing may be
        // credited.
        controller.pause();
        TestSupport.idle(10000);
        assertEquals(point, point());
        assertEquals(reward, rewardCoins());
        assertFalse(ShadowToast.showedToast("You get 10 coins."));
    }

    @Test
    public void saveDownloadsIntoFullscreenVideoWithProgressAndACompleteToast() throws IOException {
        Display display = openFromTile();
        String title = display.getIntent().getStringExtra("Title");
        List<String> labels = new ArrayList<>();
        File saved = saveAndFinish(display, labels);
        // Exactly these three labels, in order, as produced by the byte counts stepped in
        // saveAndFinish.
        assertEquals(Arrays.asList("DOWNLOADING: 0%", "DOWNLOADING: 40%", "DOWNLOADING: 100%"), labels);

        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        ShadowDownloadManager.ShadowRequest shadow = (ShadowDownloadManager.ShadowRequest) Shadow.extract(request);
        assertEquals(display.getIntent().getStringExtra("Video"), shadow.getUri().toString());
        assertEquals(title, shadow.getTitle().toString());
        assertEquals("Fullscreen Video", saved.getParentFile().getName());
        // The file name is the title, then eight digits, an underscore, six digits and ".mp4".
        assertTrue(saved.getName().matches(java.util.regex.Pattern.quote(title) + "\\d{8}_\\d{6}\\.mp4"));

        // The toast uses a custom view, so its text is read from that view's TextView.
        assertEquals(title + " Download Complete", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The download HUD is dismissed once the save completes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharesAttachTheSavedVideoAndHomeGoesToTheDashboard() throws Exception {
        Display display = openFromTile();
        File saved = saveAndFinish(display, new ArrayList<>());

        display.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri content = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared content URI must read back the very bytes saved to disk.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), TestSupport.read(content));
        // sharing after a finished save does not download again
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // WhatsApp share goes to the installed WhatsApp only
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        packages.addIntentFilterForActivity(whatsapp, filter);
        display.findViewById(R.id.btn_whatsapp_share).performClick();
        Intent direct = shadowOf(app).getNextStartedActivity();
        // The direct share is aimed at that package, not sent through a chooser.
        assertEquals("com.whatsapp", direct.getPackage());
        // It attaches the same content URI as the general share.
        assertEquals(content, direct.getParcelableExtra(Intent.EXTRA_STREAM));

        display.findViewById(R.id.Home).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home has to clear the stack above MainActivity rather than stack a new copy.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Whether the app's download poller is at work, after up to 5 s for it to become so. */
    private static boolean polling(boolean expected) {
        // Scans every live thread's stack for a frame from a nested or anonymous class of Display.
        // It returns as soon as the answer matches expected, or after 50 retries 100 ms apart,
        // which is about 5 s. Any such frame counts, not only the poller's.
        for (int n = 0; ; n++) {
            boolean polling = Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().startsWith(Display.class.getName() + "$")));
            if (polling == expected || n == 50) {
                return polling;
            }
            sleep(100);
        }
    }

    @Test
    public void sharingBeforeSavingSavesFirstAndACancelledOrFailedSaveEndsWithoutCompleteToast() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread, so a crash in the poller fails the test at the end
        // instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Display display = openFromTile();
            DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            int[] buttons = {R.id.share, R.id.btn_whatsapp_share};
            // The loop index doubles as the download id: the first enqueued download is 0 and the
            // second is 1.
            for (int id = 0; id < 2; id++) {
                display.findViewById(buttons[id]).performClick();
                // Nothing is saved yet, so the tap must enqueue a download and not start a share.
                assertNull(shadowOf(app).getNextStartedActivity());
                // The first download was removed, so the second one brings the count back to 1.
                assertEquals(1, shadowOf(manager).getRequestCount());
                assertTrue(polling(true));
                if (id == 0) {
                    manager.remove(id); // the user cancels it from the notification
                } else {
                    ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(manager).getRequest(id))).setStatus(DownloadManager.STATUS_FAILED);
                }
                // With the download gone or failed, the poller has to exit on its own.
                assertFalse("the app stops polling", polling(false));
                // Runs whatever the poller posted before it stopped.
                while (!main.isIdle()) {
                    main.runOneTask();
                }
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) id));
                TestSupport.idle(200);
                // Neither a cancelled nor a failed save may leave the HUD up or show any toast.
                assertNull(hudLabel());
                assertEquals(0, ShadowToast.shownToastCount());
            }
            assertEquals(Arrays.asList(), crashes);
        } finally {
            // Restores the original handler so later tests keep the default crash behavior.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void coinRingTakesANewStrokeWidthOnce() {
        Display display = openFromTile();
        CircleProgressBar ring = display.findViewById(R.id.mPointProgreesbar);
        // A ring wider than 20 leaves a positive oval once a stroke of 10 is taken off.
        assertTrue(ring.getWidth() > 20);
        ring.setProgressStrokeWidth(10);
        // Setting the same width twice must still give one stroke of 10, with the oval inset by
        // that width once.
        ring.setProgressStrokeWidth(10);
        Canvas canvas = new Canvas();
        ring.draw(canvas);
        ShadowCanvas.ArcPaintHistoryEvent arc = ((ShadowCanvas) Shadow.extract(canvas)).getDrawnArc(0);
        assertEquals(10f, arc.paint.getStrokeWidth(), 0f);
        // The oval is twice the smaller half-side minus the stroke, using int halves: a 101×100
        // ring gives 2×50−10 = 90.
        assertEquals(2 * Math.min(ring.getWidth() / 2, ring.getHeight() / 2) - 10, arc.oval.width(), 0f);
    }
}

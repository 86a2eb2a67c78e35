/*
 * Runs AppUtils, AppSettings and ApControl against a fresh Robolectric application.
 * TestSupport.init is called before each test. AppUtils reports counters and points as strings, so
 * the numbers are compared as text. The first test re-runs the application's onCreate to check
 * that the first-start seeding happens only once. The sharing test installs packages one at a
 * time, so each later code runs with the earlier packages still installed.
 */
package com.video.status.latest.music.CommanClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Files;

/** Rules of the shared helpers: counters and points, the rater date, playing and sharing a saved video. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.init();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void countersAreSeededOnceAndPointsGoToWalletAndTemp() {
        // A fresh install reports first start, and the defaults checked below come from that first
        // seeding.
        assertTrue(AppUtils.isAppOpenFirstTime());
        assertEquals("10", AppUtils.getSpin());
        assertEquals("10", AppUtils.getScratch());
        assertEquals("3", AppUtils.getScratchBySpin());
        assertEquals("10", AppUtils.getSlot());
        assertEquals("0", AppUtils.getPoints());

        // Negative amounts subtract: 12 + (-5) gives 7, and both the points and the temp points
        // end at 7.
        AppUtils.addPoints(12);
        AppUtils.addPoints(-5);
        assertEquals("7", AppUtils.getPoints());
        assertEquals("7", AppUtils.getTempPoints());

        // a later start keeps what the games stored
        AppUtils.saveString("spin", "4");
        AppUtils.saveBoolean("isAppOpenFirstTime", false);
        ((ApControl) app).onCreate();
        // Because isAppOpenFirstTime was stored as false, the re-run onCreate keeps spin at 4
        // instead of reseeding it to 10, and it keeps the 7 points.
        assertEquals("4", AppUtils.getSpin());
        assertFalse(AppUtils.isAppOpenFirstTime());
        assertEquals("7", AppUtils.getPoints());
    }

    @Test
    public void raterDateIsRecordedOnceAndNotOnceRated() {
        // The time is captured before the call, so the recorded date must be at least this value.
        long before = System.currentTimeMillis();
        AppUtils.initRaterDate(app);
        long first = new AppSettings(app).getRaterDate();
        assertTrue(first >= before);
        TestSupport.idle(100);
        // A second call must leave the first recorded date unchanged.
        AppUtils.initRaterDate(app);
        assertEquals(first, new AppSettings(app).getRaterDate());

        // This clears the stored date and sets isRated. commit writes synchronously, so the next
        // initRaterDate sees the change, records nothing, and the date reads as 0.
        app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
                .clear().putBoolean("isRated", true).commit();
        AppUtils.initRaterDate(app);
        assertEquals(0, new AppSettings(app).getRaterDate());
    }

    /** Code 0 lets the player read the saved video; codes 3-5 open one picker over all the app's share screens. */
    @Test
    public void savedVideoPlaysReadableAndSharesThroughOnePicker() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] video = {1, 2, 3};
        // Writes three known bytes under the app's file location, so playback can be checked byte
        // for byte.
        Files.write(AppUtils.getAppFile("clip.mp4").toPath(), video);
        AppUtils.shareVideo(activity, 0, "clip.mp4");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI back to the same three bytes shows that it resolves to the saved file.
        assertArrayEquals(video, TestSupport.read(play.getData()));

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Each code indexes this array at code - 3: code 3 uses the first package, code 4 the
        // second and code 5 the third.
        String[] apps = {"com.facebook.katana", "com.bsb.hike", "com.facebook.orca"};
        for (int code = 3; code <= 5; code++) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps[code - 3];
            pm.installPackage(info);
            for (String screen : new String[]{".Feed", ".Story"}) {
                ComponentName share = new ComponentName(info.packageName, info.packageName + screen);
                pm.addActivityIfNotPresent(share);
                IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "video/*");
                // The DEFAULT category is needed for the screens to match an implicit ACTION_SEND.
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                pm.addIntentFilterForActivity(share, filter);
            }
            AppUtils.shareVideo(activity, code, "clip.mp4");
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser targets only the package for this code, even though the earlier packages
            // are still installed.
            assertEquals(info.packageName, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
            assertEquals(1, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
            // No second activity was started, so the chooser was the only launch.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}

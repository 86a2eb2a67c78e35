package com.video.status.latest.music.CommanClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;
import com.video.status.latest.music.activity.FirstActivity;
import com.video.status.latest.music.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rules of the shared helpers: counters and points, the rater date, the ad step before a screen. */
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
        assertTrue(AppUtils.isAppOpenFirstTime());
        assertEquals("10", AppUtils.getSpin());
        assertEquals("10", AppUtils.getScratch());
        assertEquals("3", AppUtils.getScratchBySpin());
        assertEquals("10", AppUtils.getSlot());
        assertEquals("0", AppUtils.getPoints());

        AppUtils.addPoints(12);
        AppUtils.addPoints(-5);
        assertEquals("7", AppUtils.getPoints());
        assertEquals("7", AppUtils.getTempPoints());

        // a later start keeps what the games stored
        AppUtils.saveString("spin", "4");
        AppUtils.saveBoolean("isAppOpenFirstTime", false);
        ((ApControl) app).onCreate();
        assertEquals("4", AppUtils.getSpin());
        assertFalse(AppUtils.isAppOpenFirstTime());
        assertEquals("7", AppUtils.getPoints());
    }

    @Test
    public void raterDateIsRecordedOnceAndNotOnceRated() {
        long before = System.currentTimeMillis();
        AppUtils2.initRaterDate(app);
        long first = new AppSettings(app).getRaterDate();
        assertTrue(first >= before);
        TestSupport.idle(100);
        AppUtils2.initRaterDate(app);
        assertEquals(first, new AppSettings(app).getRaterDate());

        app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
                .clear().putBoolean("isRated", true).commit();
        AppUtils2.initRaterDate(app);
        assertEquals(0, new AppSettings(app).getRaterDate());
    }

    @Test
    public void adStepOpensTheScreenAboutOneSecondAfterTheTap() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // the start screen's ad loads fail (no ad service): wait until they have answered
        LinearLayout banner = first.findViewById(R.id.ad_view);
        assertTrue(TestSupport.idleUntil(() -> banner.getChildCount() == 1, 10000));
        TestSupport.idleUntil(() -> false, 500);

        FirstActivity.adManager.showAdThenOpen(new Intent(first, MainActivity.class), first);
        TestSupport.idle(500);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        TestSupport.idle(700);
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

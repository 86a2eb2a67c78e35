package com.video.status.latest.music.CommanClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the shared helpers: counters and points, the rater date. */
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
}

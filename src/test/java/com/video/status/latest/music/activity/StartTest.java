/*
 * Robolectric tests for the splash, the start screen and the user agreement. Started activities
 * are read through the application's shadow, so starts from any activity in the test are seen.
 * tapStart builds a fresh start screen, taps Start and lets posted work run. The routing test
 * checks the no-internet dialog, then login, the profile form and the dashboard, chosen by the
 * saved first-run flag, number and name. The agreement test shows that agreeing needs the tick and
 * that declining closes the start screen.
 */
package com.video.status.latest.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash, the start screen and its routes, the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.init();
        app = RuntimeEnvironment.getApplication();
        // Granted for every test, so any check of these three permissions finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call consumes one start; null means
        // nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private FirstActivity tapStart() {
        // A new activity on every call, so anything carried between taps must come from saved
        // values such as those set through AppUtils.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.start).performClick();
        // 100 ms of idle lets work posted by the click handler run before the caller checks
        // dialogs or starts.
        TestSupport.idle(100);
        return first;
    }

    @Test
    public void splashShowsThenOpensFirstActivityAfterTwoSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Relies on the layout: the app name is the second child of the root view.
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals(splash.getString(R.string.app_name), name.getText().toString());
        assertNull(nextStarted());

        // Waits up to 6000 ms for the splash to finish; it finishes only after starting
        // FirstActivity.
        assertTrue(TestSupport.idleUntil(splash::isFinishing, 6000));
        assertEquals(FirstActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstActivityFillsAdSlotsAndStartOpensAgreementOnFirstRun() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        LinearLayout banner = first.findViewById(R.id.ad_view);
        LinearLayout nativeAd = first.findViewById(R.id.ad_view1);
        // no ad service answers: the banner slot gets the fallback banner, the native slot stays empty
        assertTrue(TestSupport.idleUntil(() -> banner.getChildCount() == 1, 10000));
        assertTrue(banner.getChildAt(0) instanceof Banner);
        assertEquals(0, nativeAd.getChildCount());

        first.findViewById(R.id.start).performClick();
        TestSupport.idle(100);
        // Robolectric keeps the last AlertDialog created, here the agreement shown on a first run.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.chkAgree));
        assertNull(nextStarted());
    }

    @Test
    public void startRoutesByNetworkAgreementNumberAndName() {
        // no network: the no-internet dialog, nothing opens
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored after the no-network case.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FirstActivity first = tapStart();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btnOk));
        // The missing tick box tells the no-internet dialog apart from the agreement dialog.
        assertNull(dialog.findViewById(R.id.chkAgree));
        assertNull(nextStarted());
        assertFalse(first.isFinishing());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Marks the agreement as accepted, so the taps below skip the dialog and go straight to
        // routing.
        AppUtils.saveBoolean("isAppOpenFirstTime", false);
        // agreed, no number yet: login
        tapStart();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // number but no name: profile form
        AppUtils.saveString("number", "9876543210");
        tapStart();
        assertEquals(EnterDetails.class.getName(), nextStarted().getComponent().getClassName());
        // both: dashboard
        AppUtils.saveString("name", "Asha");
        first = tapStart();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only the dashboard route is checked for finishing the start screen here.
        assertTrue(first.isFinishing());
    }

    @Test
    public void agreementNeedsTheTickAndDeclineClosesTheApp() {
        FirstActivity first = tapStart();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The agreement text has a movement method, which a TextView needs before its link spans
        // respond to taps.
        assertTrue(((TextView) dialog.findViewById(R.id.tvAgree)).getMovementMethod() != null);

        dialog.findViewById(R.id.btnAgree).performClick();
        // Without the tick the app shows a toast, the dialog stays open and nothing starts.
        assertEquals("Agree Terms & Condition to continue.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(nextStarted());

        ((CheckBox) dialog.findViewById(R.id.chkAgree)).setChecked(true);
        dialog.findViewById(R.id.btnAgree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // Agreeing clears the first-run flag, so later starts skip the dialog.
        assertFalse(AppUtils.isAppOpenFirstTime());

        // a first-run user who declines: the start screen closes, nothing opens
        AppUtils.saveBoolean("isAppOpenFirstTime", true);
        first = tapStart();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btnDecline).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(first.isFinishing());
        assertNull(nextStarted());
        // Declining leaves the flag set, so the agreement appears again on the next start.
        assertTrue(AppUtils.isAppOpenFirstTime());
    }
}

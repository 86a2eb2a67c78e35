/*
 * Robolectric tests for the home screen (MainActivity): they build screens through Screens, tap
 * views, then check which activity was started, which dialog or toast showed and what was saved,
 * read back through AppUtils or the default preferences. Delayed behaviour, such as the progress
 * step before a tile's screen opens, the rating reward and the winners ticker, is reached by
 * moving the paused main looper's fake clock with TestSupport.idle, or with idleUntil, which also
 * lets real time pass. Each test starts from Screens.init, so none depends on state an earlier
 * test left in statics or preferences.
 */
package com.video.status.latest.music.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.FullScreen.Category;
import com.video.status.latest.music.Latest.VideoData;
import com.video.status.latest.music.NewVideo.activity.NewVideo;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home screen, rating and leaving, inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        // Screens.init runs TestSupport.init, which seeds the preferences again, and then clears
        // ApControl's profile-edit and scratch-wait flags.
        Screens.init();
    }

    @Test
    public void homeShowsProfileWinnersAndEveryTileOpensItsScreenAfterTheAd() {
        // Saved before MainActivity is built, so the header is filled from these values when the
        // screen is created.
        Screens.profile("Ravi", "9876543210", "250");
        // A saved photo string; the test only checks that the photo view ends up with a drawable,
        // allowing up to 5 seconds for it to appear.
        AppUtils.saveString("photo", "bm90IGEgcmVhbCBqcGVn");
        final MainActivity home = Screens.home();
        assertEquals("Ravi", Screens.text(home, R.id.tvName));
        assertEquals("9876543210", Screens.text(home, R.id.tvNumber));
        assertEquals("250", Screens.text(home, R.id.tvPoint));
        assertTrue(TestSupport.idleUntil(() -> ((ImageView) home.findViewById(R.id.imgPhoto)).getDrawable() != null, 5000));

        // The ticker's first text is captured so the wait below can tell when it changes;
        // idleUntil gives up after 8 seconds of real time and the assertion then fails.
        final String placeholder = Screens.text(home, R.id.broad_cast_txt);
        assertTrue(TestSupport.idleUntil(() -> !Screens.text(home, R.id.broad_cast_txt).equals(placeholder), 8000));
        // Any of the four names and any whole-number amount are accepted.
        assertTrue(Screens.text(home, R.id.broad_cast_txt).matches("(Aarav|Priya|Rohan|Sneha) won Rs \\d+ today"));

        // The tap first shows a ProgressDialog and starts nothing; SpinActivity is started only
        // once 1500 ms of fake clock have passed.
        home.findViewById(R.id.llLuckySpinner).performClick();
        assertTrue(Screens.dialog() instanceof ProgressDialog);
        assertNull(shadowOf(home).getNextStartedActivity());
        TestSupport.idle(1500);
        assertEquals(SpinActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The two arrays pair by index: tiles[i] must open screens[i]. For example, index 3 (right
        // arrow) also opens Wallet, and indexes 5 and 6 (photo and left arrow) both open
        // EnterDetails; Screens.tap idles 1500 ms after each tap to get past the progress step.
        int[] tiles = {R.id.llScratchCard, R.id.llSlotMachine, R.id.llWallet, R.id.llRightArrow, R.id.llInviteFriends,
                R.id.imgPhoto, R.id.llLeftArrow, R.id.llnew_video, R.id.lllatest_video, R.id.llwatch_video};
        Class<?>[] screens = {ScratchActivity.class, SlotActivity.class, Wallet.class, Wallet.class, InviteUser.class,
                EnterDetails.class, EnterDetails.class, NewVideo.class, VideoData.class, Category.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), Screens.tap(home, tiles[i]).getComponent().getClassName());
        }
    }

    @Test
    public void rateOnceThenAlreadyRatedAndBackAsksBeforeLeaving() {
        MainActivity home = Screens.home();
        // Read before rating so that the reward is checked against the starting value rather than
        // a fixed total.
        int coins = PreferenceManager.getDefaultSharedPreferences(home).getInt("reward_coins", 0);
        home.findViewById(R.id.rate_app).performClick();
        // Rating starts a view intent on the market URI for the app's own package.
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.video.status.latest.music"), market.getData());
        // The reward is checked only after 15.1 seconds of fake clock have passed since the market
        // was opened.
        TestSupport.idle(15100);
        assertEquals("You get 500 coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 500, PreferenceManager.getDefaultSharedPreferences(home).getInt("reward_coins", 0));
        // The point count shown and the one saved both read exactly 500, while reward_coins is
        // only checked as the old value plus 500.
        assertEquals("500", Screens.text(home, R.id.tvPoint));
        assertEquals("500", AppUtils.getPoints());

        // A second tap only shows a toast and starts no activity.
        home.findViewById(R.id.rate_app).performClick();
        assertEquals("You have already rated the app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Back shows an exit dialog instead of closing; choosing no dismisses it and the home
        // screen is not finishing.
        home.onBackPressed();
        Dialog exit = Screens.dialog();
        assertTrue(exit.isShowing());
        Screens.click(exit, R.id.bt_no);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }

    /** Coming back to home again and again keeps one winners ticker running. */
    @Test
    public void resumingHomeKeepsOneTicker() throws InterruptedException {
        // setup takes the activity through create, start and resume, so one ticker is running
        // before the baseline count.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        long before = tickers();
        // Five pause and resume cycles; each resume must not leave an extra timer running.
        for (int i = 0; i < 5; i++) {
            home.pause().resume();
        }
        // Waits up to 100 × 20 ms, two seconds of real time, for extra timer threads to end before
        // comparing, because a cancelled timer's thread exits shortly after rather than at once.
        for (int i = 0; i < 100 && tickers() > before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before, tickers());
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number; other timers in the same JVM are
     * counted too, which is why the test compares with a baseline rather than with a fixed number.
     */
    private static long tickers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void inviteAsksForStorageThenSharesTheBannerAndText() {
        // fromHome opens home, taps the tile, checks that InviteUser was started and builds it
        // from that intent.
        InviteUser invite = Screens.fromHome(R.id.llInviteFriends, InviteUser.class);
        invite.findViewById(R.id.btnInviteFriend).performClick();
        // Without the storage permissions, the first tap starts the permissions library's activity
        // instead of sharing.
        Intent ask = shadowOf(invite).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());

        // The request is read from the shadow, granted on the application, and the result is
        // delivered by hand, after which the permissions screen finishes.
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(permissions.isFinishing());

        // Once granted, the invite screen starts a share chooser wrapping a send intent with an
        // image type, subject, store link and a non-null image stream.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(invite.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        // with the permissions granted, the next tap shares at once
        invite.findViewById(R.id.btnInviteFriend).performClick();
        // Permissions are now held, so the tap goes straight to the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(invite).getNextStartedActivity().getAction());
    }
}

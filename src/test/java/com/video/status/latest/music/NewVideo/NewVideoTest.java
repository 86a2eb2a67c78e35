/*
 * Robolectric tests of the New video screen check its four-page pager, which the bottom bar, tabs
 * and title follow, and the anonymous user ID saved on first start. They also cover the Home feed
 * grid, category chips, search, the Trending grid, error spinners, the action-bar menu, back
 * handling and the push messaging service. Each test starts from Pages.init() and most open the
 * screen through Pages.open, which waits until the stub server has filled all twelve Home rows.
 * Loads are asynchronous, so assertions poll with TestSupport.idleUntil instead of reading the
 * views once.
 */
package com.video.status.latest.music.NewVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.video.status.latest.music.NewVideo.activity.NewVideo;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Pages, feed, chips, search, trending, menu, back, push; their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class NewVideoTest {

    /**
     * Set in setUp and used to reach the "VideoData" preferences and the notification service.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before each test so statics, the storage permission and the fake storage stats
        // start fresh; getApplication follows only after that.
        Pages.init();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the pager's current index, which the bar, tab and title checks compare against.
     */
    private static int page(NewVideo activity) {
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private static String title(NewVideo activity) {
        return ((TextView) activity.findViewById(R.id.TextD)).getText().toString();
    }

    /**
     * Returns the resource ID the ImageView's drawable was built from, so icons are compared by
     * resource and not by pixels.
     */
    private static int icon(NewVideo activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Pages.texts stops at the first row that has no view holder, so this lists only rows that are
     * laid out.
     */
    private static List<String> feed(NewVideo activity) {
        return Pages.titles(activity.findViewById(R.id.recylerview_video));
    }

    /**
     * The screen stores the "LOGIN" flag and the "UserID" here once it registers.
     */
    private SharedPreferences videoData() {
        return app.getSharedPreferences("VideoData", Context.MODE_PRIVATE);
    }

    /**
     * Each bar tap must move the pager and the tab together and set the matching title and
     * selected icon; selecting a tab must do the same in the other direction.
     */
    @Test
    public void fourPagesInStepWithBarTabsAndTitle_andAnonymousRegistration() {
        NewVideo activity = Pages.open();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Trending", tabs.getTabAt(1).getText().toString());
        int[] bar = {R.id.lout_home, R.id.lout_trending, R.id.lout_favourite, R.id.lout_history};
        String[] titles = {"Full Screen Video Status", "Trending", "Favourite", "Download"};
        int[] selected = {R.drawable.ic_icon_home_selctor, R.drawable.ic_icon_trendind_selected,
                R.drawable.ic_icon_heart_active, R.drawable.ic_icon_library_selected};
        int[] icons = {R.id.img_home, R.id.img_trending, R.id.img_favourite, R.id.img_history};
        // The order 1, 2, 3, 0 visits every page once and ends with a tap on Home that starts from
        // page 3.
        for (int i : new int[]{1, 2, 3, 0}) {
            activity.findViewById(bar[i]).performClick();
            // Half a second lets the pager's page change settle before the four checks run.
            TestSupport.idle(500);
            assertEquals(i, page(activity));
            assertEquals(i, tabs.getSelectedTabPosition());
            assertEquals(titles[i], title(activity));
            assertEquals(selected[i], icon(activity, icons[i]));
        }
        // This checks the reverse path, where a tab selection drives the pager and the title.
        tabs.getTabAt(2).select();
        TestSupport.idle(500);
        assertEquals(2, page(activity));
        assertEquals("Favourite", title(activity));

        assertTrue(videoData().getBoolean("LOGIN", false));
        String user = videoData().getString("UserID", "");
        // The generated ID must be 14 to 18 digits; the ID is passed as the message so a failure
        // shows it.
        assertTrue(user, user.matches("\\d{14,18}"));
        // Registration reaches the stub server asynchronously, so this polls for up to 5 s.
        assertTrue(TestSupport.idleUntil(() -> StubServer.registered(user), 5000));
    }

    /**
     * A second open must reuse the stored UserID; if it registered again, the ID would change and
     * the equality check would fail.
     */
    @Test
    public void registersOnlyOnFirstStart() {
        Pages.open();
        String user = videoData().getString("UserID", "");
        Pages.open();
        assertEquals(user, videoData().getString("UserID", ""));
        assertTrue(TestSupport.idleUntil(() -> StubServer.registered(user), 5000));
    }

    @Test
    public void homeFeedInTwoColumns_alsoAfterTheScreenIsRecreated() {
        NewVideo activity = Pages.open();
        RecyclerView grid = activity.findViewById(R.id.recylerview_video);
        assertEquals(Arrays.asList(Pages.FEED), feed(activity));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first row's view label is 10400 plus the watches the stub server has recorded for
        // video "12"; with 3 recorded watches it reads "10403".
        assertEquals(String.valueOf(10400 + StubServer.count("watch", "12")), Pages.texts(grid, R.id.txt_view_video).get(0));

        // recreate() tears the activity down and rebuilds it, and the new instance must load the
        // full feed again within 10 s.
        NewVideo recreated = Robolectric.buildActivity(NewVideo.class).setup().recreate().get();
        assertTrue(TestSupport.idleUntil(() -> feed(recreated).size() == Pages.FEED.length, 10000));
    }

    @Test
    public void categoryChipsLoadTheirVideos_allCategoriesShown() {
        NewVideo activity = Pages.open();
        RecyclerView chips = activity.findViewById(R.id.recyclervciew_main_category);
        // Chips arrive asynchronously, so the test waits for all four before it reads their names.
        assertTrue(TestSupport.idleUntil(() -> Pages.texts(chips, R.id.txt_category_name).size() == 4, 5000));
        assertEquals(Arrays.asList("All", "Love", "Sad", "Festival"), Pages.texts(chips, R.id.txt_category_name));

        // Tapping chip 1 must swap the feed for that category's five videos in the listed order.
        Pages.row(chips, 1).performClick();
        assertTrue(TestSupport.idleUntil(() -> feed(activity).size() == 5, 5000));
        assertEquals(Arrays.asList("Pongal Romance", "Rainy Goodbye", "Long Distance", "Sunset Duet", "Monsoon Love"),
                feed(activity));
        Pages.row(chips, 3).performClick();
        // The category at chip 3 also has five videos, so the size alone would match the stale
        // list; the check therefore also requires a title from the new category.
        assertTrue(TestSupport.idleUntil(() -> feed(activity).size() == 5 && feed(activity).contains("Diwali Lights"), 5000));
        // Chip 0 brings back the whole catalog.
        Pages.row(chips, 0).performClick();
        assertTrue(TestSupport.idleUntil(() -> feed(activity).size() == Pages.FEED.length, 5000));
    }

    @Test
    public void searchByTagShowsTheMatchesOnHome() {
        NewVideo activity = Pages.open();
        Pages.search(activity, "rain");
        // The tag "rain" must match exactly two videos, in the order shown.
        assertTrue(TestSupport.idleUntil(() -> feed(activity).size() == 2, 5000));
        assertEquals(Arrays.asList("Rainy Goodbye", "Monsoon Love"), feed(activity));
    }

    @Test
    public void searchFromPages1to3ShowsOnHome() {
        NewVideo activity = Pages.open();
        int[] bar = {R.id.lout_trending, R.id.lout_favourite, R.id.lout_history};
        String[] tags = {"dance", "sad", "diwali"};
        String[] first = {"Garba Night", "Silent Tears", "Diwali Lights"};
        // From each of pages 1 to 3, the results fill the Home feed list while the pager stays on
        // the page the search came from, as the final check in the loop asserts.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(bar[i]).performClick();
            TestSupport.idle(300);
            Pages.search(activity, tags[i]);
            String expected = first[i];
            // The expected first title is copied to a local variable because the lambda can only
            // capture effectively final values, which the loop index is not.
            assertTrue(tags[i], TestSupport.idleUntil(() -> !feed(activity).isEmpty() && feed(activity).get(0).equals(expected), 5000));
            assertEquals(i + 1, page(activity));
        }
    }

    @Test
    public void trendingByViews_aTileOpensItsVideo() {
        NewVideo activity = Pages.open();
        activity.findViewById(R.id.lout_trending).performClick();
        // Pages.page takes the Trending fragment from the adapter's cache, so its view exists once
        // the bar has moved there.
        RecyclerView grid = Pages.find(Pages.page(activity, 1), R.id.recylerview_trending_video);
        assertTrue(TestSupport.idleUntil(() -> Pages.titles(grid).size() == 12, 5000));
        assertEquals(Arrays.asList("Bhangra Beats", "Pongal Romance", "Sunset Duet"), Pages.titles(grid).subList(0, 3));

        // Pages.open idles 1.6 s after the tap so any ad pause ends, then captures the intent that
        // starts VideoDisplay.
        Intent display = Pages.open(activity, Pages.row(grid, 2));
        assertEquals("Sunset Duet", display.getStringExtra("VideoTitle"));
        // The ID comes as an int extra, while the view count comes as a string.
        assertEquals(4, display.getIntExtra("VideoID", 0));
        assertEquals("9700", display.getStringExtra("VideoView"));
        assertTrue(display.getStringExtra("VideoUrl").endsWith("/media/v04.mp4"));
    }

    @Test
    public void anHttpErrorOrNoNetworkEndsTheHomeAndTrendingSpinners() {
        // an error status, then nothing answers
        for (String api : new String[]{System.getProperty("server.url") + "/down", "http://127.0.0.1:1"}) {
            // Pages.api sets the base URL property and clears RetrofitClient's cached instance, so
            // the next request is built against the new address.
            Pages.api(api);
            try {
                // Toasts are cleared so the toast checked later comes from this screen.
                ShadowToast.reset();
                // The screen is built directly because Pages.open would fail while it waits for a
                // feed that never comes.
                NewVideo activity = Robolectric.buildActivity(NewVideo.class).setup().get();
                View home = activity.findViewById(R.id.proressbar_videoview);
                assertTrue(api, TestSupport.idleUntil(() -> home.getVisibility() == View.GONE, 5000));
                View trending = Pages.find(Pages.page(activity, 1), R.id.progressbar_trending);
                assertTrue(api, TestSupport.idleUntil(() -> trending.getVisibility() == View.GONE, 5000));
                // An error status and an unreachable host must end in the same toast and an empty
                // feed.
                assertEquals("No Network Present!!", ShadowToast.getTextOfLatestToast());
                assertTrue(feed(activity).isEmpty());
            } finally {
                // This runs in finally so the stub server is restored even after a failed
                // assertion, and later tests do not point at a broken address.
                Pages.api(null);
            }
        }
    }

    @Test
    public void menuRateRequestPrivacyShare() {
        NewVideo activity = Pages.open();
        // Rate must open an ACTION_VIEW intent for the app's own store listing.
        Pages.menu(activity, R.id.Action_item_one);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.video.status.latest.music", rate.getDataString());

        Pages.menu(activity, R.id.Action_item_two);
        // The request item starts a wrapper intent whose EXTRA_INTENT carries the mail intent;
        // that inner intent is pinned to one mail app package and carries a fixed subject and
        // recipient.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("Request Video", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("support@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Pages.menu(activity, R.id.Privacy_Policy);
        assertEquals("https://developer.example/p/privacy-police.html", shadowOf(activity).getNextStartedActivity().getDataString());

        // The share text must be the same store address that Rate opens.
        Pages.menu(activity, R.id.Action_item_three);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(rate.getDataString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesTheSearchThenLeaves() {
        NewVideo activity = Pages.open();
        MaterialSearchView search = activity.findViewById(R.id.Search_View);
        Pages.menu(activity, R.id.Action_Search);
        assertTrue(search.isSearchOpen());
        // The first back press only closes the open search; the second one finishes the screen.
        activity.onBackPressed();
        assertFalse(search.isSearchOpen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromPages1to3GoesHomeAndStays() {
        NewVideo activity = Pages.open();
        // On pages 1 to 3, one back press must close the search and return to Home without
        // finishing, unlike on Home itself.
        for (int id : new int[]{R.id.lout_trending, R.id.lout_favourite, R.id.lout_history}) {
            activity.findViewById(id).performClick();
            Pages.menu(activity, R.id.Action_Search);
            activity.onBackPressed();
            // The idle lets the pager finish its move back to page 0 before the checks run.
            TestSupport.idle(300);
            assertEquals(0, page(activity));
            assertEquals("Full Screen Video Status", title(activity));
            assertFalse(((MaterialSearchView) activity.findViewById(R.id.Search_View)).isSearchOpen());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void pushMessageToastAndNotificationsCleared() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This posts a notification before the screen opens, so the empty list afterwards proves
        // that opening clears notifications.
        notifications.notify(7, new Notification.Builder(app).setSmallIcon(R.drawable.logo).setContentText("old").build());
        NewVideo activity = Pages.open();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // the push host: the app's messaging service from the manifest gets a token, then a message
        ResolveInfo entry = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // The service class comes from the manifest's MESSAGING_EVENT filter and not from a fixed
        // class name.
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(entry.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
        // A new token must be logged under the tag "regId"; only the latest log entry is checked.
        service.onNewToken("token-n13");
        TestSupport.idle(100);
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("regId");
        assertEquals("token-n13", logged.get(logged.size() - 1).msg);
        // The "message" data value must appear in a toast after the "Push notification: " prefix.
        service.onMessageReceived(new RemoteMessage.Builder("app@gcm.googleapis.com").addData("message", "New videos today").build());
        TestSupport.idle(100);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("Push notification: New videos today", ShadowToast.getTextOfLatestToast());
    }
}

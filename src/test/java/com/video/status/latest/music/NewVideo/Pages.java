package com.video.status.latest.music.NewVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.NewVideo.activity.NewVideo;
import com.video.status.latest.music.NewVideo.activity.VideoDisplay;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Steps shared by the New video tests: opening the screen, reading its pages and rows. */
final class Pages {

    /** Newest first, as the feed lists the catalog. */
    static final String[] FEED = {"Pongal Romance", "Silent Tears", "Rainy Goodbye", "Garba Night", "Long Distance",
            "Bhangra Beats", "Lonely Evening", "Ganpati Aarti", "Sunset Duet", "Broken Promise", "Diwali Lights",
            "Monsoon Love"};

    private Pages() {
    }

    /** Waits until the player has prepared the stream (its length is known). */
    static void streamReady(VideoDisplay display) {
        VideoView video = display.findViewById(R.id.video_view);
        assertTrue(TestSupport.idleUntil(() -> video.getDuration() > 0, 10_000));
    }

    /** Test set-up: TestSupport, a fresh process's statics, storage granted, downloads possible. */
    static void init() {
        TestSupport.init();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
    }

    /** Opens New video and waits for the Home feed. */
    static NewVideo open() {
        return launch().get();
    }

    /** The same, keeping the controller that drives the screen's lifecycle. */
    static ActivityController<NewVideo> launch() {
        ActivityController<NewVideo> screen = Robolectric.buildActivity(NewVideo.class).setup();
        RecyclerView feed = screen.get().findViewById(R.id.recylerview_video);
        assertTrue("no feed", TestSupport.idleUntil(() -> titles(feed).size() == FEED.length, 10000));
        return screen;
    }

    /** Points the NewVideo API at another base URL (null: the server replacement). */
    static void api(String url) {
        if (url == null) {
            StubServer.start();
        } else {
            System.setProperty("server.url", url);
        }
        try {
            Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            retrofit.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Fragment page(NewVideo activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((com.video.status.latest.music.NewVideo.adapter.VideoPagerAdapter) pager.getAdapter()).getCachedFragment(index);
    }

    static <T extends View> T find(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /** Texts of the given child view of each row, in list order. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                break;
            }
            out.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    static List<String> titles(RecyclerView grid) {
        return texts(grid, R.id.text_titale);
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps a menu item of the action bar, as a user does. */
    static void menu(Activity activity, int itemId) {
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().performIdentifierAction(itemId, 0));
        TestSupport.idle(100);
    }

    /** Opens the search from the action bar, types the text and submits it. */
    static void search(NewVideo activity, String text) {
        menu(activity, R.id.Action_Search);
        EditText input = first(activity.findViewById(R.id.Search_View), EditText.class);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row and returns the VideoDisplay intent it starts (after the ad pause, where there is one). */
    static Intent open(Activity activity, View row) {
        row.performClick();
        TestSupport.idle(1600);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(VideoDisplay.class.getName(), next.getComponent().getClassName());
        return next;
    }
}

package com.video.status.latest.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.video.status.latest.music.CommanClass.ApControl;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Steps shared by the rewards tests: opening screens the way the app does, reading dialogs. */
final class Screens {

    private Screens() {
    }

    /** Test set-up: TestSupport plus the activity statics a previous test may have left behind. */
    static void init() {
        TestSupport.init();
        ApControl.isProfileEditPending = false;
        ApControl.isScratchWaiting = false;
    }

    /** A user who has been through login and the profile form. */
    static void profile(String name, String number, String points) {
        AppUtils.saveString("name", name);
        AppUtils.saveString("number", number);
        AppUtils.saveString("point", points);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idle(200);
        return activity;
    }

    static MainActivity home() {
        return open(MainActivity.class, new Intent());
    }

    /** Taps a control and returns the screen it opens (after the ad step, where there is one). */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle(1500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next;
    }

    /** Taps a home tile and opens the screen it leads to. */
    static <T extends Activity> T fromHome(int tile, Class<T> type) {
        Intent next = tap(home(), tile);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text (sheet rows, stand-in buttons). */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        TestSupport.idle(100);
    }

    /**
     * Scratches line i of ten full-width lines across the card with one finger (down, moves,
     * lift); returns true if a dialog came up afterwards.
     */
    static boolean scratchLine(View card, int i) {
        Dialog before = ShadowDialog.getLatestDialog();
        float y = card.getHeight() * (2 * i + 1) / 20f;
        long t = android.os.SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int x = 10; x <= card.getWidth(); x += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
        TestSupport.idle(100);
        Dialog after = ShadowDialog.getLatestDialog();
        return after != null && after != before && after.isShowing();
    }

    /** Scratches line after line until a result dialog comes up; returns how many lines it took. */
    static int scratchUntilDialog(View card) {
        assertEquals(View.VISIBLE, card.getVisibility());
        for (int i = 0; i < 10; i++) {
            if (scratchLine(card, i)) {
                return i + 1;
            }
        }
        throw new AssertionError("no result after scratching the whole card");
    }

    static int points() {
        return Integer.parseInt(AppUtils.getPoints());
    }

    /**
     * Runs the main looper one message at a time while the clock moves a millisecond per message:
     * the slot reels' scroller re-posts itself with no delay until its time is up, which a plain
     * idle of the paused looper would run forever at one instant.
     */
    static void runClock(long millis) {
        long end = android.os.SystemClock.uptimeMillis() + millis;
        while (android.os.SystemClock.uptimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }
}

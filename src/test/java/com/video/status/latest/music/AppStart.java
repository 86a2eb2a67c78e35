/*
 * Starts Splash under Robolectric and waits for it to request another activity, then builds that
 * activity from the captured intent and walks its view tree. The intent is peeked while waiting
 * and only consumed afterwards, so the wait does not use it up. The printing walk descends from
 * the decor view and stops at any view that is not shown.
 */
package com.video.status.latest.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.status.latest.music.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test suite): starts the server replacement, sets
 * server.url, launches Splash under Robolectric and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.init();
        System.out.println("server.url = " + System.getProperty("server.url"));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Splash.class).setup();
        // The intent is only peeked here, so it stays queued and the getNextStartedActivity call
        // below can still take it.
        if (!TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000)) {
            throw new AssertionError("Splash opened no screen");
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        // The class is resolved from the component name. An intent without a component fails with
        // NullPointerException, and a class that is not an Activity fails in asSubclass.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The captured intent is passed on, so the new activity receives the same extras that
        // Splash sent.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        TestSupport.idle(1000);
        System.out.println("Screen: " + screen.getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also checks the ancestors, so a hidden layout skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out, so only visible text is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.video.status.latest.music;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.video.status.latest.music.CommanClass.ApControl;
import com.video.status.latest.music.activity.FirstActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Set-up shared by the job tests: sounds, the server replacement, the paused main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Call first in each test's set-up. */
    public static void init() {
        // MediaPlayer.create returns null under Robolectric unless the media is known
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        StubServer.start();
        // the application object is new in every test, but ApControl keeps the first one it saw:
        // point it at this test's one and seed its preferences again
        ApControl.appContext = RuntimeEnvironment.getApplication();
        ((ApControl) RuntimeEnvironment.getApplication()).onCreate();
        FirstActivity.adManager = null;
        // FileProvider keeps the storage roots it resolved first; every test has its own storage
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the app's file provider, from the manifest's own entry
        Robolectric.buildContentProvider(FileProvider.class).create();
    }

    /** The bytes another app reads from a URI the app handed it, through the content resolver. */
    public static byte[] read(Uri uri) {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the fake clock forward in small steps, running what falls due on the main looper. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Idles the main looper (fake clock and real time) until the condition holds; false on time-out. */
    public static boolean idleUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}

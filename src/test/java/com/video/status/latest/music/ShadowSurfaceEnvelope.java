package com.video.status.latest.music;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no native EGL, which the player view uses to paint its surface black when it
 * stops. Painting is skipped here, as Robolectric skips the other native drawing.
 */
@Implements(className = "com.devbrackets.android.exomedia.core.video.surface.BaseSurfaceEnvelope", isInAndroidSdk = false)
public class ShadowSurfaceEnvelope {

    @Implementation
    protected void clearSurface() {
    }
}

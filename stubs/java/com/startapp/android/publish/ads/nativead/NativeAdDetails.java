// Stand-in for the StartApp SDK (not served): one received native ad (none are ever received).
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public class NativeAdDetails {

    private String title;
    private String description;
    private Bitmap imageBitmap;

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void registerViewForInteraction(View view) {
    }
}

// Stand-in for the StartApp SDK (not served): a banner view that shows no ad (empty and no height).
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Activity activity) {
        super(activity);
    }
}

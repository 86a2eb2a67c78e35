// Stand-in for the StartApp SDK (not served): an interstitial that is never received and never
// displayed; the listeners hear so on the main thread, so the app goes on without an ad.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    static boolean autoInterstitial = true;

    public StartAppAd(Context context) {
    }

    public static void disableAutoInterstitial() {
        autoInterstitial = false;
    }

    /** No splash ad to show: the activity stays as it is. */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public void showAd(final AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adNotDisplayed(StartAppAd.this);
            }
        });
    }

    /** No exit ad: nothing is shown on Back. */
    public void onBackPressed() {
    }
}

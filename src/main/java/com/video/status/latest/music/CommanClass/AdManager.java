/*
 * Coordinates Facebook Audience Network ads with StartApp ads as the fallback for interstitials,
 * native ads and native banners. An intent passed to showAdThenOpen is held in pendingIntent. It
 * is started and then cleared by whichever callback ends the ad flow: a Facebook dismissal, a
 * StartApp ad being hidden or not displayed, or a StartApp load failing. loadInterstitialAd must
 * run before either show method, because interstitialAd is only assigned there. The native loaders
 * render into a LinearLayout supplied by the caller, and loadNativeAd also replaces the activity
 * that later callbacks use.
 */
package com.video.status.latest.music.CommanClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.video.status.latest.music.R;

import java.util.ArrayList;

public class AdManager extends AppCompatActivity {

    /**
     * Set by the constructor and replaced by loadNativeAd. Later interstitial loads, pending
     * intent starts and the StartApp banner all use whichever activity it holds at that moment.
     */
    private Activity activity;
    /**
     * Null until loadInterstitialAd runs; each reload replaces it with a new instance.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created once in the constructor and reused for every StartApp load, show and back press.
     */
    StartAppAd startAppAd;
    NativeAd facebookNativeAd;
    NativeBannerAd facebookBannerAd;


    /**
     * Null means no navigation is waiting on an ad. Each path that starts the intent also clears
     * it, so one stored intent is not started twice.
     */
    Intent pendingIntent = null;

    public AdManager(Activity activity) {
        this.activity = activity;
        startAppAd = new StartAppAd(activity);
    }

    // Loads the Facebook interstitial; on error a StartApp interstitial is loaded instead
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_fullscreen));
        // Registers the device id from resources as a Facebook test device before every load.
        AdSettings.addTestDevice(activity.getResources().getString(R.string.fbaddtestdevice));
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads before navigating, so the field already points to a fresh ad for the
                // next show.
                loadInterstitialAd();
                if (pendingIntent != null) {
                    activity.startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook load error only prepares the StartApp ad. Nothing is shown here, so a
                // pending intent waits for a later show, or for this StartApp load to fail.
                loadStartAppAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.setAdListener(adListener);
        // Loading is asynchronous; the listener above receives the outcome.
        interstitialAd.loadAd();
    }

    private void loadStartAppAd() {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("AdsClass", "onReceiveAd: adloaded");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("AdsClass", "onReceiveAd: adfailed");
                // A failed StartApp load releases any waiting navigation, so the user is not stuck
                // behind an ad that will never appear.
                if (pendingIntent != null) {
                    activity.startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }
        });
    }

    // Shows the interstitial after a short progress dialog; if it is not loaded, shows a StartApp ad and reloads it
    public void showInterstitialWithProgress(Context context) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        // Not cancelable, so the one-second wait cannot be skipped with back or an outside tap.
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Ad Showing..."); // set message
        progressDialog.show(); // show progress dialog
        // Used only as a one-second delay: onTick does nothing and all the work happens in
        // onFinish.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // When the Facebook ad is not ready, the StartApp ad is shown at once and its
                // callbacks start the pending intent. A new Facebook load also begins for the next
                // time.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    showStartAppAd();
                    loadInterstitialAd();
                }
            }
        }.start();
    }

    public void showStartAppAd() {
        // Both adHidden and adNotDisplayed start the pending intent, so navigation happens whether
        // the StartApp ad closes or fails to show.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                if (pendingIntent != null) {
                    activity.startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                if (pendingIntent != null) {
                    activity.startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }
        });
    }

    public void loadNativeAd(final Activity activity, final LinearLayout nativeAdContainer) {
        // Overwrites the shared activity field. From then on, interstitial loads, pending intent
        // starts and the StartApp banner use this activity.
        this.activity = activity;
        facebookNativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebook_native_ads_id));
        AdSettings.addTestDevice(activity.getResources().getString(R.string.fbaddtestdevice));
        com.facebook.ads.NativeAdListener adListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdsClass", "onError: " + adError.getErrorMessage());
                // Falls back to StartApp native ads in the same container.
                loadStartAppNativeAd(activity, nativeAdContainer);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("AdsClass", "facebook Native loaded ");
                View adView = NativeAdView.render(activity, facebookNativeAd, NativeAdView.Type.HEIGHT_300);
                // Clearing first means repeated loads replace the rendered HEIGHT_300 view instead
                // of stacking views.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("AdsClass", "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("AdsClass", "onLoggingImpression: ");
            }
        };
        facebookNativeAd.setAdListener(adListener);
        facebookNativeAd.loadAd();
    }

    private void loadStartAppNativeAd(final Activity activity, final LinearLayout nativeAdContainer) {
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(activity);
        // Two ads are requested, but only the first one is displayed below.
        final NativeAdPreferences nativePrefs = new NativeAdPreferences()
                .setAdsNumber(2)                // Load two Native Ads
                .setAutoBitmapDownload(true)    // Retrieve the image Bitmaps immediately
                .setPrimaryImageSize(2);
        AdEventListener nativeAdListener = new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                NativeAdDetails nativeAd = null;
                if (nativeAds.size() > 0) {
                    nativeAd = nativeAds.get(0);
                }
                LayoutInflater inflater = LayoutInflater.from(activity);
                LinearLayout adLayout = (LinearLayout) inflater.inflate(R.layout.sp_native_ad_layout, nativeAdContainer, false);
                // The layout is appended without clearing the container, and it is added even when
                // no ad came back, which leaves an empty layout. Icon, title and description are
                // filled only when an ad exists.
                nativeAdContainer.addView(adLayout);
                if (nativeAd == null) {
                    return;
                }

                ImageView appIcon = adLayout.findViewById(R.id.imgFreeApp);
                TextView title = adLayout.findViewById(R.id.txtFreeApp);
                TextView desc = adLayout.findViewById(R.id.txtDesc);
                Button installButton = adLayout.findViewById(R.id.native_ad_call_to_action);

                appIcon.setImageBitmap(nativeAd.getImageBitmap());
                title.setText(nativeAd.getTitle());
                desc.setText(nativeAd.getDescription());

                // Clicks are registered on the whole container, not just the inflated layout.
                nativeAd.registerViewForInteraction(nativeAdContainer);
            }

            // On failure the container is left as it was.
            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }
        };
        startAppNativeAd.loadAd(nativePrefs, nativeAdListener);
    }

    public void loadNativeBannerAd(final Activity activity, final LinearLayout nativeBannerAdContainer) {
        // Cleared up front so the old banner disappears while the new one loads. Both success and
        // fallback clear it again before adding a view.
        nativeBannerAdContainer.removeAllViews();
        facebookBannerAd = new NativeBannerAd(activity, activity.getResources().getString(R.string.fb_native_banner_ad_id));
        com.facebook.ads.NativeAdListener adListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadStartAppBanner(nativeBannerAdContainer);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeBannerAdView.render(activity, facebookBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                nativeBannerAdContainer.removeAllViews();
                nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        facebookBannerAd.setAdListener(adListener);
        facebookBannerAd.loadAd();
    }

    private void loadStartAppBanner(final LinearLayout nativeBannerAdContainer) {
        nativeBannerAdContainer.removeAllViews();
        // Built with the shared activity field, not with the activity passed to
        // loadNativeBannerAd.
        Banner banner = new Banner(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nativeBannerAdContainer.addView(banner, params);
    }

    public void showInterstitial(Context context) {
        // No delay and no StartApp fallback here. When the ad is not loaded, this only starts a
        // new load, and a pending intent is not started.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    // Remembers the intent to start once the ad is closed, then shows the ad
    public void showAdThenOpen(Intent intent, Context context) {
        // Must be stored before showing, because every ad-ending callback reads it.
        pendingIntent = intent;
        showInterstitialWithProgress(context);
    }

    public void handleBackPressed() {
        // Forwards the back press to the shared StartApp ad object.
        startAppAd.onBackPressed();
    }

}

/*
 * Sets up process-wide state when the app starts and builds the countdown timers for the spin,
 * scratch and slot screens. onCreate stores a static Context, initializes the ad SDKs, and writes
 * default counts into the AppUtils preferences only for keys that are not there yet, so values
 * saved on earlier launches survive. Each create*Timer method returns an unstarted 30-second timer
 * that ticks once a second and writes straight into static views on its activity. Those static
 * fields must therefore be assigned before the timer is started and while it runs.
 */
package com.video.status.latest.music.CommanClass;

import android.app.Application;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.view.View;

import androidx.multidex.MultiDex;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.ScratchActivity;
import com.video.status.latest.music.activity.SlotActivity;
import com.video.status.latest.music.activity.SpinActivity;

import java.util.concurrent.TimeUnit;

public class ApControl extends Application {

    /**
     * Assigned to the running Application on every onCreate.
     */
    public static ApControl instance;
    /**
     * Set only on the first onCreate and never cleared; getAppContext returns it and the timers
     * resolve their colors through it, so it is null until onCreate has run.
     */
    public static Context appContext;
    public static boolean isProfileEditPending;
    /**
     * True from the first tick of a scratch timer until that timer's onFinish.
     */
    public static boolean isScratchWaiting;

    @Override
    public void onCreate() {
        super.onCreate();

        // Keeps the first Context assigned; later onCreate calls leave it unchanged, while
        // instance still moves to the newest object.
        if (appContext == null) {
            appContext = this;
        }


        instance = this;

        MultiDex.install(this);
        // The app id for this SDK is read from the R.string.StartApp resource.
        StartAppSDK.init(this, appContext.getResources().getString(R.string.StartApp), false);
        AppUtils.getPreferences();

        // Each default below is written only when its key is missing, so counts the user has
        // already changed are kept across launches; the counts are stored as strings.
        if (!AppUtils.getPreferences().contains("isAppOpenFirstTime")) {
            AppUtils.saveBoolean("isAppOpenFirstTime", true);
        }

        if (!AppUtils.getPreferences().contains("spin")) {
            AppUtils.saveString("spin", AppUtils.defaultSpins);
        }

        if (!AppUtils.getPreferences().contains("scratch")) {
            AppUtils.saveString("scratch", AppUtils.defaultScratches);
        }

        if (!AppUtils.getPreferences().contains("scratchBySpin")) {
            AppUtils.saveString("scratchBySpin", AppUtils.defaultSpinsUntilBonusScratch);
        }

        if (!AppUtils.getPreferences().contains("slot")) {
            AppUtils.saveString("slot", AppUtils.defaultSlotPlays);
        }

        if (!AppUtils.getPreferences().contains("tempPoint")) {
            // tempPoint begins as the string "0" on a fresh install.
            AppUtils.saveString("tempPoint", "0");
        }


        AudienceNetworkAds.initialize(appContext);

        AudienceNetworkAds.isInAdsProcess(appContext);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

    }


    public static Context getAppContext() {
        return appContext;
    }


    /**
     * Returns a new timer that the caller must start. Every tick repaints
     * SpinActivity.timeLeftText red with white text and shows the seconds left; onFinish greys it
     * out and shows 00.
     */
    public static CountDownTimer createSpinTimer() {

        return new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                SpinActivity.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                SpinActivity.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.white));
                // Seconds within the current minute, zero-padded: 12400 ms gives 12 - 0 = 12,
                // shown as "12", and a full 30000 ms shows "30".
                String hms = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                SpinActivity.timeLeftText.setText("Time Left : " + hms);
            }

            public void onFinish() {
                SpinActivity.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                SpinActivity.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.black));
                SpinActivity.timeLeftText.setText("Time Left : 00");
            }
        };
    }


    /**
     * Returns a new, unstarted timer for the scratch screen. While it ticks, the card and watch
     * button are hidden and the message layout shows the remaining seconds; onFinish then either
     * offers the video button or brings the card back.
     */
    public static CountDownTimer createScratchTimer() {

        return new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Set again on every tick so the flag stays true for the whole countdown.
                isScratchWaiting = true;
                ScratchActivity.scratchCard.setVisibility(View.GONE);
                ScratchActivity.messageLayout.setVisibility(View.VISIBLE);
                ScratchActivity.watchButton.setVisibility(View.GONE);
                ScratchActivity.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                ScratchActivity.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.white));
                String hms = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                ScratchActivity.timeLeftText.setText("Time Left : " + hms);
                ScratchActivity.messageText.setText("Please wait until " + hms + " seconds to finish.");
            }

            public void onFinish() {
                isScratchWaiting = false;
                ScratchActivity.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                ScratchActivity.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.black));
                ScratchActivity.timeLeftText.setText("Time Left : 00");
                // The scratch count is kept as a string, so exactly "0" means none are left: the
                // watch button appears and the card stays hidden. Any other value hides the
                // message and shows the card again.
                if (AppUtils.getScratch().equals("0")) {
                    ScratchActivity.messageText.setText("Please watch video ad to get more scratch.");
                    ScratchActivity.watchButton.setVisibility(View.VISIBLE);
                    ScratchActivity.scratchCard.clearFocus();
                } else {
                    ScratchActivity.messageLayout.setVisibility(View.GONE);
                    ScratchActivity.scratchCard.clearFocus();
                    ScratchActivity.scratchCard.setVisibility(View.VISIBLE);
                }
            }
        };

    }


    /**
     * Same behaviour as createSpinTimer, but drawn into SlotActivity.timeLeftText.
     */
    public static CountDownTimer createSlotTimer() {

        return new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                SlotActivity.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                SlotActivity.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.white));
                String hms = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                SlotActivity.timeLeftText.setText("Time Left : " + hms);
            }

            public void onFinish() {
                SlotActivity.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                SlotActivity.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.black));
                SlotActivity.timeLeftText.setText("Time Left : 00");
            }
        };

    }

}

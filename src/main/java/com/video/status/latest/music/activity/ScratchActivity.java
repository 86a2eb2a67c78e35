/*
 * Runs a scratch-card game: each card hides a random prize of 1 to 20 points, and scratching past
 * 30% awards it. The remaining-scratch count and the total-scratch count are kept as strings
 * through AppUtils under "scratch" and "scratchCount". ApControl.isScratchWaiting is a shared
 * flag: once a card pays out it blocks further payouts and stays set until ApControl's timer
 * (started here) clears it. When the remaining count reaches "0", the card is swapped for a watch
 * button that shows an interstitial and refills the count to AppUtils.defaultScratches. The views
 * are static fields, so they can be reached without an instance of this activity.
 */
package com.video.status.latest.music.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.ApControl;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;

import in.myinnos.androidscratchcard.ScratchCard;

import java.util.Random;

public class ScratchActivity extends AppCompatActivity {

    Activity activity;
    /**
     * Static view references shared with other classes. Each onCreate overwrites them, so they
     * always point at the views of the most recently created instance.
     */
    public static ScratchCard scratchCard;
    public static LinearLayout messageLayout, videoAdLayout, inviteLayout;
    public static TextView scratchLeftText, messageText, videoAdText, timeLeftText, pointsText;
    public static Button watchButton;
    /**
     * Points the current card will award. generatePrize sets it, and the same value is both shown
     * on the card and added on scratch.
     */
    int prize;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);


        // Unlike the withdraw screen, the fullscreen flag is set here after setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        LinearLayout adContainer = findViewById(R.id.ad_view);
        // Reuses the shared ad manager from FirstActivity, or creates one bound to this activity.
        // In that case the banner is requested before the interstitial is preloaded.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeBannerAd(activity, adContainer);
        } else {

            FirstActivity.adManager = new AdManager(activity);
            FirstActivity.adManager.loadNativeBannerAd(activity, adContainer);

            FirstActivity.adManager.loadInterstitialAd();

        }

        AppUtils.setupToolbar(activity, getResources().getString(R.string.scratchCard));

        pointsText = findViewById(R.id.tvPoint);

        scratchCard = findViewById(R.id.scratchCard);
        scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.ic_scratch_drawable));
        messageLayout = findViewById(R.id.llMessage);
        messageText = findViewById(R.id.tvMessage);
        watchButton = findViewById(R.id.btnWatch);
        scratchLeftText = findViewById(R.id.tvScratchLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        videoAdLayout = findViewById(R.id.llVideoAd);
        inviteLayout = findViewById(R.id.llInviteFriend);
        videoAdText = findViewById(R.id.tvVideoAd);

        // The prize must be drawn before any scratch, because the scratch listener awards the
        // prize field as it stands.
        String prizeAmount = generatePrize();
        pointsText.setText(prizeAmount + " Pt");
        String scratch = AppUtils.getScratch();
        scratchLeftText.setText("Scratch Left : " + scratch);
        // Starts the time-left label at "00"; this class does not update it afterwards.
        timeLeftText.setText("Time Left : " + "00");

        // With no scratches left, the label turns red with white text. The card is hidden only
        // when no wait is running; if ApControl.isScratchWaiting is still set, the card and
        // message stay as the layout defines them.
        if (AppUtils.getScratch().equals("0")) {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.white));

            if (!ApControl.isScratchWaiting) {

                messageText.setText("Please watch video ad to get more scratch.");
                scratchCard.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                watchButton.setVisibility(View.VISIBLE);
            }

        } else {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.black));
        }

        // Shows an interstitial and then, without waiting for it to close, resets the stored count
        // to the default, refreshes the label and colour, and brings the card back.
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstActivity.adManager.showInterstitialWithProgress(activity);
                AppUtils.saveString("scratch", AppUtils.defaultScratches);
                String freeScratch = AppUtils.getScratch();
                scratchLeftText.setText("Scratch Left : " + freeScratch);
                updateScratchLeft();

                scratchCard.setVisibility(View.VISIBLE);
                watchButton.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);

            }
        });
        // Shows an interstitial only when an ad manager exists; this button changes no scratch or
        // point values.
        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playClickAnimation(videoAdLayout);
                if (FirstActivity.adManager != null) {
                    FirstActivity.adManager.showInterstitialWithProgress(activity);
                }
            }
        });
        // Opens the invite screen with a left-slide transition.
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playClickAnimation(inviteLayout);
                intent = new Intent(activity, InviteUser.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        scratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {

                // Awards only once more than 30% of the card is revealed and no wait is running.
                // Setting the flag straight away makes the later callbacks from the same scratch
                // skip this block, so one card pays once.
                if (visiblePercent > 0.3 && !ApControl.isScratchWaiting) {
                    ApControl.isScratchWaiting = true;
                    // Both counters are stored as decimal strings and parsed here; a non-numeric
                    // stored value would throw NumberFormatException. Example: "3" left and "5"
                    // done become "2" and "6".
                    int mScratchLeft = Integer.parseInt(AppUtils.getScratch());
                    mScratchLeft--;
                    int mScratchCount = Integer.parseInt(AppUtils.getScratchCount());
                    mScratchCount++;


                    // Points are added before the counters are saved, and the label is then
                    // rebuilt from the freshly saved value rather than from mScratchLeft.
                    AppUtils.addPoints(prize);
                    AppUtils.saveString("scratch", String.valueOf(mScratchLeft));
                    AppUtils.saveString("scratchCount", String.valueOf(mScratchCount));

                    String freeScratch = AppUtils.getScratch();
                    scratchLeftText.setText("Scratch Left : " + freeScratch);

                    AppUtils.setupToolbar(activity, getResources().getString(R.string.scratchCard));

                    updateScratchLeft();

                    // The dialog text uses prize before the delayed redraw replaces it, so the
                    // number shown matches the points added.
                    showMessageDialog(activity, "Congratulations", "You got " + prize + " points!");

                    // After 2000 ms a new prize is drawn and shown. Until then the card still
                    // displays the value just awarded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String prizeAmount = generatePrize();
                            pointsText.setText(prizeAmount + " Pt");
                        }
                    }, 2000);

                    // Starts ApControl's scratch timer. Payouts stay blocked until that timer
                    // clears isScratchWaiting.
                    ApControl.createScratchTimer().start();
                }
            }
        });
    }

    /**
     * Shows a non-cancelable dialog with a sound and a native ad. Any exception during setup is
     * printed and swallowed, so a failure only means no dialog appears.
     */
    public void showMessageDialog(final Activity activity, String title, String message) {
        try {

            AppUtils.playSound(R.raw.dialog);

            // The content view is passed as parent only so the layout params resolve; attachToRoot
            // is false, so the view ends up solely inside the dialog.
            final View dialogView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_dialog_common, activity.findViewById(android.R.id.content), false);

            AlertDialog.Builder builder = new AlertDialog.Builder(ScratchActivity.this);
            builder.setView(dialogView);

            LinearLayout adContainer = dialogView.findViewById(R.id.ad_view);
            if (FirstActivity.adManager != null) {
                FirstActivity.adManager.loadNativeAd(activity, adContainer);
            } else {

                // When no ad manager exists, a new one is created and an interstitial preloaded,
                // but no native ad is put into this dialog.
                FirstActivity.adManager = new AdManager(activity);
                FirstActivity.adManager.loadInterstitialAd();


            }

            final AlertDialog alertDialog = builder.create();
            // Back presses and outside taps cannot dismiss the dialog, so btnOk is the only way
            // out.
            alertDialog.setCancelable(false);

            alertDialog.show();

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
            TextView btnOk = dialogView.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvDescription.setText(message);
            // The OK button plays its animation, shows an interstitial when a manager exists, then
            // dismisses the dialog.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playClickAnimation(btnOk);

                    if (FirstActivity.adManager != null) {
                        FirstActivity.adManager.showInterstitialWithProgress(activity);
                    }
                    alertDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolours the scratch-left label from the stored count: red with white text at "0", light
     * gray with black text otherwise. A missing colour resource is caught and printed.
     */
    public void updateScratchLeft() {
        try {
            if (AppUtils.getScratch().equals("0")) {
                scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                scratchLeftText.setTextColor(getResources().getColor(R.color.white));
            } else {
                scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                scratchLeftText.setTextColor(getResources().getColor(R.color.black));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Rebuilds the toolbar before super.onResume each time the screen returns to the
        // foreground.
        AppUtils.setupToolbar(activity, getResources().getString(R.string.scratchCard));
        super.onResume();

    }

    // Picks a prize between 1 and 20 points
    public String generatePrize() {
        // nextInt(20) returns 0 to 19, and adding 1 shifts that to 1 to 20. Example: a draw of 7
        // sets prize to 8 and returns "8". A new Random is made on every call.
        Random random = new Random();
        prize = random.nextInt(20) + 1;
        return (prize) + "";
    }

    @Override
    public void onBackPressed() {

        // Gives the ad manager a chance to act on the back press before the activity finishes with
        // a right-slide transition.
        if (FirstActivity.adManager != null) {

            FirstActivity.adManager.handleBackPressed();

        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}

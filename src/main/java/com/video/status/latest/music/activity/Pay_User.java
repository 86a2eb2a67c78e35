/*
 * Payment-request screen that reads a boolean flag and a requested coin count from the launching
 * intent and shows the user's number. On a request, it shows an interstitial if the ad manager
 * exists and compares the requested coins with the current points. It then shows a non-cancelable
 * result dialog with a native ad. When there are enough points, OK lowers the stored points by the
 * requested amount; otherwise the dialog says there are not enough coins. Back lets the shared ad
 * manager react first.
 */
package com.video.status.latest.music.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.VideoPreferences;
import com.video.status.latest.music.R;

public class Pay_User extends AppCompatActivity {

    TextView numberView, requestPaymentButton;
    VideoPreferences prefManager;
    Boolean paytm;
    /**
     * Set on each request click and read later by the OK listener, so OK acts on the result of the
     * click that opened the dialog.
     */
    Boolean enoughCoins = false;
    int coins = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pay__user);
        prefManager = new VideoPreferences(this);
        LinearLayout bannerLayout = findViewById(R.id.ad_view);
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeBannerAd(this, bannerLayout);
        } else {
            FirstActivity.adManager = new AdManager(this);
            FirstActivity.adManager.loadInterstitialAd();
            FirstActivity.adManager.loadNativeBannerAd(this, bannerLayout);
        }
        Intent i = getIntent();
        paytm = i.getBooleanExtra("paytm", false);
        // If the "coins" extra is missing it stays 0, which always counts as enough, and OK then
        // subtracts nothing.
        coins = i.getIntExtra("coins", 0);
        numberView = findViewById(R.id.number);
        requestPaymentButton = findViewById(R.id.request_payment);

        numberView.setText(getResources().getString(R.string.number_hint) + " " + AppUtils.getNumber());
        requestPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no manager yet, one is created and starts loading, but no interstitial is
                // shown for this click.
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showInterstitialWithProgress(Pay_User.this);
                else {
                    FirstActivity.adManager = new AdManager(Pay_User.this);
                    FirstActivity.adManager.loadInterstitialAd();
                }
                // AppUtils.getPoints must return a decimal integer string, or parseInt throws.
                int actualCoins = Integer.parseInt(AppUtils.getPoints());
                // Equal counts as enough. For example, a request of 1000 with 1200 points passes,
                // and a request of 1500 fails.
                if (coins <= actualCoins)
                    enoughCoins = true;
                else
                    enoughCoins = false;

                final Dialog dialog = new Dialog(Pay_User.this, R.style.custom_dialog_theme);
                dialog.setContentView(R.layout.successfull_payment);
                dialog.setCancelable(false);
                TextView title = dialog.findViewById(R.id.dialog_title);
                LinearLayout adView = dialog.findViewById(R.id.ad_view);
                if (FirstActivity.adManager != null) {
                    FirstActivity.adManager.loadNativeAd(Pay_User.this, adView);
                } else {
                    FirstActivity.adManager = new AdManager(Pay_User.this);
                    FirstActivity.adManager.loadInterstitialAd();
                    FirstActivity.adManager.loadNativeAd(Pay_User.this, adView);
                }
                TextView message = dialog.findViewById(R.id.dialog_message);
                TextView ok = dialog.findViewById(R.id.ok);
                // Only the shortfall case changes the title and message; a successful request
                // keeps the texts from the layout.
                if (!enoughCoins) {
                    title.setText("Sorry");
                    message.setText("You have not enough coins");
                }
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enoughCoins) {
                            int points = Integer.parseInt(AppUtils.getPoints());
                            points= points-coins;
                            // The balance changes through addPoints with a negative amount. For
                            // example, 1200 points and a request of 1000 leave 200.
                            AppUtils.addPoints(-coins);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad manager handles Back first when it exists, and then the activity finishes
        // normally.
        if (FirstActivity.adManager != null)
            FirstActivity.adManager.handleBackPressed();
        super.onBackPressed();
    }
}

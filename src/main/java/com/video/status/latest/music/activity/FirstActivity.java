/*
 * Start screen that shows a splash ad, loads banner and native ads, asks for storage and camera
 * permissions, then waits for the start button. A tap first checks the network, then routes by
 * saved state: the user agreement on first open, LoginActivity when no number is saved,
 * EnterDetails when no name is saved, and MainActivity otherwise. The static adManager created
 * here is shared with later screens, which reuse it or make a new one when it is null.
 */
package com.video.status.latest.music.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;

public class FirstActivity extends AppCompatActivity {

    ImageView startButton;
    private Activity activity;
    /**
     * Static, so it outlives this activity's finish; EnterDetails reads and replaces it through
     * this field.
     */
    public static AdManager adManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first);
        activity = this;
        adManager = new AdManager(this);
        adManager.loadInterstitialAd();

        StartAppAd.disableAutoInterstitial();
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getResources().getString(R.string.app_name))
                        .setLogo(R.drawable.logo)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT));

        LinearLayout bannerLayout = findViewById(R.id.ad_view);
        LinearLayout nativeAdLayout = findViewById(R.id.ad_view1);

        if (adManager != null) {
            adManager.loadNativeAd(this, nativeAdLayout);
            adManager.loadNativeBannerAd(this, bannerLayout);
        } else {
            adManager = new AdManager(this);
            adManager.loadNativeBannerAd(this, bannerLayout);
            adManager.loadNativeAd(this, nativeAdLayout);
            adManager.loadInterstitialAd();

        }


        // Asked at launch so that the camera and the external-storage photo paths in EnterDetails
        // can work later.
        requestPermissions();

        startButton = findViewById(R.id.start);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click animation plays before any routing, even when the network check then
                // fails.
                AppUtils.playClickAnimation(startButton);
                // With no network the dialog shows and the user stays on this screen.
                if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                    AppUtils.showNoInternetDialog(activity);
                } else if (AppUtils.isAppOpenFirstTime()) {
                    showUserAgreement();
                } else if (!AppUtils.getPreferences().contains("number")) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    // finish removes this screen, so back from the next screen does not return
                    // here.
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (!AppUtils.getPreferences().contains("name") ) {
                    startActivity(new Intent(activity, EnterDetails.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    startActivity(new Intent(activity, MainActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, so the user must press Agree or Decline. Decline
     * closes the dialog and this activity. Agree works only when the box is checked; it then
     * clears the first-open flag and opens LoginActivity.
     */
    public void showUserAgreement() {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_user_agreement,
                    findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            final CheckBox agreeCheckBox = view.findViewById(R.id.chkAgree);
            TextView agreeText = view.findViewById(R.id.tvAgree);
            Button declineButton = view.findViewById(R.id.btnDecline);
            Button agreeButton = view.findViewById(R.id.btnAgree);

            // Lets links inside the agreement text be tapped.
            agreeText.setMovementMethod(LinkMovementMethod.getInstance());

            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    finish();
                }
            });

            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (agreeCheckBox.isChecked()) {
                        alertDialog.dismiss();
                        // Saving false makes later starts skip the agreement.
                        AppUtils.saveBoolean("isAppOpenFirstTime", false);

                        startActivity(new Intent(activity, LoginActivity.class));
                        finish();
                    } else {
                        es.dmoral.toasty.Toasty.error(activity, "Agree Terms & Condition to continue.", Toast.LENGTH_SHORT, true).show();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPermissions() {
        // Below LOLLIPOP the request is skipped entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // If any one of the three permissions is missing, all three are asked for together in one
        // request with code 2001.
        if (!hasReadStoragePermission() || !hasWriteStoragePermission() || !hasCameraPermission()) {
            // if we don't have permission, open the permission request dialog for user to grant it
            ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2001);
        }
    }

    private boolean hasReadStoragePermission() {
        return ContextCompat.checkSelfPermission(getBaseContext(), READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasWriteStoragePermission() {
        return ContextCompat.checkSelfPermission(getBaseContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

}

/*
 * Shows the user's wallet: profile photo, name, number, email, points, and counts of videos,
 * spins, scratches and slots, all read from AppUtils when the screen is created. Edit sets
 * ApControl.isProfileEditPending and opens EnterDetails; onPostResume reloads the profile fields
 * only while that flag is set and then clears it. Points are refreshed on every resume, while the
 * four counters are set only in onCreate. Withdraw opens ReedemActivity.
 */
package com.video.status.latest.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.ApControl;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;

public class Wallet extends AppCompatActivity {
    Activity activity;
    Intent intent;
    ImageView photoImage;
    TextView nameText;
    TextView numberText;
    TextView emailText;
    TextView videoCountText;
    TextView spinCountText;
    TextView scratchCountText;
    TextView slotCountText;
    TextView pointText;
    ImageView editButton;
    Button withdrawButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;

        AppUtils.setupToolbar(activity, getResources().getString(R.string.wallet));

        LinearLayout layout = findViewById(R.id.ad_view);
        // Same ad setup as the other screens: the shared manager in FirstActivity is reused, or a
        // new one is created and an interstitial preloaded along with the banner.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeBannerAd(activity, layout);
        } else {
            FirstActivity.adManager = new AdManager(activity);
            FirstActivity.adManager.loadNativeBannerAd(activity, layout);
            FirstActivity.adManager.loadInterstitialAd();
        }

        photoImage = findViewById(R.id.imgPhoto);
        nameText = findViewById(R.id.tvName);
        numberText = findViewById(R.id.tvNumber);
        emailText = findViewById(R.id.tvEmail);
        pointText = findViewById(R.id.tvPoint);
        videoCountText = findViewById(R.id.tvVideoCount);
        spinCountText = findViewById(R.id.tvSpinCount);
        scratchCountText = findViewById(R.id.tvScratchCount);
        slotCountText = findViewById(R.id.tvSlotCount);
        editButton = findViewById(R.id.btnEdit);
        withdrawButton = findViewById(R.id.btnWithdraw);

        // Glide loads the stored photo cropped to a circle and shows the loading GIF as a
        // thumbnail until the photo is ready.
        Glide.with(activity).load(AppUtils.getPhotoBitmap()).apply(RequestOptions.circleCropTransform()).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif)).into(photoImage);
        nameText.setText(AppUtils.getName());
        numberText.setText(AppUtils.getNumber());
        emailText.setText(AppUtils.getEmail());
        pointText.setText(AppUtils.getPoints());
        videoCountText.setText(AppUtils.getVideoCount());
        spinCountText.setText(AppUtils.getSpinCount());
        scratchCountText.setText(AppUtils.getScratchCount());
        slotCountText.setText(AppUtils.getSlotCount());

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playClickAnimation(editButton);
                // The flag is set before leaving so that onPostResume knows to reload the profile
                // fields on return. Without it, the old name, number, email and photo would stay
                // on screen.
                ApControl.isProfileEditPending = true;
                intent = new Intent(activity, EnterDetails.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playClickAnimation(withdrawButton);
                intent = new Intent(activity, ReedemActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {
            // Only the profile part is reloaded here; points are handled in onResume, and the
            // counters are not refreshed. The flag is cleared after the reload so that later
            // resumes skip it. An exception thrown before that line leaves the flag set.
            if (ApControl.isProfileEditPending) {
                Glide.with(activity).load(AppUtils.getPhotoBitmap()).apply(RequestOptions.circleCropTransform()).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif)).into(photoImage);
                nameText.setText(AppUtils.getName());
                numberText.setText(AppUtils.getNumber());
                emailText.setText(AppUtils.getEmail());
                ApControl.isProfileEditPending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad manager's back handling runs only if a manager exists, followed by the normal
        // back and a slide-right transition.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.handleBackPressed();
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {

        // Reads the points again each time the screen returns, so values changed on screens opened
        // from here show up. The toolbar setup also runs before super.onResume on every resume.
        if (pointText != null) {
            pointText.setText(AppUtils.getPoints());
        }
        AppUtils.setupToolbar(activity, getResources().getString(R.string.wallet));
        super.onResume();
    }
}

/*
 * Home screen that shows the user's photo, name, number and points from AppUtils, a rotating
 * broadcast line, and tiles that open the other screens. onCreate reads the bundled asset
 * paid_user.json into winners once. Each onResume replaces any running Timer with a new one, which
 * picks a random entry every ten seconds and posts its text to the UI thread; onDestroy cancels
 * that timer. Tiles that lead to EnterDetails set ApControl.isProfileEditPending, and onPostResume
 * reloads the photo, name and number only while that flag is set. Most tiles open their screen
 * through the shared ad manager's showAdThenOpen, and Back shows an exit dialog instead of
 * closing.
 */
package com.video.status.latest.music.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.ApControl;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.VideoInfo;
import com.video.status.latest.music.CommanClass.VideoPreferences;
import com.video.status.latest.music.FullScreen.Category;
import com.video.status.latest.music.Latest.VideoData;
import com.video.status.latest.music.NewVideo.activity.NewVideo;
import com.video.status.latest.music.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView photoView, leftArrow, rightArrow;
    TextView nameView, numberView, pointsView;
    LinearLayout luckySpinnerLayout, scratchCardLayout, slotMachineLayout, walletLayout, inviteLayout, rateAppLayout;
    LinearLayout newVideoLayout, latestVideoLayout, watchVideoLayout;
    Activity activity;
    VideoPreferences prefs;
    TextView broadcastText;
    TimerTask broadcastTask;
    Timer timer;
    Intent intent;

    /**
     * VideoInfo objects are reused as records from the JSON: thumbnail holds the name, id the
     * mobile number, videoId the amount, title the user image, and videoPath the transaction id.
     * The broadcast reads only the name and the amount.
     */
    public ArrayList<VideoInfo> winners = new ArrayList<VideoInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new VideoPreferences(this);
        activity = MainActivity.this;
        LinearLayout bannerLayout = findViewById(R.id.ad_view);

        // Only the native banner is loaded into this screen. An interstitial load is started only
        // when this screen has to create the shared ad manager itself.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeBannerAd(this, bannerLayout);
        } else {
            FirstActivity.adManager = new AdManager(this);
            FirstActivity.adManager.loadNativeBannerAd(this, bannerLayout);
            FirstActivity.adManager.loadInterstitialAd();
        }
        rateAppLayout = findViewById(R.id.rate_app);

        broadcastText = findViewById(R.id.broad_cast_txt);

        photoView = findViewById(R.id.imgPhoto);
        nameView = findViewById(R.id.tvName);
        numberView = findViewById(R.id.tvNumber);
        pointsView = findViewById(R.id.tvPoint);

        leftArrow = findViewById(R.id.llLeftArrow);
        rightArrow = findViewById(R.id.llRightArrow);
        luckySpinnerLayout = findViewById(R.id.llLuckySpinner);
        scratchCardLayout = findViewById(R.id.llScratchCard);
        slotMachineLayout = findViewById(R.id.llSlotMachine);
        walletLayout = findViewById(R.id.llWallet);
        inviteLayout = findViewById(R.id.llInviteFriends);

        //videos
        watchVideoLayout = findViewById(R.id.llwatch_video);
        latestVideoLayout = findViewById(R.id.lllatest_video);
        newVideoLayout = findViewById(R.id.llnew_video);

        // Runs before any timer starts, so the broadcast task always sees the list already filled;
        // the list is never reloaded afterwards.
        loadPayedUsers();


        // Glide shows the loading GIF as a thumbnail until the circle-cropped profile bitmap is
        // ready.
        Bitmap bmp = AppUtils.getPhotoBitmap();
        Glide.with(activity)
                .load(bmp).
                apply(RequestOptions.circleCropTransform())
                .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                .into(photoView);

        nameView.setText(AppUtils.getName());
        numberView.setText(AppUtils.getNumber());
        pointsView.setText(AppUtils.getPoints());

        photoView.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        luckySpinnerLayout.setOnClickListener(this);
        scratchCardLayout.setOnClickListener(this);

        slotMachineLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        newVideoLayout.setOnClickListener(this);
        latestVideoLayout.setOnClickListener(this);
        watchVideoLayout.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        // Cancelling here stops the broadcast task from posting to views after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try {
            // onResume runs on every return to this screen. Cancelling the old timer first keeps
            // only one broadcast timer running, instead of adding another on each resume.
            if (timer != null) timer.cancel();
            timer = new Timer();
            broadcastTask = new TimerTask() {
                @Override
                public void run() {
                    int min = 0;
                    // With min at 0, the bound max - min + 1 equals the list size. For example, 20
                    // entries give indexes 0 to 19. Random.nextInt needs a positive bound, so the
                    // list must hold at least one entry.
                    int max = winners.size() - 1;
                    Random r = new Random();
                    int i = r.nextInt(max - min + 1) + min;
                    if (broadcastText != null && winners != null) {
                        // Builds text such as "<name> won <amount> today" from the chosen entry.
                        String broadcastTextStr = winners.get(i).getThumbnail()
                                + " won " + winners.get(i).getVideoId() + " today";
                        showBroadcast(broadcastTextStr);
                    }
                }
            };
            // The first run comes after 5000 ms and then repeats every 10000 ms, on the Timer's
            // own background thread.
            timer.schedule(broadcastTask, 5000,10000);
        } catch (IllegalStateException e) {
            Log.i("Damn", "resume error");
        }
        // Points, name and number are refreshed on every resume, since other screens may have
        // changed them.
        if (pointsView != null) {
            pointsView.setText(AppUtils.getPoints());
        }
        if (nameView != null) {
            nameView.setText(AppUtils.getName());
        }

        if (numberView != null) {
            numberView.setText(AppUtils.getNumber());
        }

        super.onResume();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {
            // The flag is set by the photo and left-arrow tiles before EnterDetails opens.
            // Reloading only while it is set avoids a Glide reload on every resume, and clearing
            // it afterwards keeps later resumes from reloading again.
            if (ApControl.isProfileEditPending) {
                Glide.with(activity)
                        .load(AppUtils.getPhotoBitmap())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                        .into(photoView);
                nameView.setText(AppUtils.getName());
                numberView.setText(AppUtils.getNumber());
                //reset value to perform in future/other events.
                ApControl.isProfileEditPending = false;
            }
            // Points are refreshed on every post-resume, whatever the state of the flag.
            pointsView.setText(AppUtils.getPoints());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void showBroadcast(final String text) {
        // The TimerTask runs off the main thread, and Android views may only be changed on the UI
        // thread, so the text update is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                broadcastText.setText(text);
            }
        });
    }

    private void loadPayedUsers() {
        try {
            JSONObject obj = new JSONObject(readPaidUserJson());
            // Expects a top-level "payed_user" array whose objects each have name, mobile_number,
            // amount, user_image and transaction_id. A missing key throws JSONException, which
            // ends the loop while keeping the entries already added.
            JSONArray arr = obj.getJSONArray("payed_user");
            for (int i = 0; i < arr.length(); i++) {
                VideoInfo video = new VideoInfo();
                JSONObject jsonObject = arr.getJSONObject(i);
                video.setThumbnail(jsonObject.getString("name"));
                video.setId(jsonObject.getString("mobile_number"));
                video.setVideoId(jsonObject.getString("amount"));
                video.setTitle(jsonObject.getString("user_image"));
                video.setVideoPath(jsonObject.getString("transaction_id"));
                winners.add(video);
                // The shuffle runs once per added entry, so the list's final order is random, not
                // the file's order.
                Collections.shuffle(winners);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String readPaidUserJson() {
        String json = null;
        try {
            InputStream is = this.getAssets().open("paid_user.json");
            // The buffer is sized from available(), filled by one read call, and decoded as UTF-8.
            // An IOException makes the method return null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    @Override
    public void onClick(View v) {
        // Each tile plays its click animation, builds the intent for its target screen, and
        // usually opens it through showAdThenOpen, creating the shared ad manager first if it is
        // missing.
        switch (v.getId()) {
            case R.id.imgPhoto:
                AppUtils.playClickAnimation(photoView);
                // Marks the profile as possibly edited so that onPostResume reloads the photo,
                // name and number after EnterDetails returns.
                ApControl.isProfileEditPending = true;
                intent = new Intent(activity, EnterDetails.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;
            case R.id.rate_app:
                // The rated flag is stored as 1 before the store opens, so any later tap only
                // shows the "already rated" toast.
                if (prefs.getInt("is_app_rated", 0) != 1){
                    prefs.putInt("is_app_rated", 1);
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags open the store page as its own document task that is kept out of
                    // history. If no app handles the market scheme, the catch opens the web store
                    // page instead.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    // The Handler is created on the main thread, so after 15000 ms this runs there
                    // and may update pointsView. It adds 500 to the "reward_coins" preference (0
                    // becomes 500, 500 becomes 1000) and 500 points through AppUtils, whatever
                    // happened in the store.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int numberCoins = 500;
                            numberCoins = numberCoins + prefs.getInt("reward_coins", 0);
                            prefs.putInt("reward_coins", numberCoins);
                            AppUtils.addPoints(500);
                            pointsView.setText(AppUtils.getPoints());
                            Toast.makeText(MainActivity.this, "You get 500 coins.", Toast.LENGTH_SHORT).show();
                        }
                    }, 15000);
                }else
                    Toast.makeText(this, "You have already rated the app", Toast.LENGTH_SHORT).show();
                return;

            case R.id.llnew_video:
                AppUtils.playClickAnimation(newVideoLayout);
                intent = new Intent(activity, NewVideo.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;
            case R.id.lllatest_video:
                AppUtils.playClickAnimation(latestVideoLayout);
                intent = new Intent(activity, VideoData.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;
            case R.id.llwatch_video:
                AppUtils.playClickAnimation(watchVideoLayout);
                intent = new Intent(activity, Category.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;
            // Unlike the other tiles, the left arrow opens EnterDetails directly, with no ad
            // first.
            case R.id.llLeftArrow:
                AppUtils.playClickAnimation(leftArrow);
                ApControl.isProfileEditPending = true;
                intent = new Intent(activity, EnterDetails.class);
                startActivity(intent);
                return;

            // The right arrow opens the same Wallet screen as the wallet tile.
            case R.id.llRightArrow:
                AppUtils.playClickAnimation(rightArrow);
                intent = new Intent(activity, Wallet.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;

            // for game mini
            case R.id.llLuckySpinner:
                AppUtils.playClickAnimation(luckySpinnerLayout);
                intent = new Intent(activity, SpinActivity.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;
            case R.id.llScratchCard:
                AppUtils.playClickAnimation(scratchCardLayout);
                intent = new Intent(activity, ScratchActivity.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;
            case R.id.llSlotMachine:
                AppUtils.playClickAnimation(slotMachineLayout);
                intent = new Intent(activity, SlotActivity.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;
            case R.id.llWallet:
                AppUtils.playClickAnimation(walletLayout);
                intent = new Intent(activity, Wallet.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;
            case R.id.llInviteFriends:
                AppUtils.playClickAnimation(inviteLayout);
                intent = new Intent(activity, InviteUser.class);
                if (FirstActivity.adManager != null)
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                else {
                    FirstActivity.adManager = new AdManager(this);
                    FirstActivity.adManager.showAdThenOpen(intent,MainActivity.this);
                }
                return;
        }
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.custom_dialog_theme);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(true);
        LinearLayout adView = dialog.findViewById(R.id.ad_view);
        // A native ad goes into the dialog only when the ad manager already exists. Otherwise a
        // new manager is created and only an interstitial load is started.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeAd(this, adView);
        } else {
            FirstActivity.adManager = new AdManager(this);
            FirstActivity.adManager.loadInterstitialAd();
        }

        final TextView yes = dialog.findViewById(R.id.bt_yes);
        TextView no = dialog.findViewById(R.id.bt_no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes every activity in this task, and then System.exit ends the
                // process.
                if (Build.VERSION.SDK_INT >= 16)
                    finishAffinity();
                System.exit(0);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Without a call to super, Back never closes the screen directly; leaving goes only
        // through the dialog's yes button.
        showExitDialog();
    }
}

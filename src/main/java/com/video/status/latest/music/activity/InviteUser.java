/*
 * Shows an invite screen with two ad slots and a button that shares a bundled banner image
 * together with a promotional text. On a click, storage permissions are checked first; once they
 * are granted, the image is written into the device's media store and a share chooser opens with
 * that image and text. onCreate sets up the toolbar and ad views, and onResume sets the toolbar
 * again on each return. The ad manager held statically in FirstActivity is shared with the other
 * screens and is created here if no earlier screen made it. Back lets that manager react before
 * the screen closes with a slide animation.
 */
package com.video.status.latest.music.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;

public class InviteUser extends AppCompatActivity {

    private Button inviteButton;
    /**
     * Holds this activity so the anonymous click listener and permission callback can hand an
     * Activity to helpers, where a plain this would mean the inner class.
     */
    private Activity activity;
    /**
     * The share intent, rebuilt inside onGranted each time permission is granted after a click.
     */
    private Intent i;


    @Override
    protected void onResume() {
        // Setting the toolbar again on resume means the title and toolbar setup are reapplied
        // whenever the user comes back to this screen, not only when it is first created.
        AppUtils.setupToolbar(activity,getResources().getString(R.string.inviteFriends));
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        AppUtils.setupToolbar(activity,getResources().getString(R.string.inviteFriends));

        LinearLayout bannerLayout = findViewById(R.id.ad_view);
        LinearLayout adView = findViewById(R.id.ad_view1);

        // Reuses the shared ad manager if another screen already created it. Only the branch that
        // creates a new manager also starts loading an interstitial ad; both branches fill the two
        // native ad slots.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeBannerAd(this, bannerLayout);
            FirstActivity.adManager.loadNativeAd(this, adView);
        } else {
            FirstActivity.adManager = new AdManager(this);
            FirstActivity.adManager.loadNativeBannerAd(this, bannerLayout);
            FirstActivity.adManager.loadNativeAd(this, adView);
            FirstActivity.adManager.loadInterstitialAd();
        }

        inviteButton = findViewById(R.id.btnInviteFriend);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppUtils.playClickAnimation(inviteButton);
                    // Both read and write storage are requested together. Permissions.check calls
                    // onGranted only after every listed permission is held, which can include
                    // asking the user with the rationale and settings dialogs titled below.
                    String[] permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    String rationale = "storage permissions are required because...";
                    Permissions.Options options = new Permissions.Options()
                            .setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info");
                    Permissions.check(activity, permissions, rationale, options, new
                            PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    // Each grant decodes the drawable again and inserts a fresh
                                    // copy into the media store, so repeated invites add repeated
                                    // images.
                                    Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_shared_banner);
                                    // insertImage returns the new image's content URI as a string,
                                    // which is parsed back into the Uri placed in EXTRA_STREAM.
                                    String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), src, null, null);
                                    Uri uriToImage = Uri.parse(pathofBmp);
                                    i = new Intent(Intent.ACTION_SEND);
                                    i.setType("image/*");
                                    i.putExtra(Intent.EXTRA_STREAM, uriToImage);

                                    i.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                                    // The text and the subject go out with the image; the
                                    // receiving app decides which of them it shows.
                                    i.putExtra(Intent.EXTRA_TEXT, "\uD83E\uDD11 *Hi,* *get* *100* *Rs* *Paytm* *cash.*" +
                                            "\n*Why* *not* *take* *15* *seconds* *to* *get* *it?*" +
                                            "\n\uD83D\uDC47\uD83D\uDCB0\uD83D\uDCB0 *click* *here* *to* *get* \uD83D\uDCB0\uD83D\uDCB0\uD83D\uDC47" +
                                            "\n\uD83D\uDC49 https://play.google.com/store/apps/details?id=earnvideo.popularvideo.trendingvideo.scratchmoney.videostatus ⬇");
                                    // Grants the chosen app read access to the shared image URI so
                                    // that it can open the image.
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // Wrapping the intent in a chooser makes the user pick a
                                    // target app on every share instead of reusing a remembered
                                    // default.
                                    startActivity(Intent.createChooser(i,"Share with..."));
                                }

                            });
                } catch(Exception e) {
                    // Any exception thrown while the click is handled is only printed, so the
                    // button stays usable for another try.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Gives the ad manager its chance to handle Back before the activity finishes; it is
        // skipped if no manager exists yet.
        if (FirstActivity.adManager != null)
            FirstActivity.adManager.handleBackPressed();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }
}

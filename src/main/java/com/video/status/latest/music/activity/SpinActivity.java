/*
 * Runs a lucky-spin wheel screen: a tap on the spin image does something only when the time label
 * reads "Time Left : 00" and no spin is running. It then either opens an out-of-spins dialog
 * (stored count "0") or rotates the wheel image for seven seconds to a random angle. When the
 * animation ends, the final angle picks a sector label that becomes the points, and the stored
 * spin, scratch-by-spin and spin-count strings are updated through AppUtils. A result dialog
 * follows, and its congratulations variant leads to the scratch-card screen. The spinning flag,
 * checked by the tap handler and onBackPressed, ties the screen's state to the animation's
 * lifetime, and ApControl's spin timer is started after each spin.
 */
package com.video.status.latest.music.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.ApControl;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;

import java.util.Random;

public class SpinActivity extends AppCompatActivity {
    public Activity activity;
    public Intent intent;
    public ImageView wheelImage;
    public ImageView spinImage;
    /**
     * End angle of the last rotation, in degrees. After the first spin it is always 7000 or more,
     * and because of setFillAfter the wheel rests at its remainder modulo 360.
     */
    public int targetAngle = 0;
    /**
     * Static, so one generator is shared by every instance of this activity.
     */
    public static final Random random = new Random();
    /**
     * These views are static, so each new instance overwrites them in onCreate and they keep
     * pointing at the views of the most recent one.
     */
    public static TextView spinLeftText;
    public static TextView timeLeftText;

    public static LinearLayout videoAdLayout;
    public static LinearLayout inviteFriendLayout;
    public static TextView videoAdText;

    /**
     * Set from the tap that starts a spin to animation end. Back and the spin button are ignored
     * while it is true.
     */
    public boolean spinning = false;

    /**
     * Start of the current rotation. It is set to targetAngle % 360, so a new spin begins where
     * the previous one left the wheel and the wheel does not jump; for example, 7290 gives 90.
     */
    public int startAngle = 0;
    /**
     * Twelve labels, one per 30-degree sector. Index i covers angles from (2i+1)*15 up to but not
     * including (2i+3)*15, so "02" covers 15..44 and "01" covers 345..374.
     */
    private static final String[] sectorLabels = {"02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "01"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;

        AppUtils.setupToolbar(activity, getResources().getString(R.string.luckySpinner));

        LinearLayout layout = findViewById(R.id.ad_view);
        // Reuses the ad manager held in FirstActivity's static field. If none exists yet, one is
        // created here and an interstitial is preloaded too, so later showInterstitialWithProgress
        // calls on this screen have a manager to use.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeBannerAd(SpinActivity.this, layout);
        } else {
            FirstActivity.adManager = new AdManager(SpinActivity.this);
            FirstActivity.adManager.loadNativeBannerAd(SpinActivity.this, layout);
            FirstActivity.adManager.loadInterstitialAd();
        }

        wheelImage = findViewById(R.id.imgWheel);
        spinImage = findViewById(R.id.imgSpin);
        spinLeftText = findViewById(R.id.tvSpinLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        videoAdLayout = findViewById(R.id.llVideoAd);
        inviteFriendLayout = findViewById(R.id.llInviteFriend);
        videoAdText = findViewById(R.id.tvVideoAd);

        AppUtils.animateContinue(spinImage);

        String spinLeft = AppUtils.getSpin();

        spinLeftText.setText("Spin Left : " + spinLeft);

        timeLeftText.setText("Time Left : 00");

        // A red background with white text marks an empty spin count, and any other stored value
        // gets light gray with black text. SRC_ATOP tints the label's existing background drawable
        // instead of replacing it.
        if (AppUtils.getSpin().equals("0")) {
            spinLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            spinLeftText.setTextColor(getResources().getColor(R.color.white));
        } else {
            spinLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            spinLeftText.setTextColor(getResources().getColor(R.color.black));
        }

        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playClickAnimation(videoAdLayout);
                // Only shows an interstitial. Unlike the watch button in the out-of-spins dialog,
                // it leaves the stored spin count unchanged.
                FirstActivity.adManager.showInterstitialWithProgress(activity);
            }
        });

        inviteFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playClickAnimation(inviteFriendLayout);
                intent = new Intent(activity, InviteUser.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        spinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is refused with a wait dialog unless the time label reads exactly "Time
                // Left : 00". matches() treats the text as a regex, but it has no special
                // characters, so this acts as an exact comparison. A tap during a running spin
                // falls through with no effect.
                if (!timeLeftText.getText().toString().matches("Time Left : 00")) {
                    AppUtils.showCommonDialog(activity, "Wait", "Please wait until 30 seconds to finish.");
                } else if (!spinning) {
                    // With no spins left, a non-cancelable dialog offers a watch button that
                    // restores the count and a second button that only closes it.
                    if (AppUtils.getSpin().equals("0")) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View alertLayout = inflater.inflate(R.layout.layout_dialog_out_of_spin, activity.findViewById(android.R.id.content), false);
                        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                        alert.setView(alertLayout);
                        AlertDialog dialog = alert.create();
                        dialog.setCancelable(false);
                        dialog.show();

                        Button watchButton = alertLayout.findViewById(R.id.btnWatch);
                        Button letterButton = alertLayout.findViewById(R.id.btnLetter);

                        watchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Shows the video ad, resets the stored spin count to
                                // AppUtils.defaultSpins and redraws the label in the
                                // non-empty colours.
                                FirstActivity.adManager.showInterstitialWithProgress(activity);
                                AppUtils.saveString("spin", AppUtils.defaultSpins);
                                String spinLeft = AppUtils.getSpin();

                                spinLeftText.setText("Spin Left : " + spinLeft);
                                spinLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                                spinLeftText.setTextColor(getResources().getColor(R.color.black));

                                dialog.dismiss();
                            }
                        });

                        // Closing here leaves the stored count at "0", so the next tap on the spin
                        // image opens this dialog again.
                        letterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    } else {

                        startAngle = targetAngle % 360;
                        // The target lands between 7000 and 7359 degrees, about nineteen full
                        // turns plus a random remainder; only targetAngle % 360 decides the
                        // sector.
                        targetAngle = random.nextInt(360) + 7000; // Randomize target angle
                        // Create rotate animation for the wheel
                        Animation rotate = new RotateAnimation(startAngle, targetAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        // Runs for 7000 ms. fillAfter keeps the wheel at its final angle after the
                        // animation, and the decelerate interpolator slows the wheel into the
                        // stop.
                        rotate.setDuration(7000);
                        rotate.setFillAfter(true);
                        rotate.setInterpolator(new DecelerateInterpolator());
                        rotate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation anim) {
                                // The flag is set here too, although the click handler already set
                                // it before starting the animation.
                                spinning = true;
                                AppUtils.playSound(R.raw.spin_wheel);
                            }

                            @Override
                            public void onAnimationEnd(Animation anim) {
                                int points = 1;
                                try {
                                    // The pointer angle is 360 minus the wheel's resting angle.
                                    // For example, a target of 7290 rests at 90, so the angle is
                                    // 270; that falls in sector 8 (255..284) and gives 10 points.
                                    // The angle is always 1..360. Values 1..14 match no sector, so
                                    // getSectorLabel returns null, parseInt throws
                                    // NumberFormatException and points stay at 1, the same as the
                                    // "01" sector.
                                    points = Integer.parseInt(getSectorLabel((360 - targetAngle % 360)));
                                } catch (NumberFormatException e) {

                                }

                                // The counters are stored as strings, so each one is parsed,
                                // changed by one and saved back. scratchBySpin counts down toward
                                // a free scratch card, while spinCount grows by one on every
                                // finished spin.
                                int spinLeft = Integer.parseInt(AppUtils.getSpin()) - 1;
                                int scratchBySpin = Integer.parseInt(AppUtils.getScratchBySpin()) - 1;
                                int spinCount = Integer.parseInt(AppUtils.getSpinCount()) + 1;

                                AppUtils.addPoints(points);
                                AppUtils.saveString("spin", String.valueOf(spinLeft));
                                AppUtils.saveString("scratchBySpin", String.valueOf(scratchBySpin));
                                AppUtils.saveString("spinCount", String.valueOf(spinCount));
                                AppUtils.setupToolbar(activity, getResources().getString(R.string.luckySpinner));
                                String spinLeft1 = AppUtils.getSpin();

                                spinLeftText.setText("Spin Left : " + spinLeft1);
                                // Only the empty case is recoloured here. The label already has
                                // the non-empty colours, because a spin can start only when the
                                // count is not "0".
                                if (AppUtils.getSpin().equals("0")) {
                                    spinLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                                    spinLeftText.setTextColor(getResources().getColor(R.color.white));
                                }

                                // When the scratch-by-spin counter reads exactly "0", the
                                // congratulations dialog replaces the plain message and leads to
                                // the scratch-card screen. The counter is not reset in this
                                // method.
                                if (AppUtils.getScratchBySpin().equals("0")) {
                                    showCongratsDialog(String.valueOf(points));
                                } else {
                                    showMessageDialog(activity, "Congratulations", "You got " + points + " points!");
                                }
                                // The flag is cleared last, so back and taps stay blocked until
                                // the stored values, the dialog and the timer are all in place.
                                ApControl.createSpinTimer().start();
                                spinning = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation anim) {
                            }
                        });

                        // Set before startAnimation, so a second tap that arrives before
                        // onAnimationStart is already ignored.
                        spinning = true;
                        wheelImage.startAnimation(rotate);
                    }
                }
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Re-runs the toolbar setup after resume and prints a missing-resource error instead of
        // letting it end the activity.
        try {
            AppUtils.setupToolbar(activity, getResources().getString(R.string.luckySpinner));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. Together with onPostResume, this means the toolbar setup
        // runs twice each time the screen comes back to the front.
        AppUtils.setupToolbar(activity, getResources().getString(R.string.luckySpinner));
        super.onResume();
    }

    // Maps the angle under the pointer to the label of the wheel sector (30 degrees each).
    private String getSectorLabel(int angle) {
        // Scans the sectors in order and stops at the first match. For example, angle 270 fails
        // for i up to 7 (i=7 covers 225..254) and matches i=8 (255..284), which returns "10".
        // Angles below 15 match nothing, and the result stays null.
        String label = null;
        int i = 0;
        while (label == null && i < sectorLabels.length) {
            if (angle >= (i * 2 + 1) * 15 && angle < (i * 2 + 3) * 15) {
                try {
                    label = sectorLabels[i];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            i++;
        }
        return label;
    }

    public void showMessageDialog(Activity activity, String title, String message) {

        // Builds a cancelable themed dialog from layout_dialog_common and fills in its title and
        // text. If no ad manager exists, one is created and only an interstitial is loaded, so the
        // dialog's ad area stays empty in that case. Any exception, including a missing view, is
        // printed and the dialog may not appear.
        try {
            AppUtils.playSound(R.raw.dialog);

            Dialog dialog = new Dialog(SpinActivity.this, R.style.custom_dialog_theme);
            dialog.setContentView(R.layout.layout_dialog_common);
            dialog.setCancelable(true);

            LinearLayout layout = dialog.findViewById(R.id.ad_view);
            if (FirstActivity.adManager != null) {
                FirstActivity.adManager.loadNativeAd(activity, layout);
            } else {
                FirstActivity.adManager = new AdManager(activity);
                FirstActivity.adManager.loadInterstitialAd();
            }
            dialog.show();

            TextView titleText = dialog.findViewById(R.id.tvTitle);
            TextView descriptionText = dialog.findViewById(R.id.tvDescription);
            TextView okButton = dialog.findViewById(R.id.btnOk);
            titleText.setText(title);
            descriptionText.setText(message);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playClickAnimation(okButton);
                    // OK shows an interstitial first and then closes the dialog.
                    FirstActivity.adManager.showInterstitialWithProgress(activity);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCongratsDialog(String message) {

        // The dialog is non-cancelable, so OK is the only way out, and it always opens
        // ScratchWithSpin after dismissing. The message argument is the points value placed in the
        // text.
        try {
            AppUtils.playSound(R.raw.dialog);

            LayoutInflater inflater = LayoutInflater.from(activity);
            View alertLayout = inflater.inflate(R.layout.layout_dialog_common, activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.PopupDialog);
            alert.setView(alertLayout);
            AlertDialog dialog = alert.create();
            dialog.setCancelable(false);
            dialog.show();

            TextView title = alertLayout.findViewById(R.id.tvTitle);
            TextView description = alertLayout.findViewById(R.id.tvDescription);
            TextView okButton = alertLayout.findViewById(R.id.btnOk);

            title.setText("Congratulations");
            description.setText("You got " + message + " points! and got 1 free scratch card.");

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppUtils.playClickAnimation(okButton);

                    dialog.dismiss();

                    intent = new Intent(activity, ScratchWithSpin.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while spinning, so the activity cannot close mid-animation before the
        // counters are updated. Otherwise the ad manager's back handling runs first, followed by
        // the normal back and a slide-right transition.
        if (!spinning) {
            if (FirstActivity.adManager != null) {
                FirstActivity.adManager.handleBackPressed();
            }
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }
}

/*
 * Awards a one-off random prize of 1 to 20 points on a scratch card. onCreate draws the value,
 * shows it under the card and registers a scratch listener. Once enough of the card is uncovered,
 * the listener detaches itself, adds the points through AppUtils and opens a result dialog. Its OK
 * button closes the screen with a slide animation.
 */
package com.video.status.latest.music.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;

import in.myinnos.androidscratchcard.ScratchCard;

import java.util.Random;

public class ScratchWithSpin extends AppCompatActivity {
    ScratchCard scratchCard;
    TextView pointsText;
    Activity activity;
/**
 * Drawn once in onCreate and read again by the scratch listener, so the amount shown and the
 * amount awarded are the same.
 */
int points = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag is set before super.onCreate and setContentView, so the window
        // starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_with_spin);
        activity = ScratchWithSpin.this;
AppUtils.setupToolbar(activity,getResources().getString(R.string.scratchCard));

        scratchCard = findViewById(R.id.scratchCard);
        pointsText = findViewById(R.id.tvPoint);
        // Each time this screen is created, the value AppUtils.defaultSpinsUntilBonusScratch is
        // stored under the key scratchBySpin.
        AppUtils.saveString("scratchBySpin",AppUtils.defaultSpinsUntilBonusScratch);
         points = generateRandomPoints();

        pointsText.setText(points + " Pt");

        // onScratch fires repeatedly while the user scratches, so the award is guarded by the
        // threshold check and by removing the listener.
        scratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                if (visiblePercent > 0.3) {
                    // Detaching the listener before adding points means further scratching cannot
                    // award the same prize twice.
                    scratchCard.setOnScratchListener(null);
                    AppUtils.addPoints(points);
                    AppUtils.setupToolbar(activity,getResources().getString(R.string.luckySpinner));

                    showResultDialog(String.valueOf(points));

                }
            }
        });

    }

    @Override
    protected void onResume() {
        AppUtils.setupToolbar(activity,getResources().getString(R.string.scratchCard));

        super.onResume();
    }

    /**
     * nextInt(20) yields 0 to 19, and the +1 shifts the range to 1 to 20; for example, a draw of 0
     * gives 1 point.
     */
    public int generateRandomPoints() {
        Random random = new Random();
        return random.nextInt(20) + 1;
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it finishes this activity.
     * Any exception while building the dialog is only printed.
     */
    public void showResultDialog(String points) {
        try {
            AppUtils.playSound(R.raw.dialog);
            final View dialog_layout = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common, activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder subBuilder = new AlertDialog.Builder(activity);
            subBuilder.setView(dialog_layout);

            final AlertDialog dialog = subBuilder.create();
            dialog.setCancelable(false);
            dialog.show();

            TextView tvTitle = dialog_layout.findViewById(R.id.tvTitle);
            TextView tvDescription = dialog_layout.findViewById(R.id.tvDescription);
            TextView tvOk = dialog_layout.findViewById(R.id.btnOk);

            tvTitle.setText("Congratulations");
            tvDescription.setText("You got " + points + " points!");

            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtils.playClickAnimation(tvOk);
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}

/*
 * Lets the user choose a withdrawal amount from one of two groups of six buttons, paytm and
 * paypal, and opens the Pay_User screen with that choice. Every click on the screen lands in the
 * single onClick switch, keyed by view id. Two fields carry the choice between clicks:
 * selectedAmount holds the coin amount, and isPaytm records which group that amount came from.
 * Switching groups with the option buttons clears a selection made in the other group. The redeem
 * button forwards the pair only when an amount is set. onCreate must run first, since it looks up
 * every view and registers the listeners that onClick relies on.
 */
package com.video.status.latest.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.VideoPreferences;
import com.video.status.latest.music.R;

/**
 * Single screen that acts as its own click listener, so every button's behaviour lives in one
 * switch rather than in separate anonymous listeners.
 */
public class ReedemActivity extends AppCompatActivity implements View.OnClickListener {
    Activity activity;
    VideoPreferences coinHelper;
    TextView pointsText,
            paytmAmount1, paytmAmount2, paytmAmount3, paytmAmount4, paytmAmount5, paytmAmount6,
            paypalAmount1, paypalAmount2, paypalAmount3, paypalAmount4, paypalAmount5, paypalAmount6,
            redeemButton;
    LinearLayout paypalOption, paytmOption, paypalPaymentLayout, paytmPaymentLayout;
    /**
     * Tells which group the current selectedAmount belongs to. It starts true, and only the twelve
     * amount buttons change it; the two option buttons read it but never set it.
     */
    Boolean isPaytm = true;
    /**
     * Coin amount of the last pressed amount button, or 0 when nothing is chosen or a group switch
     * cleared it. The redeem case treats 0 as "no selection".
     */
    int selectedAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is first shown with the
        // status bar already hidden.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reedem);

        activity = this;
        // Toolbar setup needs the activity reference, so it runs after activity is assigned.
        AppUtils.setupToolbar(activity, getResources().getString(R.string.withdraw));
        coinHelper = new VideoPreferences(activity);

        LinearLayout adContainer = findViewById(R.id.ad_view);
        // The ad manager is a static field shared through FirstActivity. If this screen is reached
        // while it is null, a new manager is created here and later screens reuse it.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeBannerAd(activity, adContainer);
        } else {

            // The new manager is bound to this activity, and an interstitial is preloaded before
            // the banner is requested into this screen's ad container.
            FirstActivity.adManager = new AdManager(activity);
            FirstActivity.adManager.loadInterstitialAd();
            FirstActivity.adManager.loadNativeBannerAd(activity, adContainer);


        }

        pointsText = findViewById(R.id.tvPoint);
        // Shows the stored point balance once, when the screen is created; this class does not
        // refresh it.
        pointsText.setText(AppUtils.getPoints());

        paytmAmount1 = findViewById(R.id.paytm1);
        paytmAmount2 = findViewById(R.id.paytm2);
        paytmAmount3 = findViewById(R.id.paytm3);
        paytmAmount4 = findViewById(R.id.paytm4);
        paytmAmount5 = findViewById(R.id.paytm5);
        paytmAmount6 = findViewById(R.id.paytm6);

        paypalAmount1 = findViewById(R.id.paypal1);
        paypalAmount2 = findViewById(R.id.paypal2);
        paypalAmount3 = findViewById(R.id.paypal3);
        paypalAmount4 = findViewById(R.id.paypal4);
        paypalAmount5 = findViewById(R.id.paypal5);
        paypalAmount6 = findViewById(R.id.paypal6);

        redeemButton = findViewById(R.id.redeem);
        paypalOption = findViewById(R.id.paypal);
        paytmOption = findViewById(R.id.paytm);

        paypalPaymentLayout = findViewById(R.id.paypal_payment_btn);
        paytmPaymentLayout = findViewById(R.id.paytm_payment_btn);

        // Every clickable view registers this activity, so adding a button means adding its id
        // both here and as a case in onClick; otherwise clicks on it are ignored.
        paypalOption.setOnClickListener(this);
        paytmOption.setOnClickListener(this);

        redeemButton.setOnClickListener(this);
        paytmAmount1.setOnClickListener(this);
        paytmAmount2.setOnClickListener(this);
        paytmAmount3.setOnClickListener(this);
        paytmAmount4.setOnClickListener(this);
        paytmAmount5.setOnClickListener(this);
        paytmAmount6.setOnClickListener(this);

        paypalAmount1.setOnClickListener(this);
        paypalAmount2.setOnClickListener(this);
        paypalAmount3.setOnClickListener(this);
        paypalAmount4.setOnClickListener(this);
        paypalAmount5.setOnClickListener(this);
        paypalAmount6.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids with no matching case fall through the switch
        // and do nothing.
        switch (view.getId()) {

            case R.id.redeem:
                // Redeem goes ahead only with a non-zero amount. For example, opening the screen
                // and pressing redeem at once finds selectedAmount still 0 and shows the toast,
                // without starting Pay_User.
                if (selectedAmount != 0) {
                    startPayment(isPaytm, selectedAmount);
                } else {
                    Toast.makeText(this, "Please Select Valid Amount", Toast.LENGTH_SHORT).show();
                }
                break;
            // Shows the paytm amount buttons, hides the paypal ones and swaps the two option
            // backgrounds. The amount buttons keep whatever highlight they last had.
            case R.id.paytm:
                // Drops an amount picked in the other group, so a paypal figure cannot be sent
                // under the paytm group. Example: paypal2 sets 10000 with isPaytm false; pressing
                // this option resets the amount to 0, and redeem then shows the toast until a
                // paytm amount is chosen.
                if (!isPaytm) selectedAmount = 0;
                paypalPaymentLayout.setVisibility(View.GONE);
                paytmPaymentLayout.setVisibility(View.VISIBLE);
                paytmOption.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                break;
            // Mirror of the paytm case. A paytm amount, marked by isPaytm being true, is cleared
            // to 0 before the paypal buttons are shown.
            case R.id.paypal:
                if (isPaytm) selectedAmount = 0;
                paypalPaymentLayout.setVisibility(View.VISIBLE);
                paytmPaymentLayout.setVisibility(View.GONE);
                paypalOption.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                break;

            // Each amount case follows one pattern: highlight the pressed button (selected
            // background, white text), reset the other five in its group to the plain background
            // with black text, then record the group and the amount. This keeps exactly one button
            // per group highlighted.
            case R.id.paytm1:
                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount1.setTextColor(getResources().getColor(R.color.white));

                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));

                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));

                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));

                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));

                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));

                // Records that the amount came from the paytm group. This is what the option cases
                // check later, and it is passed on to Pay_User.
                isPaytm = true;
                // The paytm amounts go up in steps of 6000, from 6000 for button 1 to 36000 for
                // button 6.
                selectedAmount = 6000;
                break;
            // Second paytm button: same single-choice highlight, amount 12000.
            case R.id.paytm2:
                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount2.setTextColor(getResources().getColor(R.color.white));

                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));

                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));

                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));

                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));

                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));

                isPaytm = true;
                selectedAmount = 12000;
                break;
            // Third paytm button: amount 18000.
            case R.id.paytm3:
                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount3.setTextColor(getResources().getColor(R.color.white));

                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));

                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));

                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));

                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));

                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));

                isPaytm = true;
                selectedAmount = 18000;
                break;
            // Fourth paytm button: amount 24000.
            case R.id.paytm4:
                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount4.setTextColor(getResources().getColor(R.color.white));

                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));

                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));

                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));

                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));

                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));

                isPaytm = true;
                selectedAmount = 24000;
                break;
            // Fifth paytm button: amount 30000.
            case R.id.paytm5:
                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount5.setTextColor(getResources().getColor(R.color.white));

                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));

                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));

                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));

                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));

                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));

                isPaytm = true;
                selectedAmount = 30000;
                break;
            // Sixth paytm button: the largest paytm amount, 36000.
            case R.id.paytm6:
                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount6.setTextColor(getResources().getColor(R.color.white));

                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));

                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));

                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));

                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));

                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));

                isPaytm = true;
                selectedAmount = 36000;
                break;


            // First paypal button. It uses the same highlight pattern as the paytm cases but only
            // touches the six paypal buttons.
            case R.id.paypal1:
                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount1.setTextColor(getResources().getColor(R.color.white));

                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));

                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));

                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));

                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));

                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));

                // Marks the amount as coming from the paypal group, so a later click on the paytm
                // option clears it.
                isPaytm = false;
                // The paypal amounts go 6000, 10000, 14000, 18000, 24000, 30000. The steps are not
                // even: 4000 for the first four buttons, then 6000.
                selectedAmount = 6000;
                break;
            // Second paypal button: amount 10000.
            case R.id.paypal2:
                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount2.setTextColor(getResources().getColor(R.color.white));

                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));

                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));

                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));

                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));

                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));

                isPaytm = false;
                selectedAmount = 10000;
                break;
            // Third paypal button: amount 14000.
            case R.id.paypal3:
                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount3.setTextColor(getResources().getColor(R.color.white));

                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));

                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));

                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));

                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));

                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));

                isPaytm = false;
                selectedAmount = 14000;
                break;
            // Fourth paypal button: amount 18000.
            case R.id.paypal4:
                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount4.setTextColor(getResources().getColor(R.color.white));

                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));

                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));

                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));

                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));

                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));

                isPaytm = false;
                selectedAmount = 18000;
                break;
            // Fifth paypal button: amount 24000.
            case R.id.paypal5:
                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount5.setTextColor(getResources().getColor(R.color.white));

                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));

                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));

                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));

                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));

                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));

                isPaytm = false;
                selectedAmount = 24000;
                break;
            // Sixth paypal button: the largest paypal amount, 30000, which is less than the paytm
            // maximum of 36000.
            case R.id.paypal6:
                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount6.setTextColor(getResources().getColor(R.color.white));

                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));

                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));

                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));

                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));

                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));

                isPaytm = false;
                selectedAmount = 30000;
                break;


        }
    }

    /**
     * Opens Pay_User with the chosen group and amount. The isPaytm parameter shadows the field of
     * the same name, so the method sends exactly what the caller passes in.
     */
    private void startPayment(Boolean isPaytm, int amount) {

        Intent intent = new Intent(activity, Pay_User.class);
        // The receiving screen must read the keys "paytm" (the group flag) and "coins" (the
        // amount). Renaming either key here breaks that handoff.
        intent.putExtra("paytm", isPaytm);
        intent.putExtra("coins", amount);
        startActivity(intent);
    }

    /**
     * Rebuilds the toolbar each time the screen returns to the foreground, for instance after
     * Pay_User closes. The call comes before super.onResume.
     */
    @Override
    public void onResume() {
        AppUtils.setupToolbar(activity, getResources().getString(R.string.withdraw));
        super.onResume();

    }
}

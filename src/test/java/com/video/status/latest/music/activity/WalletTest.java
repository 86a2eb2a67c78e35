/*
 * Robolectric tests for the wallet, the choice of an amount to withdraw and the payment request.
 * setUp saves a profile whose values, name, number and 7000 points, reappear in the wallet's
 * fields. The withdraw helper goes from the home screen to the wallet and opens the redeem screen
 * from the intent that the Withdraw button starts. The redeem screen passes the chosen coins and a
 * payment-type flag to Pay_User. Pay_User deducts the coins on the first request and refuses the
 * next one once the balance is too low.
 */
package com.video.status.latest.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet, choosing an amount to withdraw and requesting the payment. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        Screens.init();
        Screens.profile("Ravi", "9876543210", "7000");
    }

    private static ReedemActivity withdraw() {
        Wallet wallet = Screens.fromHome(R.id.llWallet, Wallet.class);
        // Screens.tap returns the intent the tap started, and Screens.open builds the redeem
        // screen from it.
        return Screens.open(ReedemActivity.class, Screens.tap(wallet, R.id.btnWithdraw));
    }

    @Test
    public void walletShowsProfilePointsAndCounts() {
        // The counts are saved as strings and the wallet shows them unchanged.
        AppUtils.saveString("email", "ravi@mail.com");
        AppUtils.saveString("videoCount", "4");
        AppUtils.saveString("spinCount", "3");
        AppUtils.saveString("scratchCount", "2");
        AppUtils.saveString("slotCount", "1");
        // The wallet opens from llRightArrow as well as from llWallet, which the helper above
        // uses.
        Wallet wallet = Screens.fromHome(R.id.llRightArrow, Wallet.class);
        assertEquals("Wallet", Screens.text(wallet, R.id.tvTitleToolbar));
        assertEquals("Ravi", Screens.text(wallet, R.id.tvName));
        assertEquals("9876543210", Screens.text(wallet, R.id.tvNumber));
        assertEquals("ravi@mail.com", Screens.text(wallet, R.id.tvEmail));
        assertEquals("7000", Screens.text(wallet, R.id.tvPoint));
        assertEquals("4", Screens.text(wallet, R.id.tvVideoCount));
        assertEquals("3", Screens.text(wallet, R.id.tvSpinCount));
        assertEquals("2", Screens.text(wallet, R.id.tvScratchCount));
        assertEquals("1", Screens.text(wallet, R.id.tvSlotCount));
        assertEquals(EnterDetails.class.getName(), Screens.tap(wallet, R.id.btnEdit).getComponent().getClassName());
        assertEquals(ReedemActivity.class.getName(), Screens.tap(wallet, R.id.btnWithdraw).getComponent().getClassName());
    }

    @Test
    public void withdrawNeedsAnAmountAndHandsItOn() {
        ReedemActivity redeem = withdraw();
        assertEquals("7000", Screens.text(redeem, R.id.tvPoint));
        redeem.findViewById(R.id.redeem).performClick();
        assertEquals("Please Select Valid Amount", ShadowToast.getTextOfLatestToast());
        // Without a chosen amount the app shows a toast and starts nothing.
        assertNull(shadowOf(redeem).getNextStartedActivity());

        redeem.findViewById(R.id.paytm3).performClick();
        // The chosen option's text turns white.
        assertEquals(redeem.getResources().getColor(R.color.white), ((TextView) redeem.findViewById(R.id.paytm3)).getCurrentTextColor());
        Intent pay = Screens.tap(redeem, R.id.redeem);
        assertEquals(Pay_User.class.getName(), pay.getComponent().getClassName());
        // This option hands on 18000 coins with the Paytm flag set to true.
        assertEquals(18000, pay.getIntExtra("coins", 0));
        assertTrue(pay.getBooleanExtra("paytm", false));

        redeem.findViewById(R.id.paypal).performClick();
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.paypal_payment_btn).getVisibility());
        // Choosing PayPal shows its own set of buttons and hides the Paytm set.
        assertEquals(View.GONE, redeem.findViewById(R.id.paytm_payment_btn).getVisibility());
        redeem.findViewById(R.id.paypal2).performClick();
        pay = Screens.tap(redeem, R.id.redeem);
        assertEquals(10000, pay.getIntExtra("coins", 0));
        // The default of true proves the extra is present and false, not just missing.
        assertFalse(pay.getBooleanExtra("paytm", true));

        redeem.findViewById(R.id.paytm).performClick();
        redeem.findViewById(R.id.redeem).performClick();
        // Switching back to Paytm clears the PayPal choice, so Redeem again asks for an amount.
        assertEquals("Please Select Valid Amount", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(redeem).getNextStartedActivity());
    }

    @Test
    public void requestPaymentDeductsTheCoinsOrSaysSorry() {
        ReedemActivity redeem = withdraw();
        redeem.findViewById(R.id.paytm1).performClick();
        Pay_User pay = Screens.open(Pay_User.class, Screens.tap(redeem, R.id.redeem));
        assertEquals("Paytm Number: 9876543210", Screens.text(pay, R.id.number));
        pay.findViewById(R.id.request_payment).performClick();
        Dialog done = Screens.dialog();
        assertEquals(pay.getString(R.string.rw_payment_title), Screens.text(done, R.id.dialog_title));
        Screens.click(done, R.id.ok);
        // The balance falls from 7000 to 1000, so this option costs 6000 coins.
        assertEquals("1000", AppUtils.getPoints());

        pay.findViewById(R.id.request_payment).performClick();
        Dialog sorry = Screens.dialog();
        assertEquals("Sorry", Screens.text(sorry, R.id.dialog_title));
        // With 1000 left, a second request is refused and the balance is not touched.
        assertEquals("You have not enough coins", Screens.text(sorry, R.id.dialog_message));
        Screens.click(sorry, R.id.ok);
        assertFalse(sorry.isShowing());
        assertEquals("1000", AppUtils.getPoints());
    }
}

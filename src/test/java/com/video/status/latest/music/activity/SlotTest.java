/*
 * Robolectric tests for the slot machine screen, reached from the home screen. The play helper
 * spins once and advances the clock until the reels stop. It then reads the three wheel positions
 * and works out the expected payout from them. It checks that payout against the change in points,
 * the result dialog, and the slots-left value in both the saved preferences and the label. One
 * test also watches the first wheel's scrolling callbacks and the 30 second wait after a win. The
 * other plays until it has seen both a win and a loss, refilling through Watch when no slots are
 * left.
 */
package com.video.status.latest.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.OnWheelScrollListener;
import com.video.status.latest.music.CommanClass.WheelView;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The slot machine. */
@RunWith(RobolectricTestRunner.class)
public class SlotTest {

    @Before
    public void setUp() {
        // Runs before each test; the first test then expects "Slot Left : 10" and a timer at 00 as
        // its starting state.
        Screens.init();
    }

    private static int reel(SlotActivity slot, int id) {
        // Returns the index of the item the wheel currently shows; play treats equal indices as
        // equal symbols.
        return ((WheelView) slot.findViewById(id)).getCurrentItem();
    }

    /**
     * Plays once and waits for the reels to stop; checks the payout against the symbols the reels
     * show (three equal 10, a pair 5, none 0) and the result dialog, and returns the payout.
     */
    private static int play(SlotActivity slot) {
        int before = Screens.points();
        // The saved count is a string; a value that is not a number makes parseInt throw
        // NumberFormatException before any spin.
        int left = Integer.parseInt(AppUtils.getSlot());
        slot.findViewById(R.id.btnSpin).performClick();
        // The button stays disabled while the reels turn, so a second tap cannot start an
        // overlapping spin.
        assertFalse(slot.findViewById(R.id.btnSpin).isEnabled());
        // 8000 ms of simulated clock must be enough for all reels to stop; a longer animation
        // makes the next assertion fail.
        Screens.runClock(8000);
        assertTrue(slot.findViewById(R.id.btnSpin).isEnabled());

        int a = reel(slot, R.id.wheelView1);
        int b = reel(slot, R.id.wheelView2);
        int c = reel(slot, R.id.wheelView3);
        // The all-equal case is tested first because three equal reels also satisfy the pair test.
        // For example, 3,3,3 gives 10; 3,7,3 matches a == c and gives 5; 1,2,3 gives 0.
        int payout = a == b && b == c ? 10 : a == b || a == c || b == c ? 5 : 0;
        // The message joins the indices without separators, so reels 3, 7 and 3 read "reels 373".
        assertEquals("reels " + a + b + c, payout, Screens.points() - before);
        Dialog result = Screens.dialog();
        assertEquals(payout > 0 ? "You got " + payout + " points!" : "Better luck next time!",
                Screens.text(result, R.id.tvDescription));
        Screens.click(result, R.id.btnOk);
        // Each play lowers the saved value and the label by one, for example from 10 to "9" and
        // "Slot Left : 9".
        assertEquals(String.valueOf(left - 1), AppUtils.getSlot());
        assertEquals("Slot Left : " + (left - 1), Screens.text(slot, R.id.tvSlotLeft));
        return payout;
    }

    @Test
    public void slotPaysMatchingReelsAndWaitsAfterAWin() {
        SlotActivity slot = Screens.fromHome(R.id.llSlotMachine, SlotActivity.class);
        assertEquals("Slot Left : 10", Screens.text(slot, R.id.tvSlotLeft));
        assertEquals("Time Left : 00", Screens.text(slot, R.id.tvTimeLeft));
        // Collects callback names in order; a single play must give exactly one start and one
        // finish on this wheel.
        List<String> reel = new ArrayList<>();
        ((WheelView) slot.findViewById(R.id.wheelView1)).addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                reel.add("started");
            }

            public void onScrollingFinished(WheelView wheel) {
                reel.add("finished");
            }
        });
        int payout = play(slot);
        assertEquals(Arrays.asList("started", "finished"), reel);
        assertEquals("1", AppUtils.getSlotCount());
        if (payout > 0) {
            // Only a win starts the countdown; the pattern accepts two digits from 00 to 29,
            // showing the timer is already running.
            assertTrue(Screens.text(slot, R.id.tvTimeLeft).matches("Time Left : [0-2]\\d"));
            slot.findViewById(R.id.btnSpin).performClick();
            // A tap during the countdown shows the Wait dialog instead of spinning.
            assertEquals("Wait", Screens.text(Screens.dialog(), R.id.tvTitle));
            // 30 s of idle lets the countdown reach zero, so the check below holds after either a
            // win or a loss.
            TestSupport.idle(30000);
        }
        assertEquals("Time Left : 00", Screens.text(slot, R.id.tvTimeLeft));
        slot.onBackPressed();
        assertTrue(slot.isFinishing());
    }

    /** Payout on every play until a win and a loss were seen; wait only after wins; Watch refills. */
    @Test
    public void slotRules() {
        // With one slot saved, the first play uses it up, so the Watch refill path below runs on
        // the next pass.
        AppUtils.saveString("slot", "1");
        SlotActivity slot = Screens.fromHome(R.id.llSlotMachine, SlotActivity.class);
        boolean won = false;
        boolean lost = false;
        for (int plays = 0; !(won && lost); plays++) {
            // Caps the random loop so unlucky reels fail the test instead of looping forever.
            assertTrue("30 plays without both a win and a loss", plays < 30);
            if (AppUtils.getSlot().equals("0")) {
                // With no slots left, Spin opens a dialog; Watch shows a ProgressDialog and
                // refills the count to 10.
                slot.findViewById(R.id.btnSpin).performClick();
                Screens.click(Screens.dialog(), R.id.btnWatch);
                assertTrue(Screens.dialog() instanceof ProgressDialog);
                assertEquals("Slot Left : 10", Screens.text(slot, R.id.tvSlotLeft));
            }
            if (play(slot) > 0) {
                won = true;
                assertFalse(Screens.text(slot, R.id.tvTimeLeft).equals("Time Left : 00"));
                // 30500 ms takes the clock just past the 30 s wait, so the next play is not
                // stopped by the Wait dialog.
                TestSupport.idle(30500);
            } else {
                lost = true;
                // A loss starts no countdown, so the next play can follow at once.
                assertEquals("Time Left : 00", Screens.text(slot, R.id.tvTimeLeft));
            }
        }
    }
}

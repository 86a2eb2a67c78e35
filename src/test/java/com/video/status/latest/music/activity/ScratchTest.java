/*
 * Robolectric tests for the scratch card screen. Scratching goes through Screens.scratchLine,
 * which drags one finger across one of ten horizontal bands of the card and reports whether a new
 * dialog showed, and Screens.scratchUntilDialog, which does that band by band from the top. Prize,
 * points and cards left are checked in the views and through AppUtils, and the wait between cards
 * and the refill are reached by moving the fake clock with TestSupport.idle.
 */
package com.video.status.latest.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scratch card. */
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {

    @Before
    public void setUp() {
        Screens.init();
    }

    /**
     * Parses the prize label after removing " Pt", so "7 Pt" gives 7, and requires it to be from 1
     * to 20.
     */
    private static int prize(ScratchActivity scratch) {
        int prize = Integer.parseInt(Screens.text(scratch, R.id.tvPoint).replace(" Pt", ""));
        assertTrue(prize >= 1 && prize <= 20);
        return prize;
    }

    @Test
    public void scratchingMoreThanAThirdCreditsThePrizeThenTheNextCardComesCovered() {
        ScratchActivity scratch = Screens.fromHome(R.id.llScratchCard, ScratchActivity.class);
        View card = scratch.findViewById(R.id.scratchCard);
        assertEquals("Scratch Left : 10", Screens.text(scratch, R.id.tvScratchLeft));
        assertEquals("Time Left : 00", Screens.text(scratch, R.id.tvTimeLeft));
        int prize = prize(scratch);

        // Two bands bring no dialog and credit nothing.
        assertFalse(Screens.scratchLine(card, 0));
        assertFalse(Screens.scratchLine(card, 1));
        assertEquals(0, Screens.points());
        // scratchUntilDialog starts again from band 0, and bands 0 and 1 are already scratched, so
        // a count of at least 3 means the dialog came on band index 2 or later.
        assertTrue(Screens.scratchUntilDialog(card) >= 3);
        assertEquals(prize, Screens.points());
        Dialog result = Screens.dialog();
        assertEquals("You got " + prize + " points!", Screens.text(result, R.id.tvDescription));
        // The stored count of cards left drops from 10 to 9 and the scratch count becomes 1.
        assertEquals("9", AppUtils.getScratch());
        assertEquals("1", AppUtils.getScratchCount());
        assertEquals("Scratch Left : 9", Screens.text(scratch, R.id.tvScratchLeft));
        // Scratching while the result dialog is up brings no new dialog and changes neither points
        // nor cards left.
        assertFalse(Screens.scratchLine(card, 9));
        assertEquals(prize, Screens.points());
        assertEquals("9", AppUtils.getScratch());
        // OK hides the card and shows a wait message with a two-digit number of seconds.
        Screens.click(result, R.id.btnOk);

        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, scratch.findViewById(R.id.llMessage).getVisibility());
        assertTrue(Screens.text(scratch, R.id.tvMessage).matches("Please wait until \\d\\d seconds to finish."));
        // After 30 seconds of fake clock the timer reads 00 and a covered card is back.
        TestSupport.idle(30000);
        assertEquals("Time Left : 00", Screens.text(scratch, R.id.tvTimeLeft));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, scratch.findViewById(R.id.llMessage).getVisibility());

        // The new card's prize is read before scratching and must be added to the first one.
        int next = prize(scratch);
        assertFalse(Screens.scratchLine(card, 0));
        assertFalse(Screens.scratchLine(card, 1));
        assertEquals(prize, Screens.points());
        Screens.scratchUntilDialog(card);
        assertEquals(prize + next, Screens.points());
    }

    /** The last card, the wait, then no card until Watch refills ten; a screen opened with none left. */
    @Test
    public void scratchRefills() {
        // One card left, so this card is the last.
        AppUtils.saveString("scratch", "1");
        ScratchActivity scratch = Screens.fromHome(R.id.llScratchCard, ScratchActivity.class);
        View card = scratch.findViewById(R.id.scratchCard);
        Screens.scratchUntilDialog(card);
        Screens.click(Screens.dialog(), R.id.btnOk);
        assertEquals("Scratch Left : 0", Screens.text(scratch, R.id.tvScratchLeft));
        // After 30.5 seconds, no card follows; the screen asks for a video ad and shows the watch
        // button.
        TestSupport.idle(30500);
        assertEquals("Please watch video ad to get more scratch.", Screens.text(scratch, R.id.tvMessage));
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, scratch.findViewById(R.id.btnWatch).getVisibility());

        // A screen opened with no cards left starts without a card.
        ScratchActivity again = Screens.fromHome(R.id.llScratchCard, ScratchActivity.class);
        card = again.findViewById(R.id.scratchCard);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnWatch).getVisibility());
        // Kept so the test can prove that watching shows a new dialog, a ProgressDialog.
        Dialog before = Screens.dialog();
        again.findViewById(R.id.btnWatch).performClick();
        TestSupport.idle(100);
        assertNotSame(before, Screens.dialog());
        assertTrue(Screens.dialog() instanceof ProgressDialog);
        // Watching sets the cards left back to 10 and shows the card, and scratching it takes the
        // count to 9.
        assertEquals("10", AppUtils.getScratch());
        assertEquals("Scratch Left : 10", Screens.text(again, R.id.tvScratchLeft));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.llMessage).getVisibility());
        Screens.scratchUntilDialog(card);
        assertEquals("9", AppUtils.getScratch());
    }
}

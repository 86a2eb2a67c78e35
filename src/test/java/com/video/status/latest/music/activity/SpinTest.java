/*
 * Robolectric tests for the lucky spinner and the scratch card it grants. The spin helper taps the
 * spin button and idles past the wheel's turn. It rebuilds the wheel's final rotation from the end
 * state of its animation and checks that the points credited match the sector under the top
 * pointer. The tests cover the result dialog and the 30 second wait, running out of spins, Later
 * and the Watch refill, and ignoring taps while the wheel turns. They also cover the third spin
 * opening ScratchWithSpin, whose prize is scratched out and credited only once.
 */
package com.video.status.latest.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lucky spinner and the bonus scratch card after every third spin. */
@RunWith(RobolectricTestRunner.class)
public class SpinTest {

    @Before
    public void setUp() {
        Screens.init();
    }

    /**
     * Spins once and waits for the wheel to stop; checks that the points credited are those of
     * the sector under the top pointer (sector k, worth k points, is centred k-1 times 30 degrees
     * clockwise from it) and returns them.
     */
    private static int spin(SpinActivity spin) {
        int before = Screens.points();
        spin.findViewById(R.id.imgSpin).performClick();
        TestSupport.idle(7500);
        // Points won are the difference in the balance around one spin, so the check does not
        // depend on the starting balance.
        int won = Screens.points() - before;

        Animation turn = spin.findViewById(R.id.imgWheel).getAnimation();
        Transformation end = new Transformation();
        // Evaluates the animation at its start time plus its duration, giving the final transform
        // whatever the clock shows.
        turn.getTransformation(turn.getStartTime() + turn.getDuration(), end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // For a rotation by t, MSCALE_X is cos t and MSKEW_Y is sin t, so atan2 gives t in degrees
        // within -180 to 180. A final turn of 390 degrees reads as 30.
        long turned = Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])));
        // The pointer sees the point of the wheel at minus the turn. The double modulo keeps the
        // result in 0 to 359 even for negatives: a turn of 30 gives -30, then 330.
        long underPointer = ((-turned) % 360 + 360) % 360;
        // Adding 15 before dividing by 30 picks the nearest sector centre, and % 12 folds 345 to
        // 359 back to sector 1. So 330 gives 345 / 30 = 11, then sector 12; 350 gives 365 / 30 =
        // 12, then 0, then sector 1.
        assertEquals("wheel stopped at " + underPointer + " degrees", (underPointer + 15) / 30 % 12 + 1, won);
        assertTrue(won >= 1 && won <= 12);
        return won;
    }

    @Test
    public void spinCreditsTheSectorShownThenWaitsThirtySeconds() {
        SpinActivity spin = Screens.fromHome(R.id.llLuckySpinner, SpinActivity.class);
        assertEquals("Spin Left : 10", Screens.text(spin, R.id.tvSpinLeft));
        assertEquals("Time Left : 00", Screens.text(spin, R.id.tvTimeLeft));

        int won = spin(spin);
        Dialog result = Screens.dialog();
        assertEquals("Congratulations", Screens.text(result, R.id.tvTitle));
        assertEquals("You got " + won + " points!", Screens.text(result, R.id.tvDescription));
        // The toolbar must show just the points won, so this expects the balance to start at zero.
        assertEquals(won + " ", Screens.text(spin, R.id.tvPointToolbar));
        assertEquals("Spin Left : 9", Screens.text(spin, R.id.tvSpinLeft));
        assertEquals("9", AppUtils.getSpin());
        assertEquals("1", AppUtils.getSpinCount());
        Screens.click(result, R.id.btnOk);
        // Closing the result dialog leaves the countdown running.
        assertNotEquals("Time Left : 00", Screens.text(spin, R.id.tvTimeLeft));

        spin.findViewById(R.id.imgSpin).performClick();
        Dialog wait = Screens.dialog();
        assertEquals("Wait", Screens.text(wait, R.id.tvTitle));
        assertEquals("Please wait until 30 seconds to finish.", Screens.text(wait, R.id.tvDescription));
        Screens.click(wait, R.id.btnOk);
        TestSupport.idle(8000);
        // The spin count is still 9 after 8000 ms, so the tap on the Wait dialog did not spin the
        // wheel.
        assertEquals("9", AppUtils.getSpin());

        // Together with the 8000 ms above, 30500 ms has passed since the wait began, so the
        // countdown has ended.
        TestSupport.idle(22500);
        assertEquals("Time Left : 00", Screens.text(spin, R.id.tvTimeLeft));
    }

    /** Points by sector on every spin, spins left, out of spins, Later and the Watch refill. */
    @Test
    public void spinnerRules() {
        AppUtils.saveString("spin", "2");
        SpinActivity spin = Screens.fromHome(R.id.llLuckySpinner, SpinActivity.class);
        int total = 0;
        for (int i = 0; i < 2; i++) {
            total += spin(spin);
            // Waits past the 30 s countdown so the second spin is not blocked.
            TestSupport.idle(30500);
        }
        assertEquals(total, Screens.points());
        assertEquals("Spin Left : 0", Screens.text(spin, R.id.tvSpinLeft));
        // Two spins leave the scratch counter at "1", the same value the third-spin test presets.
        assertEquals("1", AppUtils.getScratchBySpin());

        spin.findViewById(R.id.imgSpin).performClick();
        Dialog out = Screens.dialog();
        // Later closes the out-of-spins dialog without a refill, which the next line checks.
        Screens.click(out, R.id.btnLetter);
        assertEquals("0", AppUtils.getSpin());
        spin.findViewById(R.id.imgSpin).performClick();
        Screens.click(Screens.dialog(), R.id.btnWatch);
        assertTrue(Screens.dialog() instanceof ProgressDialog);
        // Watch refills to 10 spins and leaves the points balance unchanged.
        assertEquals("10", AppUtils.getSpin());
        assertEquals("Spin Left : 10", Screens.text(spin, R.id.tvSpinLeft));
        assertEquals(total, Screens.points());
    }

    /** A second tap on a turning wheel neither restarts it nor counts a second spin. */
    @Test
    public void tapWhileTurningIsIgnored() {
        SpinActivity spin = Screens.fromHome(R.id.llLuckySpinner, SpinActivity.class);
        View wheel = spin.findViewById(R.id.imgWheel);
        spin.findViewById(R.id.imgSpin).performClick();
        Animation turning = wheel.getAnimation();
        spin.findViewById(R.id.imgSpin).performClick();
        // Same instance, so the second tap did not start a new animation.
        assertSame(turning, wheel.getAnimation());
        TestSupport.idle(7500);
        assertEquals("Spin Left : 9", Screens.text(spin, R.id.tvSpinLeft));
        // Only one spin was counted, though the button was tapped twice.
        assertEquals("1", AppUtils.getSpinCount());
    }

    @Test
    public void everyThirdSpinGivesAScratchCard() {
        AppUtils.saveString("scratchBySpin", "1"); // two spins made before
        SpinActivity spin = Screens.fromHome(R.id.llLuckySpinner, SpinActivity.class);
        int won = spin(spin);
        Dialog congrats = Screens.dialog();
        // On this spin the dialog text adds the free card, and OK starts ScratchWithSpin.
        assertEquals("You got " + won + " points! and got 1 free scratch card.", Screens.text(congrats, R.id.tvDescription));
        Screens.click(congrats, R.id.btnOk);
        Intent bonus = shadowOf(spin).getNextStartedActivity();
        assertEquals(ScratchWithSpin.class.getName(), bonus.getComponent().getClassName());

        ScratchWithSpin card = Screens.open(ScratchWithSpin.class, bonus);
        // The counter reads "3" once the card is open.
        assertEquals("3", AppUtils.getScratchBySpin());
        String shown = Screens.text(card, R.id.tvPoint);
        // The prize is parsed from text shaped like "N Pt" and must lie between 1 and 20.
        int prize = Integer.parseInt(shown.replace(" Pt", ""));
        assertTrue(prize >= 1 && prize <= 20);
        // Scratching until the result dialog appears must take at least three of the helper's
        // steps, and only then is the prize credited.
        assertTrue(Screens.scratchUntilDialog(card.findViewById(R.id.scratchCard)) >= 3);
        assertEquals(won + prize, Screens.points());
        // After the prize is paid, further scratching returns false and the balance does not
        // change.
        assertFalse(Screens.scratchLine(card.findViewById(R.id.scratchCard), 9));
        assertEquals(won + prize, Screens.points());
        Dialog result = Screens.dialog();
        assertEquals("You got " + prize + " points!", Screens.text(result, R.id.tvDescription));
        Screens.click(result, R.id.btnOk);
        assertTrue(card.isFinishing());
    }
}

/*
 * Robolectric tests for login validation, the profile form's checks and saving, the profile photo
 * taken by camera or gallery and then cropped, and editing the profile from the home and wallet
 * screens. Private helpers wrap repeated steps: login fills and confirms the login screen and
 * returns the intent it started, which a test passes to Screens.open; menu opens the photo sheet
 * and taps a row by its text; crop runs CropImageActivity on the form's request and hands its
 * result back to the form. Results are checked in views, started intents, toasts and the AppUtils
 * getters over saved preferences.
 */
package com.video.status.latest.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.video.status.latest.music.CommanClass.ApControl;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;
import com.video.status.latest.music.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Calendar;

/** Login, the profile form, the profile photo and editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        Screens.init();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the EditText's error as a String, or null when none is set, so it can be compared
     * with the expected message.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Logs in with these values and confirms: returns the screen LoginActivity opens. */
    private static Intent login(String number, String email) {
        // Opened with an empty intent; the confirm dialog must be accepted, and the screen must
        // finish, before the started intent is returned.
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        type(login, R.id.number, number);
        type(login, R.id.email, email);
        login.findViewById(R.id.verify).performClick();
        Screens.click(Screens.dialog(), R.id.btnConfirm);
        assertTrue(login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /** The crop screen the form started: crops and hands its result back to the form. */
    private static void crop(EnterDetails form) {
        // Takes the form's pending start-for-result request, which must target CropImageActivity.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        // The crop screen is built from that same request intent, so it sees the image the form
        // asked it to crop; its button is found by the text "Crop".
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        Screens.withText(crop.getWindow().getDecorView(), "Crop").performClick();
        // The crop screen's result code and intent are delivered to the form, and 200 ms of idling
        // lets the form apply them.
        shadowOf(form).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        TestSupport.idle(200);
    }

    private static void menu(EnterDetails form, String row) {
        // The sheet title "Profile Photo" is checked before a row is tapped by its exact text.
        form.findViewById(R.id.imgSelectPhoto).performClick();
        Dialog sheet = Screens.dialog();
        assertNotNull(Screens.withText(sheet.getWindow().getDecorView(), "Profile Photo"));
        Screens.withText(sheet.getWindow().getDecorView(), row).performClick();
        TestSupport.idle(100);
    }

    /** A real picture file, as a camera or the gallery leaves it. */
    private static File picture(File file) throws Exception {
        // Copies the ic_layer2 raw resource byte for byte into the file and returns the same file
        // so it can be used inline.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_layer2);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static void pickDate(EnterDetails form, int year, int month, int day) {
        form.findViewById(R.id.etBirthDate).performClick();
        // DatePickerDialog months count from zero, so Calendar.MARCH (2) is shown as 03 in the
        // field.
        DatePickerDialog picker = (DatePickerDialog) Screens.dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
    }

    @Test
    public void loginChecksNumberAndEmailThenConfirmOpensTheProfileForm() {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        // "98" gives the number error and no confirm dialog.
        type(login, R.id.number, "98");
        type(login, R.id.email, "ravi@mail.com");
        login.findViewById(R.id.verify).performClick();
        assertEquals("Enter Valid Username", error(login, R.id.number));
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.number, "9876543210");
        // With a valid number, "ravi@mail" gives the email error and still no dialog.
        type(login, R.id.email, "ravi@mail");
        login.findViewById(R.id.verify).performClick();
        assertEquals("Enter Proper Emailid", error(login, R.id.email));
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.email, "ravi@mail.com");
        login.findViewById(R.id.verify).performClick();
        // The confirm dialog's text begins with the entered number.
        Dialog confirm = Screens.dialog();
        assertTrue(Screens.text(confirm, R.id.tvDescription).startsWith("Your number 9876543210 will be used"));
        Screens.click(confirm, R.id.btnConfirm);

        // The form is started with the number and email as extras, and the login screen finishes.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(EnterDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("number"));
        assertEquals("ravi@mail.com", next.getStringExtra("email"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void profileFormNeedsNameAndPastBirthDateThenSavesAndOpensHome() {
        // The form is opened with the intent login started, so its mobile field is prefilled.
        EnterDetails form = Screens.open(EnterDetails.class, login("9876543210", "ravi@mail.com"));
        assertEquals("9876543210", Screens.text(form, R.id.etMobile));

        // Submitting empty reports the name first; only once a name is typed is the birth date
        // reported.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter name", error(form, R.id.etName));
        type(form, R.id.etName, "Ravi");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select birth date", error(form, R.id.etBirthDate));

        // A date one year ahead shows one toast and leaves the field empty.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        pickDate(form, nextYear.get(Calendar.YEAR), nextYear.get(Calendar.MONTH), nextYear.get(Calendar.DAY_OF_MONTH));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", Screens.text(form, R.id.etBirthDate));
        // A past date is shown as day/month/year with two-digit day and month.
        pickDate(form, 2000, Calendar.MARCH, 15);
        assertEquals("15/03/2000", Screens.text(form, R.id.etBirthDate));

        ((RadioButton) form.findViewById(R.id.rdoFemale)).setChecked(true);
        // On submit, each field is saved, MainActivity is started and the form finishes.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Ravi", AppUtils.getName());
        assertEquals("Female", AppUtils.getGender());
        assertEquals("15/03/2000", AppUtils.getBirthDate());
        assertEquals("9876543210", AppUtils.getNumber());
        assertEquals("ravi@mail.com", AppUtils.getEmail());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void photoFromCameraOrGalleryIsCroppedShownAndSaved() throws Exception {
        // Registers an activity for the capture intent so that it resolves on the shadow package
        // manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Opened with no extras; with no photo yet, the preview text is visible.
        EnterDetails form = Screens.open(EnterDetails.class, new Intent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvPreview).getVisibility());

        menu(form, "Camera");
        // The form's capture request; EXTRA_OUTPUT holds the Uri the picture must be written to.
        ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the picture through the content resolver, as on a device
        File shot = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png"));
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(shot.toPath()));
        }
        // The result carries no data intent, so the form must read the picture from the output Uri
        // it passed.
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop(form);
        // After cropping, the photo view is shown and the preview text hidden; removing the photo
        // reverses both.
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgPhoto).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.tvPreview).getVisibility());

        menu(form, "Remove photo");
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvPreview).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.imgPhoto).getVisibility());

        menu(form, "Gallery");
        // The gallery request is a chooser; the result hands back a file Uri.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picked = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png"));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgPhoto).getVisibility());

        // a picker that hands over a content Uri with no file path behind it
        menu(form, "Remove photo");
        menu(form, "Gallery");
        pick = shadowOf(form).getNextStartedActivityForResult();
        // Resolving this content Uri depends on TestSupport.init having cleared FileProvider's
        // cached roots and created the provider for this test's storage.
        File shared = picture(new File(Environment.getExternalStorageDirectory(), "shared.png"));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(form, "com.video.status.latest.music.external_files", shared)));
        crop(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgPhoto).getVisibility());

        // Name and date are set directly, skipping the picker, so that submit succeeds and saves
        // the cropped photo.
        type(form, R.id.etName, "Ravi");
        ((EditText) form.findViewById(R.id.etBirthDate)).setText("15/03/2000");
        form.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(AppUtils.getPhotoBitmap());
    }

    @Test
    public void editingFromHomeOrWalletRefreshesTheCaller() {
        // A logged-in user with 40 points and a saved photo.
        Screens.profile("Ravi", "9876543210", "40");
        AppUtils.saveString("photo", "bm90IGEgcmVhbCBqcGVn");
        // The controller is kept so that home can be paused and resumed after the edit.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The left arrow opens the editor and sets ApControl.isProfileEditPending, which
        // Screens.init cleared beforehand.
        Intent edit = Screens.tap(home.get(), R.id.llLeftArrow);
        assertTrue(ApControl.isProfileEditPending);

        // The form is prefilled from the saved profile.
        EnterDetails form = Screens.open(EnterDetails.class, edit);
        assertEquals("Ravi", Screens.text(form, R.id.etName));
        assertEquals("9876543210", Screens.text(form, R.id.etMobile));
        type(form, R.id.etName, "Ravi Kumar");
        menu(form, "Remove photo");
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(form.isFinishing());
        // A removed photo is saved as an empty string, not deleted.
        assertEquals("", AppUtils.getPreferences().getString("photo", null));

        // Resuming home shows the edited name and clears the pending flag.
        home.pause().resume().postResume();
        assertEquals("Ravi Kumar", Screens.text(home.get(), R.id.tvName));
        assertFalse(ApControl.isProfileEditPending);

        // The wallet is built from the intent its home tile started; its edit button opens the
        // same form.
        ActivityController<Wallet> wallet = Robolectric.buildActivity(Wallet.class,
                Screens.tap(home.get(), R.id.llWallet)).setup();
        form = Screens.open(EnterDetails.class, Screens.tap(wallet.get(), R.id.btnEdit));
        type(form, R.id.etMobile, "9123456780");
        form.findViewById(R.id.btnSubmit).performClick();
        // After resuming, the wallet shows the new number and still shows the name from the
        // earlier edit.
        wallet.pause().resume().postResume();
        assertEquals("9123456780", Screens.text(wallet.get(), R.id.tvNumber));
        assertEquals("Ravi Kumar", Screens.text(wallet.get(), R.id.tvName));
    }
}

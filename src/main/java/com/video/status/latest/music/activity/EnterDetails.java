/*
 * Form screen where the user enters gender, name, birth date and mobile number and may attach a
 * profile photo, then saves each as a string through AppUtils. A photo comes from the camera
 * (request 0) or the gallery (request 2), passes through the cropper, and is decoded into
 * photoBitmap, which savePhoto turns into Base64 JPEG text at submit time. The static
 * ApControl.isProfileEditPending flag picks the mode: when set the form is prefilled and submit
 * goes back, otherwise submit opens MainActivity. The shared FirstActivity.adManager is reused
 * here, or created when it is null.
 */
package com.video.status.latest.music.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.ApControl;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;

import es.dmoral.toasty.Toasty;
import ru.whalemare.sheetmenu.SheetMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class EnterDetails extends AppCompatActivity implements OnClickListener {

    RadioButton maleRadio, femaleRadio;
    EditText nameInput, birthDateInput, mobileInput;
    ImageView photoView, selectPhotoView;
    TextView previewText, submitButton;
    Intent nextIntent;
    /**
     * Null means no photo; submit still passes it to savePhoto, so the stored photo is then
     * cleared.
     */
    Bitmap photoBitmap = null;
    /**
     * Date the picker opens on. onDateSet replaces it with every picked date, even a rejected
     * future one, so the next opening starts there.
     */
    Calendar calendar;
    Activity activity;
    /**
     * Image to crop: a file Uri for a camera shot, or the gallery pick, turned into a file Uri
     * when a path can be found.
     */
    Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enter_details);
        activity = this;
        AppUtils.setupToolbar(activity,"User Details");

        LinearLayout layout = findViewById(R.id.ad_view);
        // Reuses the ad manager made by FirstActivity; when that static is null a new one is
        // stored back into it, so later screens share it, and it also starts loading an
        // interstitial.
        if (FirstActivity.adManager != null)
            FirstActivity.adManager.loadNativeBannerAd(this, layout);
        else {
            FirstActivity.adManager = new AdManager(this);
            FirstActivity.adManager.loadNativeBannerAd(this, layout);
            FirstActivity.adManager.loadInterstitialAd();
        }

        maleRadio = findViewById(R.id.rdoMale);
        femaleRadio = findViewById(R.id.rdoFemale);
        nameInput = findViewById(R.id.etName);
        birthDateInput = findViewById(R.id.etBirthDate);
        mobileInput = findViewById(R.id.etMobile);

        photoView = findViewById(R.id.imgPhoto);
        selectPhotoView = findViewById(R.id.imgSelectPhoto);
        previewText = findViewById(R.id.tvPreview);
        submitButton = findViewById(R.id.btnSubmit);

        selectPhotoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The number typed at login fills the form (edit mode below puts the saved one instead).
        mobileInput.setText(getIntent().getStringExtra("number"));

        // While ApControl.isProfileEditPending is set, the screen edits existing details. Fields are
        // prefilled from saved values, and submitting returns to the caller instead of opening
        // MainActivity.
        if (ApControl.isProfileEditPending) {
            // Any saved gender other than "Male" checks the female button.
            if (AppUtils.getGender().equals("Male")) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }
            nameInput.setText(AppUtils.getName());
            birthDateInput.setText(AppUtils.getBirthDate());
            mobileInput.setText(AppUtils.getNumber());

            previewText.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // Starting from the saved photo means a submit without a new pick stores the same
            // photo again instead of clearing it.
            photoBitmap = AppUtils.getPhotoBitmap();
            Glide.with(activity).load(photoBitmap).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif)).into(photoView);
        }

        // Until a date is picked, the picker opens on today.
        calendar = Calendar.getInstance();

        final OnDateSetListener dateSetListener = new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based and passed straight through, e.g. 15 March 2000
                // arrives as year 2000, month 2, day 15.
                calendar = new GregorianCalendar(year, month, day);
                GregorianCalendar cal = new GregorianCalendar();
                // cal holds the current moment with its time of day, while calendar is midnight of
                // the picked day. Picking today is therefore accepted, and only a later day shows
                // the warning.
                if (cal.before(calendar)) {
                    Toasty.warning(activity, "", Toast.LENGTH_SHORT, true).show();
                } else {
                    // E.g. 5 March 2000 is written as 05/03/2000.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    birthDateInput.setText(dateFormat.format(calendar.getTime()));
                }
            }
        };

        birthDateInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads calendar on each click, so the dialog reopens on the last picked date.
                new DatePickerDialog(activity, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    @Override
    protected void onResume() {
        // The toolbar title is set again each time the screen comes back to the front.
        AppUtils.setupToolbar(activity, "User Details");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Trimming makes input made only of spaces count as empty in the checks below.
                String name = nameInput.getText().toString().trim();
                String birthDate = birthDateInput.getText().toString().trim();
                String mobile = mobileInput.getText().toString().trim();

                // Only name and birth date are required; the mobile number and the photo may be
                // left empty.
                if (TextUtils.isEmpty(name)) {
                    nameInput.setError("Please enter name");
                    nameInput.requestFocus();
                } else if (TextUtils.isEmpty(birthDate)) {
                    birthDateInput.setError("Please select birth date");
                    birthDateInput.requestFocus();
                } else {

                    // Gender is read from the male button alone, so when neither button is checked
                    // it is saved as Female.
                    AppUtils.saveString("gender", maleRadio.isChecked() ? "Male" : "Female");
                    AppUtils.saveString("name", name);
                    AppUtils.saveString("birthDate", birthDate);
                    AppUtils.saveString("number", mobile);
                    // The email is written only when the caller passed an "email" extra; otherwise
                    // this screen writes no email.
                    if (getIntent().hasExtra("email"))
                        AppUtils.saveString("email", getIntent().getStringExtra("email"));
                    // With no photo chosen or after "Remove", photoBitmap is null and savePhoto
                    // stores an empty photo.
                    savePhoto(photoBitmap);

                    // In edit mode the previous screen comes back. onBackPressed also lets the ad
                    // manager handle the back step and plays the slide-right transition.
                    if (ApControl.isProfileEditPending) {
                        onBackPressed();
                        finish();
                    } else {
                        // First-time flow: this form is finished so that back from MainActivity
                        // does not return to it.
                        nextIntent = new Intent(activity, MainActivity.class);
                        startActivity(nextIntent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }
                break;

            case R.id.imgSelectPhoto:
                SheetMenu.with(activity).setTitle("Profile Photo").setMenu(R.menu.menu_file).setClick(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.camera) {
                            // The shot is written to a new file in the external storage root,
                            // named "file", then the current time in milliseconds, then ".jpg".
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File root = Environment.getExternalStorageDirectory();
                            String timeStamp = String.valueOf(System.currentTimeMillis());
                            File photo = new File(root, "file" + timeStamp + ".jpg");
                            photoUri = Uri.fromFile(photo);

                            // Below API 24 the plain file Uri goes to the camera app. From 24 on,
                            // handing a file Uri to another app throws, so a FileProvider content
                            // Uri for the same file is passed instead.
                            if (Build.VERSION.SDK_INT < 24) {
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            } else {
                                File newFile = new File(photoUri.getPath());
                                // The authority must match a FileProvider declared for the app,
                                // otherwise getUriForFile throws.
                                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.video.status.latest.music.external_files", newFile);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                            }

                            // The camera starts only when some app can handle the capture intent;
                            // otherwise the tap does nothing.
                            if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null)
                                startActivityForResult(cameraIntent, 0);
                        } else if (item.getItemId() == R.id.gallery) {
                            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            String pickTitle = "Select Image From Gallery";
                            // Request code 2 marks this result as a gallery pick in
                            // onActivityResult.
                            startActivityForResult(Intent.createChooser(pickIntent, pickTitle), 2);
                        } else if (item.getItemId() == R.id.remove) {

                            try {
                                photoView.setImageBitmap(null);
                                // Clearing photoBitmap makes the next submit store no photo.
                                photoBitmap = null;
                                previewText.setVisibility(View.VISIBLE);
                                photoView.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                }).show();

                break;
        }
    }

    public void savePhoto(Bitmap photoBitmap) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // With a null bitmap nothing is compressed, so zero bytes are encoded. Quality 100
            // keeps the most detail and gives the largest output.
            if (photoBitmap != null) photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] photoBytes = bos.toByteArray();
            AppUtils.saveString("photo", Base64.encodeToString(photoBytes, Base64.DEFAULT));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera app wrote the picture to the file behind photoUri, so only the cropper needs
        // starting, and data is not read.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            try {
                startCrop();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 2) {
            // When data is null nothing happens and no crop starts.
            if (data != null){
                photoUri = data.getData();
                // The content Uri is resolved to a file path through the DATA column, then wrapped
                // again as a file Uri for the cropper; without a path the content Uri is cropped.
                String path = getPathFromUri(data.getData());
                if (path != null) photoUri = Uri.fromFile(new File(path));
                startCrop();
            }
        }else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropper hands back the Uri of its output. decodeBitmap reads it into the new
            // photoBitmap, which the preview then shows in place of the prompt text.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                photoBitmap = decodeBitmap(result.getUri());
                Glide.with(activity).load(photoBitmap).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif)).into(photoView);
                previewText.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }

    }
    /**
     * Opens the cropper on the current photoUri. Its result comes back to onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startCrop() {
        try {
            CropImage.activity(photoUri)
                    .start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the Uri's own path when the resolver returns no cursor. Otherwise the DATA
     * column of the first row is returned, or null when the cursor has no such column.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return idx < 0 ? null : cursor.getString(idx);
        }
    }

    /**
     * Decodes the whole image through a read-only file descriptor from the content resolver. On an
     * IOException the error is printed and null is returned, which leaves no photo.
     */
    private Bitmap decodeBitmap(Uri selectedImage) {

        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(selectedImage, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // The null check keeps back working when no ad manager exists.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.handleBackPressed();
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}

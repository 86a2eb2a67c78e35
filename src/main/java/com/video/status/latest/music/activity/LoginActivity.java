/*
 * Collects a username and an email, checks them, and asks for confirmation before passing both
 * values on to EnterDetails. Checks run in a fixed order: the username first, then the email
 * against a custom pattern, then the platform email matcher. Only the first field that fails gets
 * an error mark. The confirm dialog can be closed only by its two buttons. Confirming starts the
 * next screen and finishes this one, but only when the network is available.
 */
package com.video.status.latest.music.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.VideoPreferences;
import com.video.status.latest.music.R;

public class LoginActivity extends AppCompatActivity {

    EditText numberField,emailField;
    TextView verifyView;
    VideoPreferences prefManager;
    String number;
    String email;
    Intent nextIntent;

    //user defined pattern for checking email.
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefManager = new VideoPreferences(this);
        numberField = findViewById(R.id.number);
        emailField = findViewById(R.id.email);
        verifyView = findViewById(R.id.verify);
        verifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = numberField.getText().toString();
                email = emailField.getText().toString();
                // The username only has to be at least four characters long, with no check on its
                // characters: "123" is rejected and "1234" passes.
                if(number.equals("") || number.length() < 4) {
                    numberField.setError("Enter Valid Username");
                }
                else if(email.equals("") || !email.matches(emailPattern) || email.length() < 4) {
                    emailField.setError("Enter Proper Emailid");
                }
                else if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches())
                {
                    // Opens the dialog only if the platform matcher also accepts the email. An
                    // email that passes the custom pattern but fails this check leaves the screen
                    // unchanged and sets no error.
                    showConfirmDialog(number,email);
                }
            }
        });

    }

    public void showConfirmDialog(final String number, final String email) {
        try {
            // Inflating against the content view with attachToRoot false gives the layout proper
            // parameters without adding it to the screen; the dialog takes the view through
            // setView.
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.confirm_login,
                            findViewById(android.R.id.content), false);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            // With cancel disabled, Back and outside taps do not close the dialog, so the user
            // must press cancel or confirm.
            dialog.setCancelable(false);
            dialog.show();


            TextView description = view.findViewById(R.id.tvDescription);
            final Button btnCancel = view.findViewById(R.id.btnCancel);
            final Button btnConfirm = view.findViewById(R.id.btnConfirm);

            // The message quotes the entered number and the app name, so the user sees which value
            // is about to be carried forward.
            String descriptionText = "Your number " + number +
                    " will be used for all the PayTM transactions on "
                    + getResources().getString(R.string.app_name) + ". Please verify your number for this purpose.";
            description.setText(descriptionText);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the network check. When there is no
                    // connection, the user sees the no-internet dialog and must press verify again
                    // to get back here.
                    dialog.dismiss();
                    if(AppUtils.isNetworkAvailable(getApplicationContext())) {
                        // The number and email travel to EnterDetails as the extras "number" and
                        // "email".
                        nextIntent = new Intent(LoginActivity.this,EnterDetails.class);
                        nextIntent.putExtra("number",number);
                        nextIntent.putExtra("email",email);
                        startActivity(nextIntent);
                        // Finishing removes the login screen from the back stack, so Back from
                        // EnterDetails does not return here.
                        finish();
                    } else {
                        AppUtils.showNoInternetDialog(LoginActivity.this);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught; in that case the dialog may already be showing
            // without its text.
            e.printStackTrace();
        }
    }
}

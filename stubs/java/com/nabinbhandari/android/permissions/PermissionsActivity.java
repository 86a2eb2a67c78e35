// Stand-in for nabinbhandari Android-Permissions' asking screen (not served): shows the rationale
// first when the user refused before, asks the system, calls onGranted when all are granted, and
// offers the app settings when a permission is refused for good.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public class PermissionsActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";
    static final String EXTRA_RATIONALE_TITLE = "rationale_title";
    static final String EXTRA_SETTINGS_TITLE = "settings_title";
    private static final int REQUEST = 6739;

    static PermissionHandler handler;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        if (rationale != null && anyRefusedBefore()) {
            new AlertDialog.Builder(this)
                    .setTitle(getIntent().getStringExtra(EXTRA_RATIONALE_TITLE))
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            ask();
        }
    }

    private boolean anyRefusedBefore() {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    private void ask() {
        ActivityCompat.requestPermissions(this, permissions, REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
        boolean refusedForGood = false;
        boolean allGranted = results.length > 0;
        for (int i = 0; i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                refusedForGood |= !ActivityCompat.shouldShowRequestPermissionRationale(this, asked[i]);
            }
        }
        if (allGranted) {
            finish();
            if (handler != null) {
                handler.onGranted();
            }
        } else if (refusedForGood) {
            new AlertDialog.Builder(this)
                    .setTitle(getIntent().getStringExtra(EXTRA_SETTINGS_TITLE))
                    .setMessage("Permissions were refused for good. Allow them in the app settings.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null)));
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            finish();
        }
    }
}

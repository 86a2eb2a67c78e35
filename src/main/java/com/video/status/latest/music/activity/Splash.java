/*
 * Shows the full-screen splash layout for about two seconds, then opens FirstActivity and finishes
 * itself so that back does not return here.
 */
package com.video.status.latest.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.video.status.latest.music.R;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // A background thread sleeps 2000 ms and then starts FirstActivity. Any exception,
        // including an interrupt during the sleep, is caught and ignored, and in that case the
        // next screen is not opened.
        Thread logoTimer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                    Intent intent = new Intent(getBaseContext(), FirstActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                }
            }
        };
        logoTimer.start();
    }
}

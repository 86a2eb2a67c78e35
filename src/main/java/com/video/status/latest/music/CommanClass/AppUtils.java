package com.video.status.latest.music.CommanClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.video.status.latest.music.R;

public class AppUtils {

    public static String defaultStartPoints = "10";
    public static String defaultRewardPoints = "3";
    public static String defaultScratchPoints = "10";
    public static String defaultTempPoints = "10";

    public static SharedPreferences preferences;


    public static void updateProgressBar(ProgressBar ivSong, long currentPercentage, long finalPercentage) {
        ivSong.setProgress((int) ((float) currentPercentage / finalPercentage * ivSong.getMax()));
    }

    /** Unchanged unless the system property server.url is set: then http(s)://HOST/path becomes server.url/HOST/path. */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        return server == null ? url : server.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
    }

    public static SharedPreferences getPreferences() {
        preferences = ApControl.getAppContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return preferences;
    }

    public static SharedPreferences.Editor saveString(String key, String value) {
        SharedPreferences.Editor editor = null;
        try {
            editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editor;
    }

    public static SharedPreferences.Editor saveBoolean(String key, boolean b) {
        SharedPreferences.Editor editor = null;
        try {
            editor = preferences.edit();
            editor.putBoolean(key, b);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editor;
    }

    public static void setupToolbar(final Activity activity, String title) {
        try {
            AppCompatActivity activity2 = (AppCompatActivity) activity;
            final Toolbar toolbar = activity.findViewById(R.id.toolbar);
            TextView textView = (TextView) toolbar.findViewById(R.id.tvPointToolbar);
            ((TextView) toolbar.findViewById(R.id.tvTitleToolbar)).setText(title);
            textView.setText(AppUtils.getPoints() + " ");
            activity2.setSupportActionBar(toolbar);
            activity2.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity2.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            toolbar.getNavigationIcon().setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            activity2.getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getPoints() {
        return AppUtils.getPreferences().getString("point", "0");
    }

    public static boolean isAppOpenFirstTime() {
        return getPreferences().getBoolean("isAppOpenFirstTime", false);
    }

    public static void animateContinue(View child) {
        try {
            child.startAnimation(AnimationUtils.loadAnimation(ApControl.getAppContext(), R.anim.bounce_click_continue));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getTempPoints() {
        return getPreferences().getString("tempPoint", "0");
    }

    public static String getName() {
        return getPreferences().getString("name", "0");
    }

    public static String getBirthDate() {
        return getPreferences().getString("birthDate", "0");
    }

    public static Bitmap getPhotoBitmap() {
        try {
            String encodedImage = getPreferences().getString("photo", "");
            if (encodedImage.equalsIgnoreCase("")) {
                return null;
            }
            byte[] decodedString = Base64.decode(encodedImage, 0);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            return decodedByte;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showCommonDialog(final Activity activity, String title, String desc) {
        try {
            playSound(R.raw.dialog);
            final View view;
            view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common, (ViewGroup) activity.findViewById(android.R.id.content), false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView textView = (TextView) view.findViewById(R.id.tvTitle);
            TextView textViewDesc = (TextView) view.findViewById(R.id.tvDescription);
            final TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
            textView.setText(title);
            textViewDesc.setText(desc);
            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    playClickAnimation(btnOk);
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSpin() {
        return getPreferences().getString("spin", "0");
    }

    public static void playSound(int sound) {
        try {
            final MediaPlayer mediaPlayer = MediaPlayer.create(ApControl.getAppContext(), sound);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(100.0f, 100.0f);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void playClickAnimation(View child) {
        try {
            Animation startAnimation = AnimationUtils.loadAnimation(ApControl.getAppContext(), R.anim.bounce_click);
            ElasticInterpolator interpolator = new ElasticInterpolator(0.1d, 10.0d);
            startAnimation.setInterpolator(interpolator);
            child.startAnimation(startAnimation);
            playSound(R.raw.click);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getNumber() {
        return getPreferences().getString("number", "----------");
    }

    public static String getEmail() {
        return getPreferences().getString("email", "----------");
    }

    public static String getGender() {
        return getPreferences().getString("gender", "Male");
    }

    public static String getScratch() {
        return getPreferences().getString("scratch", "0");
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            Integer valueOf = activeNetworkInfo != null && activeNetworkInfo.isConnected() ? 1 : null;
            if (valueOf != null && (activeNetworkInfo.getType() == 1 || activeNetworkInfo.getType() == 0)) {
                return true;
            }
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static String getScratchBySpin() {
        return getPreferences().getString("scratchBySpin", "0");
    }

    public static void addPoints(int points) {
        try {
            saveString("point", String.valueOf(Integer.parseInt(getPoints()) + points));
            saveString("tempPoint", String.valueOf(Integer.parseInt(getTempPoints()) + points));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static String getSlot() {
        return getPreferences().getString("slot", "0");
    }

    public static String getVideoCount() {
        return getPreferences().getString("videoCount", "0");
    }

    public static String getSpinCount() {
        return getPreferences().getString("spinCount", "0");
    }

    public static String getScratchCount() {
        return getPreferences().getString("scratchCount", "0");
    }

    public static String getSlotCount() {
        return getPreferences().getString("slotCount", "0");
    }

    public static void showNoInternetDialog(final Activity activity) {
        try {
            playSound(R.raw.error);
            final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_no_internet, (ViewGroup) activity.findViewById(android.R.id.content), false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            final Button btnOk = (Button) view.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    playClickAnimation(btnOk);
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

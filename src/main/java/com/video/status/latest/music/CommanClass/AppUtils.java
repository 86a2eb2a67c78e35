/*
 * Keeps the user's counters and profile in a private SharedPreferences store named UserData, and
 * builds the app's shared dialogs, toolbar, sounds and click animations. getPreferences loads that
 * store into the static preferences field, and saveString and saveBoolean write through that
 * field, so a getter must run before any save. API calls go from postRequest through buildApiUrl
 * and serverUrl to a fresh AsyncHttpClient; postLike sends its request this way, and its handler
 * Base64-decodes the reply. Video sharing maps a file name to a file in an external-storage folder
 * with getAppFile, wraps it in a FileProvider URI, and picks an intent by the integer which, with
 * one helper per target app building explicit chooser intents.
 */
package com.video.status.latest.music.CommanClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.video.status.latest.music.Latest.VideoModel;
import com.video.status.latest.music.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Starting allowances are kept as strings, the same way every counter in the preferences store
     * is saved and read back with getString.
     */
    public static String defaultScratches = "10";
    public static String defaultSpinsUntilBonusScratch = "3";
    public static String defaultSlotPlays = "10";
    public static String defaultSpins = "10";

    /**
     * Reassigned by every getPreferences call. The save helpers use it directly, so before any
     * getter has run they hit a NullPointerException, which they catch themselves.
     */
    public static SharedPreferences preferences;


    /**
     * Scales the ratio to the bar's own max rather than to 100. For example, 25 of 100 on a bar
     * with max 1000 sets 250. The float division means a zero finalPercentage gives Infinity or
     * NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    public static void updateProgressBar(ProgressBar progressBar, long currentPercentage, long finalPercentage) {
        progressBar.setProgress((int) ((float) currentPercentage / finalPercentage * progressBar.getMax()));
    }

    /** Unchanged unless the system property server.url is set: then http(s)://HOST/path becomes server.url/HOST/path. */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        return server == null ? url : server.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
    }

    /**
     * Looks the store up again on each call and also caches it in preferences, so any getter makes
     * the save helpers usable.
     */
    public static SharedPreferences getPreferences() {
        preferences = ApControl.getAppContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * commit writes synchronously before returning. The editor is returned even after a failed
     * put, and null comes back only when edit() itself failed, for example because preferences is
     * still null.
     */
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

    /**
     * Same flow as saveString, for a boolean value.
     */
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

    /**
     * Any failure is caught and logged, such as an activity that is not an AppCompatActivity or a
     * layout without R.id.toolbar. Steps already done stay applied, so the toolbar can end up half
     * configured.
     */
    public static void setupToolbar(final Activity activity, String title) {
        try {
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            final Toolbar toolbar = activity.findViewById(R.id.toolbar);
            TextView textView = toolbar.findViewById(R.id.tvPointToolbar);
            ((TextView) toolbar.findViewById(R.id.tvTitleToolbar)).setText(title);
            // Shows the raw stored point string followed by a space; it is not parsed or
            // formatted.
            textView.setText(AppUtils.getPoints() + " ");
            compatActivity.setSupportActionBar(toolbar);
            compatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            compatActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            // Runs after setHomeAsUpIndicator, so the white tint lands on the ic_back drawable the
            // action bar just installed.
            toolbar.getNavigationIcon().setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            compatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Up navigation is routed to the activity's normal back handling, not to a
                    // parent activity.
                    activity.onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The "0" default lets addPoints parse the value on first run, before any points have been
     * saved.
     */
    public static String getPoints() {
        return AppUtils.getPreferences().getString("point", "0");
    }

    /**
     * Reads false until something stores true under isAppOpenFirstTime.
     */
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

    /**
     * The photo is kept as a Base64 string. An empty or missing value returns null without
     * decoding, and a decode failure also returns null. BitmapFactory can return null for bytes
     * that are not an image.
     */
    public static Bitmap getPhotoBitmap() {
        try {
            String encodedImage = getPreferences().getString("photo", "");
            if (encodedImage.equalsIgnoreCase("")) {
                return null;
            }
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            return decodedByte;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The dialog is not cancelable, so only the OK button closes it. The sound plays before
     * inflation, so it sounds even if building the dialog fails later.
     */
    public static void showCommonDialog(final Activity activity, String title, String desc) {
        try {
            playSound(R.raw.dialog);
            final View view;
            // The content view is passed as parent only so layout params resolve; attachToRoot
            // false keeps the view out of the activity and lets the dialog own it.
            view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common, activity.findViewById(android.R.id.content), false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView textView = view.findViewById(R.id.tvTitle);
            TextView textViewDesc = view.findViewById(R.id.tvDescription);
            final TextView btnOk = view.findViewById(R.id.btnOk);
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

    /**
     * Creates a new MediaPlayer for each call so overlapping sounds can play. Each player stops
     * and releases itself in onCompletion, so none is kept after playback ends.
     */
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

    /**
     * Uses the bounce_click animation with an ElasticInterpolator and then plays the click sound.
     * Both dialog OK buttons use it before dismissing.
     */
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

    /**
     * Number and email fall back to a dash placeholder instead of "0" so profile screens show
     * something readable.
     */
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

    /**
     * Returns true only for an active, connected network of type WIFI or MOBILE. Other connected
     * types such as Ethernet or VPN return false, and so does any exception.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // The Integer works as a flag: 1 when connected, null otherwise.
            Integer connected = activeNetworkInfo != null && activeNetworkInfo.isConnected() ? 1 : null;
            if (connected != null && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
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

    /**
     * Adds to both totals, point and tempPoint. For example, point "40" and tempPoint "5" with
     * addPoints(10) become "50" and "15". point is saved first, so if tempPoint fails to parse,
     * point keeps its increase and tempPoint stays unchanged.
     */
    public static void addPoints(int points) {
        try {
            // getPoints runs getPreferences before saveString uses the preferences field, which
            // makes this first save work even on a fresh process.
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

    /**
     * Same non-cancelable pattern as showCommonDialog, but with the error sound and a fixed layout
     * that has only an OK button.
     */
    public static void showNoInternetDialog(final Activity activity) {
        try {
            playSound(R.raw.error);
            final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_no_internet, activity.findViewById(android.R.id.content), false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            final Button btnOk = view.findViewById(R.id.btnOk);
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


    /**
     * Builds a new client for each request, with a 5000 ms timeout and up to 2 retries spaced 1000
     * ms apart. No client state is shared between calls.
     */
    private static com.loopj.android.http.AsyncHttpClient createClient() {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setTimeout(5000);
        client.setMaxRetriesAndTimeout(2, 1000);
        return client;
    }

    private static boolean client;
    private static AppCallback callback;
    public static final String APP_DIR_NAME = "Gallery2018" + File.separator + "VideoStatusApp";

    /**
     * The request is asynchronous; results arrive only through the handler's callbacks.
     */
    public static void postRequest(String subUrl, com.loopj.android.http.RequestParams params, com.loopj.android.http.ResponseHandlerInterface handler) {
        AppUtils.createClient().post(AppUtils.buildApiUrl(subUrl), params, handler);
    }

    /*Convert dp to px with screen density*/
    public static int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 160 dpi is the baseline density. At 480 dpi, 10 dp becomes 10 × 3 = 30 px, and the cast
        // truncates any fraction.
        int px = (int) (dp * (displayMetrics.densityDpi / 160F));
        return px;
    }

    public static int pxToDp(int px, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The inverse of dpToPx, also truncating. At 480 dpi, 25 px gives 8.33, which becomes 8
        // dp.
        int dp = (int) (px / (displayMetrics.densityDpi / 160F));
        return dp;
    }

    /**
     * Stores the current time as the rater date only while the app is not rated and no date has
     * been saved (stored value 0). Later calls keep the first date and only log it with the
     * download count.
     */
    public static void initRaterDate(Context context) {
        AppSettings appSettings = new AppSettings(context);
        if (!appSettings.isRated()) {
            if (Long.valueOf(appSettings.getRaterDate()) == 0) {
                appSettings.setRaterDate(Long.valueOf(System.currentTimeMillis()));
            }
            Log.d("myRaterCount", "Date long : " + appSettings.getRaterDate());
            Log.d("myRaterCount", "count Download : " + appSettings.getDownloadCount());
        }
    }

    /**
     * The fixed API base goes through serverUrl so the server.url system property can redirect it.
     * subUrl is appended after the trailing slash, so it must not start with one.
     */
    private static String buildApiUrl(String subUrl) {
        return AppUtils.serverUrl("https://www.server.example/Api/") + subUrl;
    }

    /**
     * Decodes Base64 to bytes and reads them as UTF-8. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which this method does not catch.
     */
    public static String decodeBase64(String encoded) throws UnsupportedEncodingException {
        String res = new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        Log.d("myRes", res);
        return res;
    }

    /**
     * Builds one VideoModel per array element. optString returns "" for missing keys, so absent
     * fields become empty strings rather than failures. Only getJSONObject can throw, when an
     * element is not an object.
     */
    public static ArrayList<VideoModel> parseVideos(JSONArray array) throws JSONException {
        ArrayList<VideoModel> videoList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);

            String videoId = object.optString("videos");
            String title = object.optString("videos");
            String thumbImage = object.optString("images");
            String videoPath = object.optString("videos");
            String tags = object.optString("images");
            String likes = object.optString("images");
            // Size stays 0 when videosize is absent; optLong also gives 0 when the value can't be
            // read as a number.
            long size = 0;
            if (object.has("videosize")) {
                size = object.optLong("videosize");
            }

            // Elements with an empty or missing images value are skipped. For example, three
            // objects where one lacks images produce a list of two.
            if (!thumbImage.equals("")) {
                videoList.add(new VideoModel.Builder()
                        .withVideoId(videoId)
                        .withTitle(title)
                        .withThumbImage(thumbImage)
                        .withVideoPath(videoPath)
                        .withTags(tags)
                        .withLikes(likes)
                        .withSize(size)
                        .build());
            }
        }

        return videoList;
    }

    /**
     * On API 21 and above it resolves the borderless ripple attribute, otherwise the bounded
     * selectable background. getResourceId returns 0 if the theme does not define the attribute.
     */
    public static int getRippleBackgroundId(Context context) {
        int[] attrs;
        if (Build.VERSION.SDK_INT >= 21) {
            attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
        } else {
            attrs = new int[]{R.attr.selectableItemBackground};
        }
        // The TypedArray must be recycled after reading, which is why the id is copied into a
        // local before recycle.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs);
        int backgroundId = a.getResourceId(0, 0);
        a.recycle();
        return backgroundId;
    }

    /**
     * Always resolves the bounded selectableItemBackground, whatever the API level, and returns 0
     * if the theme lacks it.
     */
    public static int getPlainBackgroundId(Context context) {
        int[] attrs;
        attrs = new int[]{R.attr.selectableItemBackground};
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs);
        int backgroundId = a.getResourceId(0, 0);
        a.recycle();
        return backgroundId;
    }

    /**
     * Declares no methods.
     */
    public interface AppCallback {

    }


    /**
     * The folder sits under the external storage root, using APP_DIR_NAME. It is created with
     * mkdirs when absent, and null is returned if creation fails, so callers must check for null.
     */
    public static File getAppDir() {
        File filePath = new File(String.valueOf(Environment.getExternalStorageDirectory())
                + File.separator
                + APP_DIR_NAME);
        if(!filePath.exists() && !filePath.isDirectory()) {
            boolean successful = filePath.mkdirs();
            if (successful) {
                Log.i("CreateDir", "App dir created");
                return filePath;
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
                return null;
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
            return filePath;
        }
    }

    /**
     * Underscores in the name become spaces, so "my_clip.mp4" maps to "my clip.mp4" in the app
     * folder. Returns null when getAppDir could not provide the folder.
     */
    public static File getAppFile(String nameFile)
    {
        String name;
        name = nameFile.replaceAll("_"," ");
        File f = getAppDir();
        return f != null ? new File(f, name) : null;
    }

    /**
     * Codes 1 to 5 each require one app package, checked through isPackageInstalled. A missing app
     * shows a toast and returns false. Codes 0 and 6 and any other value always return true, since
     * they need no particular app.
     */
    public static boolean isShareTargetInstalled(Activity activity, int which) {
        if (which == 1 && !isPackageInstalled(activity, "com.whatsapp")) {
            showToast(activity, "Install WhatsApp first");
            return false;
        }
        if (which == 2 && !isPackageInstalled(activity, "com.instagram.android")) {
            showToast(activity, "Install Instagram first");
            return false;
        }
        if (which == 3 && !isPackageInstalled(activity, "com.facebook.katana")) {
            showToast(activity, "Install Facebook first");
            return false;
        }
        if (which == 5 && !isPackageInstalled(activity, "com.facebook.orca")) {
            showToast(activity, "Install Facebook Messenger first");
            return false;
        }
        if (which == 4 && !isPackageInstalled(activity, "com.bsb.hike")) {
            showToast(activity, "Install Hike First");
            return false;
        }
        return true;
    }

    /**
     * Shared across calls; the which == 6, 1 and 2 branches each replace it with a fresh intent.
     */
    private static Intent shareIntent;

    /**
     * which selects the action: 0 opens the video in a player, 6 opens a general share chooser, 1
     * and 2 share to a single package, and 3, 4 and 5 go through per-app helpers. Any other value
     * only starts the media scan and builds the URI.
     */
    public static void shareVideo(Activity activity, int which, String videoPath) {
        Log.d("myReceiver", "shareFileCalled");

        // The scan uses the app-dir file from getAppFile, with underscores replaced, as does the
        // shared URI below. The scan is asynchronous and its
        // callback only logs.
        MediaScannerConnection.scanFile(activity,
                new String[] { getAppFile(videoPath).getAbsolutePath() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });


        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // app folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri shareUri = FileProvider.getUriForFile(activity, "com.video.status.latest.music.external_files", getAppFile(videoPath));

        /* open video in player */
        if (which == 0) {
            Intent mxp = new Intent(Intent.ACTION_VIEW, shareUri);
            mxp.setDataAndType(shareUri, "video/mp4");
            // The read grant lets the receiving player open the content URI, which it could not
            // read from this app's provider without it.
            mxp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mxp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            try {
                activity.startActivity(mxp);
            } catch (ActivityNotFoundException e) {
                showToast(activity, "Not any app found that handle Video");
            }
        } else if (which == 6) {
            //for general sharing
            try {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Videos for WhatsApp status");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT,"Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of money, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\n" +
                        "https://play.google.com/store/apps/details?id=com.example.rewardapp"
                );
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                activity.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
            } catch (Exception e) {
                showToast(activity, "Open The Video");
            }
        } else if (which == 1) {
            //for whatsapp only
            try {
                shareIntent = new Intent(Intent.ACTION_SEND);
                // setPackage limits resolution to one app, so the chooser wraps a single target,
                // and the read grant lets that app open the stream.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Videos for WhatsApp status");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT,"Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of money, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\n" +
                        "https://play.google.com/store/apps/details?id=com.example.rewardapp"
                );
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                activity.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
            } catch (android.content.ActivityNotFoundException e) {
                showToast(activity, "Install WhatsApp first");
            }
        } else if (which == 2) {
            //for Instagram only
            try {
                shareIntent = new Intent(Intent.ACTION_SEND);
                // Same as the which == 1 branch, but aimed at the Instagram package.
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Videos for WhatsApp status");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT,"Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of money, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\n" +
                        "https://play.google.com/store/apps/details?id=com.example.rewardapp"
                );
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                activity.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
            } catch (android.content.ActivityNotFoundException e) {
                showToast(activity, "Install Instagram first");

            }
        } else if (which == 3) {
            // These apps are reached through helpers that list their exact share activities
            // instead of only setting a package.
            shareToFacebook(activity, shareUri, "Download Videos for WhatsApp status", "Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of money, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\n" +
                    "https://play.google.com/store/apps/details?id=com.example.rewardapp");
        }else if (which == 4) {
            shareToHike(activity, shareUri, "Download Videos for WhatsApp status", "Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of money, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\n" +
                    "https://play.google.com/store/apps/details?id=com.example.rewardapp");
        } else if (which == 5) {
            shareToMessenger(activity, shareUri, "Download Videos for WhatsApp status", "Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of money, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\n" +
                    "https://play.google.com/store/apps/details?id=com.example.rewardapp");
        }
    }

    /**
     * Posts the toast to the UI thread, so it can be called from background threads such as HTTP
     * or scanner callbacks.
     */
    static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void shareToFacebook(Activity activity,Uri contentUri, String subject, String caption) {
        final String TAG = "Package Name";
        List<Intent> targetShareIntents = new ArrayList<Intent>();

        if (isPackageInstalled(activity, "com.facebook.katana")) {
            PackageManager packageManager = activity.getPackageManager();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            // This local intent serves only as the query template; it hides the static shareIntent
            // field, which stays untouched here.
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);


            for (int i = 0; i < resInfos.size(); i++) {

                ResolveInfo resInfo = resInfos.get(i);
                String packageName = resInfo.activityInfo.packageName;
                Log.i(TAG, packageName);
                // contains is a substring test, so any package whose name includes the target
                // string also counts as a match.
                if (packageName.contains("com.facebook.katana")) {

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName,
                            resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    intent.setPackage(packageName);

                    targetShareIntents.add(intent);

                }
            }

            // If no activity matched, nothing is launched and no toast is shown; the method only
            // prints to stdout.
            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                System.out.println("Have Intent");

                // The first matching intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS. With two matches, the second appears as an extra chooser
                // entry.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
                        "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }


        } else {
            showToast(activity, "Install Facebook First");
        }
    }


    /**
     * Same flow as shareToFacebook, filtering share activities to the Messenger package.
     */
    private static void shareToMessenger(Activity activity,Uri contentUri, String subject, String caption) {
        final String TAG = "Package Name";
        List<Intent> targetShareIntents = new ArrayList<Intent>();

        if (isPackageInstalled(activity, "com.facebook.orca")) {
            PackageManager packageManager = activity.getPackageManager();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);


            for (int i = 0; i < resInfos.size(); i++) {

                ResolveInfo resInfo = resInfos.get(i);
                String packageName = resInfo.activityInfo.packageName;
                Log.i(TAG, packageName);
                if (packageName.contains("com.facebook.orca")) {

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName,
                            resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    intent.setPackage(packageName);

                    targetShareIntents.add(intent);

                }
            }

            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                System.out.println("Have Intent");

                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
                        "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }


        } else {
            showToast(activity, "Install Facebook Messenger First");
        }
    }

    /**
     * Same flow as shareToFacebook, filtering share activities to the Hike package.
     */
    private static void shareToHike(Activity activity,Uri contentUri, String subject, String caption) {
        final String TAG = "Package Name";
        List<Intent> targetShareIntents = new ArrayList<Intent>();

        if (isPackageInstalled(activity, "com.bsb.hike")) {
            PackageManager packageManager = activity.getPackageManager();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);


            for (int i = 0; i < resInfos.size(); i++) {

                ResolveInfo resInfo = resInfos.get(i);
                String packageName = resInfo.activityInfo.packageName;
                Log.i(TAG, packageName);
                if (packageName.contains("com.bsb.hike")) {

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName,
                            resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    intent.setPackage(packageName);

                    targetShareIntents.add(intent);

                }
            }

            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                System.out.println("Have Intent");

                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
                        "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }


        } else {
            showToast(activity, "Install Hike First");
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is the only signal used to return false.
     */
    public static boolean isPackageInstalled(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Posts VideoID and UniqueKey as form parameters to the postLike endpoint and returns at once.
     * The reply is only logged by PostLikeHandler.
     */
    public static void postLike(String videoId, String uniqueKey) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("VideoID", videoId);
        params.put("UniqueKey", uniqueKey);
        AppUtils.postRequest("postLike", params, new PostLikeHandler());
    }

    /**
     * TextHttpResponseHandler delivers the body as a String. On success it is Base64-decoded and
     * logged; decode errors are caught so a bad body is only printed.
     */
    static class PostLikeHandler extends com.loopj.android.http.TextHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String response) {

            try {
                Log.d("myRes", AppUtils.decodeBase64(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Failures, including timeouts after the client's retries, are only printed; no caller is
         * notified.
         */
        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String
                errResponse, Throwable e) {
            e.printStackTrace();
        }


    }

}

/*
 * Streams a remote video full screen, with a preview image shown until playback begins, and
 * credits 10 reward coins once 15 seconds of playback have run without a pause. onCreate reads the
 * "Image", "Video" and "Title" extras, wires every button to onClick, and starts the player only
 * when a network is available; the player's start callback then launches the coin timer. The save
 * and share buttons share two fields, downloading and downloadedFile. downloadVideo enqueues a
 * DownloadManager request, sets both fields, and starts a background poller that writes progress
 * into the HUD. The registered receiver dismisses the HUD when a download completes, after which
 * sharing can proceed.
 */
package com.video.status.latest.music.FullScreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.victor.loading.rotate.RotateLoading;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.VideoPreferences;
import com.video.status.latest.music.FullScreen.model.NetworkChecker;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;
import com.video.status.latest.music.activity.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles its own clicks through onClick, keyed by view id, and owns the coin timer, the download
 * HUD and the receiver for the whole screen lifetime.
 */
public class Display extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by downloadVideo to the target file as soon as a download is enqueued; the share buttons
     * share only once it exists on disk.
     */
    File downloadedFile;
    Button whatsappButton;
    /**
     * Filled from 0 to 100 by the coin timer during playback.
     */
    private CircleProgressBar mPointProgreesbar;
    private FloatingActionButton mFloatingActionButtonCoin;
    private RotateLoading progressBar1;
    private KProgressHUD kprogress;
    ImageView saveButton;
    Uri videoUri;
    /**
     * videoUrl is what the player streams; title also names the saved file and the download
     * notification.
     */
    String videoUrl, title;
    private UniversalVideoView mVideoView;
    UniversalMediaController mediaController;
    RelativeLayout relativeLayout;
    Typeface font;
    VideoPreferences prefs;
    /**
     * Ticks counted by the current coin timer run, reset to zero at each start.
     */
    int count = 0;
    CountDownTimer mCountDownTimerCoin;
    Button creationButton;

    /**
     * Fixed when the activity is created, so every download and share on this screen uses one file
     * name: title followed by this 15-character stamp and ".mp4".
     */
    @SuppressLint("SimpleDateFormat")
    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

    DownloadManager downloadManager;
    Button shareButton;
    private Uri fileUri;
    ImageView homeButton;
    /**
     * Registered at the end of onCreate for download-complete broadcasts.
     */
    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver();
    /**
     * Written by both the polling thread and the UI thread; true from enqueue until the poller
     * sees success, failure or removal.
     */
    boolean downloading = false;
    String appLink = "https://play.google.com/store/apps/details?id=com.divine.fullscreenvideo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before setContentView, so the window is already fullscreen
        // when the layout is laid out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display);
        prefs = new VideoPreferences(this);
        //Loads Interstitial Ad
        if (FirstActivity.adManager != null) {//Checks if Instance of adManager is null. Shows Interstitial Ad
            FirstActivity.adManager.showInterstitial(Display.this);
        } else {// If instance is null, creates it and loads the ad
            FirstActivity.adManager = new AdManager(Display.this);
            FirstActivity.adManager.loadInterstitialAd();
        }

        //preview image
        Bundle extras = getIntent().getExtras();
        // Expects the starting intent to carry extras; the "Image" URL is a preview shown over the
        // video area until a player callback hides it.
        String url = extras.getString("Image");
        ImageView frame = findViewById(R.id.Frame);
        ImageLoader.getInstance().displayImage(url, frame);
        frame.setVisibility(View.VISIBLE);

        //relative LAyout
        relativeLayout = findViewById(R.id.relative);
        //mediaController
        mediaController = findViewById(R.id.media_controller);
        //progress bar
        progressBar1 = findViewById(R.id.progressBar1);
        // The spinner stays visible until the player reports a start or buffering.
        progressBar1.start();

        //kprogressbar for download init
        kprogress = KProgressHUD.create(Display.this);
        // Built once and reused by each download; auto-dismiss is off, so the HUD stays up until
        // the completion receiver dismisses it.
        kprogress.setMaxProgress(100);
        kprogress.setCornerRadius(14f);
        kprogress.setAutoDismiss(false);
        kprogress.setAnimationSpeed(2);
        kprogress.setCancellable(true);
        kprogress.setDimAmount(0.5f);

        videoUrl = extras.getString("Video");
        title = extras.getString("Title");
        // The download requests use this parsed URI, while the player streams the raw string.
        videoUri = Uri.parse(videoUrl);

        homeButton =  findViewById(R.id.Home);
        homeButton.setOnClickListener(this);
        saveButton =  findViewById(R.id.Save);
        mPointProgreesbar = findViewById(R.id.mPointProgreesbar);
        mFloatingActionButtonCoin =  findViewById(R.id.mFloatingActionButtonCoin);
        shareButton =  findViewById(R.id.share);
        whatsappButton =  findViewById(R.id.btn_whatsapp_share);
        creationButton =  findViewById(R.id.creaction);
        creationButton.setOnClickListener(this);
        mVideoView =  findViewById(R.id.Display);
        mVideoView.setMediaController(mediaController);
        mediaController.setTitle(title);
        mediaController.show();
        mVideoView.getBufferPercentage();
        mVideoView.isHardwareAccelerated();
        mVideoView.setAutoRotation(true);
        NetworkChecker networkChecker = new NetworkChecker(this);
        boolean networkAvailable = networkChecker.isNetworkAvailable();

        // Without a network the player gets no path, so the preview and spinner stay on screen and
        // no coin timer is started.
        if (networkAvailable) {

            mVideoView.setVideoPath(videoUrl);
            mVideoView.start();

            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {

                }

                // Each reported start restarts the coin timer from zero, so a restart of playback
                // begins a fresh 15-second count.
                @Override
                public void onStart(MediaPlayer mp) {
                    //start time for coin progress
                    startCoinTimer();
                    mp.start();
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    progressBar1.setVisibility(View.GONE);
                    frame.setVisibility(View.GONE);
                }

                // Buffering also hides the preview and spinner, which covers a stream that buffers
                // before its start callback arrives.
                @Override
                public void onBufferingStart(MediaPlayer mp) {
                    mp.start();
                    frame.setVisibility(View.GONE);
                    progressBar1.setVisibility(View.GONE);
                }

                @Override
                public void onBufferingEnd(MediaPlayer mp) {
                    progressBar1.setVisibility(View.GONE);
                }

                @Override
                public void onPause(MediaPlayer mp) {
                }

            });
        }
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        //font
        font = Typeface.createFromAsset(getAssets(), "Cabin.ttf");
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "Cabin.ttf");
        // The filter matches every download-complete broadcast, including ones for downloads this
        // screen did not enqueue.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }


    /*
     * This method will start the coin progress
     * timer will finish after 15sec
     * and will add count in the progressbar and also makes the reward coins
     * */
    private void startCoinTimer() {
        // Each run starts the bar from empty and replaces the previous run, so one playback credits once.
        mPointProgreesbar.setProgress(0);
        count = 0;
        if (mCountDownTimerCoin != null)
            mCountDownTimerCoin.cancel();
        // Runs 15000 ms with a 1000 ms interval; onTick raises the bar step by step and onFinish
        // forces it to 100, whatever the last tick reached.
        mCountDownTimerCoin = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + count + millisUntilFinished);
                count++;
                // Scaled against 15 one-second ticks, with integer division: tick 1 gives 6, tick
                // 3 gives 20.
                int percentage = (count * 100) / 15;
                mPointProgreesbar.setProgress(percentage);
            }

            @Override
            public void onFinish() {
                // Reaching onFinish is the only path that credits coins; a pause or back press
                // cancels the timer first.
                count++;
                mPointProgreesbar.setProgress(100);
                Log.e("Display", "CoinAdded: ");
                mFloatingActionButtonCoin.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(Display.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // The reward goes to two stores: the "reward_coins" preference and the points kept
                // by AppUtils.
                prefs.putInt("reward_coins", prefs.getInt("reward_coins", 0) + 10);//add 10 coins
                AppUtils.addPoints(10);//adds the points
                //video count is increased here
                AppUtils.saveString("videoCount", String.valueOf(Integer.parseInt(AppUtils.getVideoCount()) + 1));
                // Same ad logic as onCreate, but uses the progress variant once coins are
                // credited.
                if(FirstActivity.adManager!=null){
                    FirstActivity.adManager.showInterstitialWithProgress(Display.this);
                }else{
                    FirstActivity.adManager=new AdManager(Display.this);
                    FirstActivity.adManager.loadInterstitialAd();
                }
            }
        };
        mCountDownTimerCoin.start();
    }

    @Override
    protected void onStart() {
        // On first launch this runs after onCreate has already started playback; later it resumes
        // the player when the screen becomes visible again.
        mVideoView.start();
        super.onStart();

    }

    //video paused and timer cancelled
    @Override
    protected void onPause() {
        // Cancelling drops any partial progress; the next run begins from zero.
        mVideoView.pause();
        if (mCountDownTimerCoin != null) {
            mCountDownTimerCoin.cancel();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();

    }

    @Override
    public void onClick(View v) {

        // Save always downloads when storage permission is granted, even if this screen has
        // already saved the file.
        switch (v.getId()) {
            case R.id.Save:

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // You can use the API that requires the permission.
                    downloadVideo(videoUri);
                } else {
                    // You can directly ask for the permission.
                    requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            "Storage write permission is needed to save the Video.", 102);
                }
                break;

            case R.id.Home:
                goHome();
                break;

            case R.id.share:
                // Shares directly only once this screen's download has saved the file; otherwise downloads it.
                if (!downloading && downloadedFile != null && downloadedFile.exists()) {
                    // Rebuilds the path downloadVideo wrote to and wraps it in a content URI; the
                    // authority string must match a FileProvider declared for the app.
                    String videoPath = Environment.getExternalStorageDirectory().getPath() + "/Fullscreen Video/" + title + timestamp + (".mp4");
                    Uri videoUri = FileProvider.getUriForFile(this, "com.video.status.latest.music.external_files", new File(videoPath));
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Fullscreen Video" + '\n' + appLink);

                    if (fileUri == null)
                        fileUri = FileProvider.getUriForFile(this, "com.video.status.latest.music.external_files",
                                new File(Environment.getExternalStorageDirectory().getPath() + "/Fullscreen Video/" + title + timestamp + (".mp4")));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);

                    startActivity(Intent.createChooser(shareIntent, "Share Sound File"));

                } else {

                    if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(Display.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // You can use the API that requires the permission.
                        downloadVideo(videoUri);
                    } else {
                        // You can directly ask for the permission.
                        requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                "Storage write permission is needed to save the Video.", 102);
                    }
                }
                break;


            // Same rule as the share case, but setPackage limits the intent to one app, so no
            // chooser is shown; startActivity throws ActivityNotFoundException if that app is not
            // installed.
            case R.id.btn_whatsapp_share:
                if (!downloading && downloadedFile != null && downloadedFile.exists()) {
                    String videoPath = Environment.getExternalStorageDirectory().getPath() + "/Fullscreen Video/" + title + timestamp + (".mp4");
                    Uri videoUri = FileProvider.getUriForFile(this, "com.video.status.latest.music.external_files", new File(videoPath));
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_TEXT, "Fullscreen Video" + '\n' + appLink);
                    share.putExtra(Intent.EXTRA_STREAM, videoUri);
                    share.setPackage("com.whatsapp");
                    startActivity(share);

                } else {

                    if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(Display.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // You can use the API that requires the permission.
                        downloadVideo(videoUri);
                    } else {
                        // You can directly ask for the permission.
                        requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                "Storage write permission is needed to save the Video.", 102);
                    }
                }
                break;


        }

    }
    /**
     * Asks for one permission under the given request code; the user's answer arrives later
     * through the activity's permission callback.
     */
    protected void requestStoragePermission(String permission, final String rationale, final int requestCode) {
        String[] permissions = new String[]{permission};
        ActivityCompat.requestPermissions(this, permissions, requestCode);

    }

    @SuppressLint("WrongConstant")
    private long downloadVideo(Uri uri) {
        kprogress.show();
        kprogress.setProgress(90);
        final long downloadReference;// Create request for android download manager
        final File myDir;
        String path = String.valueOf(Environment.getExternalStorageDirectory());
        // The folder is created ahead of the request; the request targets the same folder and file
        // name as the local file object.
        myDir = new File(path + "/Fullscreen Video");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        final File file = new File(myDir, title + timestamp + (".mp4"));


        downloadManager = (DownloadManager) Display.this.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allows Wi-Fi or mobile data but not roaming, and keeps the system notification visible
        // after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(title)
                .setDescription(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir("/Fullscreen Video", title + timestamp + (".mp4"))
                .allowScanningByMediaScanner();

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        downloadReference = downloadManager.enqueue(request);


        // polls the download manager and shows the progress until the download ends
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Setting the flag inside the thread as well keeps the loop running even if the
                // thread starts before the caller sets it.
                downloading = true;

                // The loop ends when the download succeeds, fails or is removed; it polls with no
                // pause between queries.
                while (downloading) {

                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadReference);
                    Cursor cursor = downloadManager.query(q);
                    // No row is left once the user cancels the download.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        downloading = false;
                        break;
                    }
                    // Sizes are read as int, so the bytes count as a 32-bit value.
                    int bytes_downloaded = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }

                    // The long literal makes the multiplication 64-bit: 30,000,000 bytes times 100
                    // would exceed the int range. For example, 2,500,000 of 10,000,000 bytes gives
                    // 250,000,000 / 10,000,000 = 25.
                    final int dl_progress = (int) ((bytes_downloaded * 100l) / bytes_total);

                    // The HUD is a view, so its label is changed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            kprogress.setLabel("DOWNLOADING: " + String.valueOf(dl_progress) + "%");
                        }
                    });

                    // Each pass opens a new cursor, so each one is closed before the next query.
                    cursor.close();
                }

            }
        }).start();
        // Set after the poller starts; until it sees the download end, the share buttons take
        // the download branch instead of sharing.
        downloading = true;
        // Playback pauses while the file downloads; the coin timer is not touched here.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // Assigned right away, before the file exists, so the share checks also test exists().
        downloadedFile = file;
        return downloadReference;
    }

    /**
     * Runs on the main thread for each completion broadcast and closes the shared HUD, whichever
     * download finished.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloading) {
                String videoPath = Environment.getExternalStorageDirectory().getPath() + "/Fullscreen Video/" + title + timestamp + (".mp4");
                Uri videoUri = Uri.parse(context.toString());
            }
            // Dismisses the HUD on every matching broadcast, even when no download from this
            // screen is running.
            kprogress.dismiss();

            // Reports completion under the video title whichever download finished, once its file is saved.
            if (downloadedFile != null && downloadedFile.exists())
                com.sdsmdg.tastytoast.TastyToast.makeText(Display.this, title + " Download Complete", 0, 1).show();
        }
    }

    /**
     * Public with a View parameter so a layout can bind it as a click handler; cancelling the
     * timer first stops coins from being credited after the user leaves.
     */
    public void Back(View view) {
        if (mCountDownTimerCoin != null)
            mCountDownTimerCoin.cancel();
        onBackPressed();

    }

    /**
     * Only request code 1025 with RESULT_OK closes this screen, passing RESULT_OK back to the
     * caller; any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1025) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, finishing the activities
     * above it, including this one, and hands the intent to that existing instance.
     */
    private void goHome() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}

/*
 * Shows one video, described by a serialized VideoModel, in a full-screen activity: it plays a
 * downloaded copy when a non-empty one exists and otherwise the video's own path, and lists
 * related videos below it. Once autoplay starts, a 15-second timer credits reward coins. Every
 * download and share button calls startDownload with an integer share code. That method shows an
 * interstitial, checks storage permission and that the share target is installed, and then either
 * starts a DownloadTracker download or shares the file already saved. DownloadTracker progress
 * callbacks drive the progress views and share the file when the download completes. resetView
 * rebuilds the screen for whatever video is current, and a shared clickLocked flag, cleared after
 * a delay, drops repeated taps.
 */
package com.video.status.latest.music.Latest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.picasso.Picasso;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.AppSettings;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.VideoPreferences;
import com.video.status.latest.music.FullScreen.CircleProgressBar;
import com.video.status.latest.music.Latest.adapter.DownloadingAdapter;
import com.video.status.latest.music.Latest.adapter.RelatedVideosAdapter;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Everything the screen shows is rebuilt from the single video field by resetView, so any code
 * that replaces video must call resetView afterwards, as onItemClick does.
 */
public class VideoPlayer extends AppCompatActivity {
    private ImageView playIcon;
    private View shareActionView;
    private VideoModel video;
    private ImageView whatsappButton;
    private View progressLayout;
    private View scrollContainer;
    private CircleProgressBar lineProgress;
    /**
     * Shared by reference with relatedAdapter: onItemClick reads it by adapter position and clears
     * it in place when switching videos, so it must not be swapped for a new list instance.
     */
    private ArrayList<VideoModel> relatedVideos = new ArrayList<>();
    /**
     * Holds 1 after a near-portrait sensor reading and 0 after any other reading. It starts at 0,
     * so the first near-portrait reading flips it and requests an orientation.
     */
    private int orientationState;
    private LinearLayout shareLayout;
    private RecyclerView relatedRecycler;
    private ProgressBar relatedProgressBar;

    private ImageView thumbnailView;
    private VideoView videoView;
    private ImageView cancelDownloadButton;
    private FloatingActionButton downloadButton;
    private FloatingActionButton coinButton;
    /**
     * Supplies the user id sent with a like, and remembers whether storage permission was ever
     * requested, which checkStoragePermission uses to choose its dialog.
     */
    private AppSettings permissionHelper;
    private RelatedVideosAdapter relatedAdapter;
    private DownloadStore downloadStore;
    private OrientationEventListener orientationEventListener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window flags are set before setContentView so the layout is first measured without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_player);

        // The AdManager lives in a static field on FirstActivity and is shared across screens. If
        // one exists it shows an interstitial now; if not, one is created and only loaded, so no
        // ad appears on this visit.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.showInterstitialWithProgress(this);

        } else {
            FirstActivity.adManager = new AdManager(this);
            FirstActivity.adManager.loadInterstitialAd();

        }
        preferenceStore = new VideoPreferences(this);
        coinProgress = findViewById(R.id.mPointProgreesbar);
        downloadButton = findViewById(R.id.imgDownloadVideoDetails1);
        coinButton = findViewById(R.id.mFloatingActionButtonCoin);
        hikeFab = findViewById(R.id.fab1);
        facebookFab = findViewById(R.id.fab2);
        instagramFab = findViewById(R.id.fab3);
        whatsappFab = findViewById(R.id.fab4);
        shareMenu = findViewById(R.id.fab_menu);
        // The toggle callback is empty; opening and closing are handled entirely by
        // FloatingActionMenu.
        shareMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
            }
        });

        // Every FAB gets its own listener instance, but the listener picks the share code by
        // comparing the clicked view with these fields, so the fields must already be assigned, as
        // they are above.
        hikeFab.setOnClickListener(createActionClickListener());
        facebookFab.setOnClickListener(createActionClickListener());
        instagramFab.setOnClickListener(createActionClickListener());
        whatsappFab.setOnClickListener(createActionClickListener());

        // A tap on the menu itself only closes it when it is open; the child FABs close it through
        // their own listener.
        shareMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareMenu.isOpened()) {
                    shareMenu.close(true);
                }

            }
        });

        // A saved state wins over the launching intent. Both use the key "video_id", which
        // onSaveInstanceState writes. One of them must carry a VideoModel, because the log call
        // below dereferences video at once.
        if (bundle != null) {
            this.video = (VideoModel) bundle.getSerializable("video_id");
        } else {
            this.video = (VideoModel) getIntent().getSerializableExtra("video_id");
        }
        Log.d("myVid", video.toString());
        this.permissionHelper = new AppSettings(this);
        this.backButton = findViewById(R.id.imgBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayer.this.onBackPressed();
            }
        });
        this.downloadStore = new DownloadStore(this);
        this.scrollContainer = findViewById(R.id.layoutScrollContainer);
        this.shareLayout = findViewById(R.id.layoutShare);
        this.relatedRecycler = findViewById(R.id.recyclerViewRelated);
        this.thumbnailView = findViewById(R.id.imageViewThumbDetails);
        this.videoView = findViewById(R.id.video_view);
        this.playIcon = findViewById(R.id.imgPlayIco);
        this.relatedProgressBar = findViewById(R.id.progressBarRelated);
        this.whatsappButton = findViewById(R.id.imgShareWhatsapp);
        this.progressLayout = findViewById(R.id.layoutProgress);
        this.lineProgress = findViewById(R.id.line_progress);
        // Context.getColor(int) exists only from API 23, so older devices keep the progress bar's
        // default text colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.lineProgress.setProgressTextColor(getColor(R.color.colorAccent));
        }
        this.cancelDownloadButton = findViewById(R.id.imgCancelDownload);
        this.shareActionView = findViewById(R.id.imgShareAction);
        this.relatedAdapter = new RelatedVideosAdapter(this, this.relatedVideos);
        this.relatedRecycler.setAdapter(this.relatedAdapter);
        this.relatedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // resetView needs every view above and relatedAdapter in place, so it must run after all
        // the lookups.
        resetView();
        // Posting to the view queue delays the measurement until after layout, when
        // getLocationOnScreen returns a real position.
        this.scrollContainer.post(new LayoutMeasurer());
        this.videoView.setOnErrorListener(new ErrorListener());
        this.videoView.setOnCompletionListener(new CompletionListener());
        orientationEventListener = new OrientationEventListener(getApplicationContext()) {
            @Override
            public void onOrientationChanged(int i) {
                // Unlock the orientation whenever the device crosses between portrait and another position
                boolean isNearPortrait = VideoPlayer.this.isNearPortrait(i);
                // Both branches request SCREEN_ORIENTATION_USER, and the state only ensures one
                // request per crossing. Starting at 0, the readings 30, 100, 200, 10 request at 30
                // (state to 1), at 100 (to 0) and at 10 (to 1), and do nothing at 200. This also
                // undoes the portrait lock that onBackPressed sets in landscape.
                if (!isNearPortrait && VideoPlayer.this.orientationState == 1) {
                    VideoPlayer.this.orientationState = 0;
                    VideoPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else if (isNearPortrait && VideoPlayer.this.orientationState == 0) {
                    VideoPlayer.this.orientationState = 1;
                    VideoPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };
        // Without an orientation sensor the listener stays disabled, and the screen keeps whatever
        // orientation the system chooses.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        findViewById(R.id.imageViewThumbDetails).setOnClickListener(new ThumbClickListener());
        // Playback starts automatically, and this path is the only one that starts the coin timer.
        loadVideo();
    }

    /**
     * Prepares the current video. Pausing and resetting first drops any media still loaded. The
     * local file name is the text after the last '/' of the video path, so ".../clips/abc.mp4"
     * looks up "abc.mp4". A null, missing or zero-byte file falls back to parsing the path itself
     * as the URI. The prepared listener starts playback and the coin timer.
     */
    private void loadVideo() {
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        this.videoView.reset();
        this.thumbnailView.setVisibility(View.GONE);
        this.playIcon.setVisibility(View.GONE);
        this.videoView.setVisibility(View.VISIBLE);
        Uri parse = null;
        File appFile = AppUtils.getAppFile(this.video.getVideoPath().substring(this.video.getVideoPath().lastIndexOf('/') + 1));
        if (appFile == null || !appFile.exists() || appFile.length() <= 0L) {
            parse = Uri.parse(this.video.getVideoPath());
        } else {
            parse = Uri.fromFile(appFile);
        }
        System.out.println("myVideoPathDecoded.................................." + parse);
        this.videoView.setMedia(parse);
        this.videoView.setMeasureBasedOnAspectRatioEnabled(true);
        this.videoView.setScaleType(ScaleType.FIT_CENTER);
        this.videoView.setOnPreparedListener(new PrepareListener());
    }

    /**
     * Used only by loadVideo. ThumbClickListener installs its own listener, which starts playback
     * without a reward timer.
     */
    class PrepareListener implements OnPreparedListener {
        PrepareListener() {
        }

        public void onPrepared() {
            videoView.start();
            startCoinTimer();
        }
    }

    class ErrorListener implements OnErrorListener {
        ErrorListener() {
        }

        /**
         * Shows a toast and calls onBackPressed, which cancels the coin timer and either leaves or
         * turns the screen to portrait. It then puts the thumbnail back in place of the video
         * view.
         */
        public boolean onError(Exception exc) {
            exc.printStackTrace();
            Toast.makeText(VideoPlayer.this.getApplicationContext(), "Failed to play video", Toast.LENGTH_SHORT).show();
            VideoPlayer.this.onBackPressed();
            VideoPlayer.this.thumbnailView.setVisibility(View.VISIBLE);
            VideoPlayer.this.playIcon.setVisibility(View.VISIBLE);
            VideoPlayer.this.videoView.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    class CompletionListener implements OnCompletionListener {
        CompletionListener() {
        }

        /**
         * Restores the thumbnail and play icon, so a tap on the thumbnail replays the video
         * through ThumbClickListener.
         */
        public void onCompletion() {
            VideoPlayer.this.thumbnailView.setVisibility(View.VISIBLE);
            VideoPlayer.this.playIcon.setVisibility(View.VISIBLE);
            VideoPlayer.this.videoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the running reward_coins total that the coin timer adds to.
     */
    VideoPreferences preferenceStore;
    private FloatingActionButton hikeFab;
    private FloatingActionButton facebookFab;
    private FloatingActionButton instagramFab;
    private FloatingActionButton whatsappFab;
    private FloatingActionMenu shareMenu;
    private CircleProgressBar coinProgress;
    /**
     * Holds the most recent coin timer, so onBackPressed and onDestroy can cancel it before it
     * credits coins.
     */
    CountDownTimer countDownTimer;
    private ImageView backButton;
    /**
     * Counts timer callbacks so the coin progress can be shown as a percentage of 15 ticks.
     */
    int coinTicks = 0;

    /**
     * Maps the clicked FAB to a share code by identity: hikeFab gives 4, facebookFab 3,
     * instagramFab 2, whatsappFab 1, and any other view 1. Each path takes clickLocked and
     * releases it after 2000 ms. The menu closes even when the tap was ignored, and any exception
     * is swallowed so a failed share cannot crash the screen.
     */
    private View.OnClickListener createActionClickListener() {


        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (v == hikeFab) {
                        if (!clickLocked) {
                            clickLocked = true;
                            startDownload(4);
                            debounceClicks(2000);
                        }
                    } else if (v == facebookFab) {
                        if (!clickLocked) {
                            clickLocked = true;
                            startDownload(3);
                            debounceClicks(2000);
                        }
                    } else if (v == instagramFab) {
                        if (!clickLocked) {
                            clickLocked = true;
                            startDownload(2);
                            debounceClicks(2000);
                        }
                    } else if (v == whatsappFab) {
                        if (!clickLocked) {
                            clickLocked = true;
                            startDownload(1);
                            debounceClicks(2000);
                        }
                    } else {
                        if (!clickLocked) {
                            clickLocked = true;
                            startDownload(1);
                            debounceClicks(2000);
                        }
                    }
                    shareMenu.close(true);
                } catch (Exception e) {

                }

            }
        };
    }

    // Rewards 10 coins once the video has played for 15 seconds
    private void startCoinTimer() {
        // The bar starts at 0 for each new timer.
        coinProgress.setProgress(0);
        // Runs for 15000 ms with a tick every 1000 ms. Progress is coinTicks*100/15 in integer
        // maths, so one tick shows 6 and seven ticks show 46. onFinish sets 100 however many ticks
        // actually arrived.
        countDownTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + coinTicks + millisUntilFinished);
                coinTicks++;
                coinProgress.setProgress(coinTicks * 100 / 15);

            }

            public void onFinish() {
                coinTicks++;
                coinProgress.setProgress(100);
                Log.e("VideoPlayer", "CoinAdded: ");
                coinButton.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(VideoPlayer.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // Credits the reward in two places: 10 more in reward_coins in preferenceStore,
                // and 10 through AppUtils.addPoints. The stored videoCount must parse as an
                // integer, or parseInt throws here.
                preferenceStore.putInt("reward_coins", preferenceStore.getInt("reward_coins", 0) + 10);
                AppUtils.addPoints(10);
                AppUtils.saveString("videoCount", String.valueOf(Integer.parseInt(AppUtils.getVideoCount()) + 1));
                // A second interstitial follows the reward, with the same create-and-load fallback
                // as onCreate.
                if (FirstActivity.adManager != null) {
                    FirstActivity.adManager.showInterstitialWithProgress(VideoPlayer.this);

                } else {
                    FirstActivity.adManager = new AdManager(VideoPlayer.this);
                    FirstActivity.adManager.loadInterstitialAd();

                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Rebinds the screen for the current video: the thumbnail and play icon are shown, the video
     * view and download progress are hidden, and the download and share buttons and the related
     * list are refreshed. The progress layout appears again if DownloadTracker already has a
     * download running for this video id. onCreate calls it, and so does a click on a related
     * video.
     */
    private void resetView() {
        this.videoView.setVisibility(View.INVISIBLE);
        this.thumbnailView.setVisibility(View.VISIBLE);
        this.playIcon.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);
        this.lineProgress.setProgress(0);
        this.relatedAdapter.refresh();
        loadThumbnail();
        updateDownloadButtons();
        setShareClickListeners();
        // Posted so that trimShareButtons runs after the share row has been laid out.
        shareLayout.post(new ShareLayoutFitter());
        if (DownloadTracker.isDownloading(this.video.getVideoId())) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
        // The item listener is set again on every reset, and its clicks index into relatedVideos.
        relatedAdapter.setItemClickListener(new RelatedVideoClickListener());
    }

    private void loadThumbnail() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Picasso loads the thumbnail asynchronously, so the image may appear after the rest of
        // the screen.
        Picasso.get().load(this.video.getThumbImage()).into(this.thumbnailView);
    }

    /**
     * Whether the local file exists picks between the download button and the share menu. Unlike
     * loadVideo, this check counts a zero-byte file as downloaded.
     */
    private void updateDownloadButtons() {
        File appFile = AppUtils.getAppFile(this.video.getVideoPath().substring(this.video.getVideoPath().lastIndexOf('/') + 1));
        if (appFile == null || !appFile.exists()) {
            this.downloadButton.setVisibility(View.VISIBLE);
            shareMenu.setVisibility(View.GONE);
        } else {
            this.downloadButton.setVisibility(View.GONE);
            shareMenu.setVisibility(View.VISIBLE);
        }
        // The single share button uses code 1 and the same 2000 ms lock as the FABs.
        this.downloadButton.setOnClickListener(new DownloadClickListener());
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(1);
                    debounceClicks(2000);
                }
            }
        });
        // Acts only while a download is running. It cancels the download, hides its progress,
        // deletes whatever file was written, and then re-runs updateDownloadButtons so the
        // download button comes back.
        this.cancelDownloadButton.setBackgroundResource(AppUtils.getRippleBackgroundId(this));
        this.cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (DownloadTracker.isDownloading(video.getVideoId())) {
                    DownloadTracker.cancelDownload(video.getVideoId());
                    progressLayout.setVisibility(View.GONE);
                    lineProgress.setProgress(0);
                    File appFile = AppUtils.getAppFile(video.getVideoPath().substring(video.getVideoPath().lastIndexOf('/') + 1));
                    System.out.println("VideoDetail..................CAF..." + appFile);
                    if (appFile != null && appFile.exists()) {
                        appFile.delete();
                    }
                    updateDownloadButtons();
                }
            }
        });
        // When DownloadTracker reports that a download has started, the progress listener is
        // attached. The direct call below also attaches it to a download that was already running
        // when the screen opened.
        DownloadTracker.setDownloadListener(new DownloadTracker.DownloadListener() {
            public void onDownloadStarted(VideoModel videoModel) {
                bindDownloadProgress();
            }
        });
        bindDownloadProgress();
    }

    /**
     * The share code i is 0 for the download button and 1 to 6 for the share targets. The
     * interstitial comes first, even when the checks below fail. If a download for this id is
     * already running, nothing more happens. Without a local file, it sends a like, starts the
     * download with code i and shows progress at 0; the share waits for onComplete. With the file
     * present, it shares at once.
     */
    private void startDownload(int i) {

        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.showInterstitialWithProgress(this);

        } else {
            FirstActivity.adManager = new AdManager(this);
            FirstActivity.adManager.loadInterstitialAd();

        }

        if (!checkStoragePermission(this, i) || !AppUtils.isShareTargetInstalled(this, i)) {
            return;
        }
        if (!DownloadTracker.isDownloading(this.video.getVideoId())) {
            String substring = this.video.getVideoPath().substring(this.video.getVideoPath().lastIndexOf('/') + 1);
            File appFile = AppUtils.getAppFile(substring);
            if (appFile == null || !appFile.exists()) {
                AppUtils.postLike(this.video.getVideoId(), this.permissionHelper.getUserId());
                AppUtils.initRaterDate(this);
                DownloadTracker.startDownload(this.video, i, this.downloadStore);
                this.progressLayout.setVisibility(View.VISIBLE);
                this.lineProgress.setProgress(0);
                return;
            }
            AppUtils.shareVideo(this, i, substring);
        }
    }

    /**
     * Returns true below API 23 or when write permission is already granted. Otherwise it picks
     * one of three routes. When a rationale is due, a dialog re-requests the permission. When the
     * permission was requested before and no rationale is due, meaning the system dialog will no
     * longer appear, a dialog opens the app's settings page. Otherwise it requests the permission
     * directly. The request code is the share code, so the grant can resume the same action.
     */
    private boolean checkStoragePermission(final Activity activity, final int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Need Storage Permission");
            builder.setMessage("This app needs storage permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            builder.show();
        } else if (this.permissionHelper.wasPermissionRequested("android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
            builder2.setTitle("Need Storage Permission");
            builder2.setMessage("This app needs storage permission.");
            builder2.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", VideoPlayer.this.getPackageName(), null));
                    VideoPlayer.this.startActivity(intent);
                }
            });
            builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            builder2.show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        }
        // Recording the request here is what lets a later call reach the settings branch instead
        // of requesting again.
        this.permissionHelper.setPermissionRequested("android.permission.WRITE_EXTERNAL_STORAGE", true);
        return false;
    }

    /**
     * The request code is the share code that checkStoragePermission passed, so a grant re-runs
     * the same action: tapping facebookFab (3) and then granting calls startDownload(3). The
     * result array is not read; the permission is checked again instead.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            startDownload(i);
        }
    }

    /**
     * Readings run from 0 to 359 degrees, and within 45 of 0 counts as portrait: 30 and 330 are
     * true, while 45 and 315 are false. ORIENTATION_UNKNOWN (-1, device lying flat) is below 45
     * and so also counts as portrait.
     */
    private boolean isNearPortrait(int i) {
        return i < 45 || i > 315;
    }

    /**
     * Saves the current video, which may be a related one picked later, under the key that
     * onCreate reads first.
     */
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("video_id", this.video);
        super.onSaveInstanceState(bundle);
    }


    /**
     * Attaches to a download only when DownloadTracker holds one for this video id. fileName and
     * download are captured now, so onComplete shares the file of the video that was current at
     * binding, even after a switch to another video.
     */
    private void bindDownloadProgress() {
        if (DownloadTracker.getDownloads().containsKey(this.video.getVideoId())) {
            this.progressLayout.setVisibility(View.VISIBLE);
            final DownloadTracker.Download download = DownloadTracker.getDownload(this.video.getVideoId());
            final String fileName = this.video.getVideoPath().substring(this.video.getVideoPath().lastIndexOf('/') + 1);
            download.setProgressListener(new DownloadProgressListener() {
                @Override
                public void onProgress(int i) {

                    try {
                        // setBackgroundTintList needs API 21, so older devices hide the download
                        // button while the download runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            downloadButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f204a7")));
                            downloadButton.setColorFilter(ContextCompat.getColor(VideoPlayer.this, R.color.fbColor), PorterDuff.Mode.SRC_IN);

                        } else {
                            downloadButton.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                    try {
                        // The value from the tracker goes straight to the bar, so it is expected
                        // to be a 0 to 100 percentage.
                        lineProgress.setProgress(i);
                        lineProgress.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }

                }

                public void onComplete() {
                    lineProgress.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    updateDownloadButtons();
                    // A saved file goes on to the target the download was started for, as startDownload
                    // does at once for a file that exists; a failed download left no file.
                    if (!isFinishing() && AppUtils.getAppFile(fileName).exists()) {
                        AppUtils.shareVideo(VideoPlayer.this, download.getShareCode(), fileName);
                    }
                }
            });
        }
    }

    /**
     * Receives the share row's child count at run time, after layout and after any earlier
     * removals.
     */
    class ShareLayoutFitter implements Runnable {
        ShareLayoutFitter() {
        }

        public void run() {
            VideoPlayer.this.trimShareButtons(VideoPlayer.this.shareLayout.getChildCount());
        }
    }

    class RelatedVideoClickListener implements RelatedVideosAdapter.ItemClickListener, DownloadingAdapter.DownloadListener {
        RelatedVideoClickListener() {
        }

        /**
         * Switches only to a video with a non-null id that differs from the current one. The
         * player is stopped and reset, the list is cleared, and resetView rebinds the screen. The
         * new video is not played until the thumbnail is tapped. An out-of-range position is
         * caught and printed.
         */
        public void onItemClick(int i) {
            try {
                VideoModel videoModel = VideoPlayer.this.relatedVideos.get(i);
                if (videoModel != null && videoModel.getVideoId() != null && !videoModel.getVideoId().equals(VideoPlayer.this.video.getVideoId())) {
                    if (VideoPlayer.this.videoView.isPlaying()) {
                        VideoPlayer.this.videoView.pause();
                    }
                    VideoPlayer.this.videoView.reset();
                    VideoPlayer.this.video = videoModel;
                    VideoPlayer.this.relatedVideos.clear();
                    VideoPlayer.this.resetView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Left empty: DownloadingAdapter.DownloadListener requires this method, but related items
         * have no delete action.
         */
        public void onDeleteClick(int i, ImageView imageView) {
        }
    }

    class DownloadClickListener implements View.OnClickListener {
        DownloadClickListener() {
        }

        /**
         * The toast appears on every tap, even while locked. The lock here lasts only 500 ms, and
         * the code is 0.
         */
        public void onClick(View view) {
            Toast.makeText(VideoPlayer.this, "Downloading starting....", Toast.LENGTH_SHORT).show();
            if (!clickLocked) {
                clickLocked = true;
                startDownload(0);
                debounceClicks(500);
            }
        }
    }

    class ThumbClickListener implements View.OnClickListener {
        ThumbClickListener() {
        }

        /**
         * Replays the current video with the same file-or-path choice as loadVideo. Its own
         * prepared listener starts playback without starting a coin timer.
         */
        public void onClick(View view) {
            if (VideoPlayer.this.videoView.isPlaying()) {
                VideoPlayer.this.videoView.pause();
            }
            VideoPlayer.this.videoView.reset();
            VideoPlayer.this.thumbnailView.setVisibility(View.GONE);
            VideoPlayer.this.playIcon.setVisibility(View.GONE);
            VideoPlayer.this.videoView.setVisibility(View.VISIBLE);
            Uri parse = null;
            File appFile = AppUtils.getAppFile(VideoPlayer.this.video.getVideoPath().substring(VideoPlayer.this.video.getVideoPath().lastIndexOf('/') + 1));
            if (appFile == null || !appFile.exists() || appFile.length() <= 0L) {
                String videoPath = VideoPlayer.this.video.getVideoPath();
                parse = Uri.parse(videoPath);
                Log.d("myVideoPathDecoded", videoPath);
            } else {
                parse = Uri.fromFile(appFile);
            }
            System.out.println("myVideoPathDecoded...............................1..." + parse);
            VideoPlayer.this.videoView.setMedia(parse);
            VideoPlayer.this.videoView.setMeasureBasedOnAspectRatioEnabled(true);
            VideoPlayer.this.videoView.setScaleType(ScaleType.FIT_CENTER);
            VideoPlayer.this.videoView.setOnPreparedListener(new PreparedListener());
        }

        class PreparedListener implements OnPreparedListener {
            PreparedListener() {
            }

            public void onPrepared() {
                VideoPlayer.this.videoView.start();
            }
        }
    }

    /**
     * Measures the pixels from the top of scrollContainer to the bottom of the screen and logs
     * them in dp. It changes no state.
     */
    class LayoutMeasurer implements Runnable {
        LayoutMeasurer() {
        }

        public void run() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            VideoPlayer.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int[] iArr = new int[2];
            VideoPlayer.this.scrollContainer.getLocationOnScreen(iArr);
            int i = displayMetrics.heightPixels - iArr[1];
            Log.d("myDp", AppUtils.pxToDp(i, VideoPlayer.this.getApplicationContext()) + "");
        }
    }

    /**
     * The action-bar home button goes through the same path as Back, including cancelling the
     * timer.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancelling the timer means leaving before 15 seconds earns no coins. In landscape, the first
     * Back only forces portrait and a second Back leaves; the orientation listener may later set
     * USER orientation again.
     */
    @Override
    public void onBackPressed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();

        }
    }

    /**
     * A single lock shared by all download and share buttons: a tap on any of them blocks every
     * other one until debounceClicks clears it.
     */
    private boolean clickLocked = false;

    /**
     * Sets the codes for the share row: shareActionView 6, imgWhtasAppAction 1,
     * imgInstragramAction 2, imgFacebookAction 3, imgMessengerAction 5 and imgHikeAction 4. It
     * runs on every resetView, and any exception is caught and printed.
     */
    private void setShareClickListeners() {
        try {
            shareActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!clickLocked) {
                        clickLocked = true;
                        startDownload(6);
                        debounceClicks(2000);
                    }
                }
            });
            findViewById(R.id.imgWhtasAppAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!clickLocked) {
                        clickLocked = true;
                        startDownload(1);
                        debounceClicks(2000);
                    }
                }
            });
            findViewById(R.id.imgInstragramAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!clickLocked) {
                        clickLocked = true;
                        startDownload(2);
                        debounceClicks(2000);
                    }
                }
            });
            findViewById(R.id.imgFacebookAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!clickLocked) {
                        clickLocked = true;
                        startDownload(3);
                        debounceClicks(2000);
                    }

                }
            });
            findViewById(R.id.imgMessengerAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!clickLocked) {
                        clickLocked = true;
                        startDownload(5);
                        debounceClicks(2000);
                    }
                }
            });
            findViewById(R.id.imgHikeAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!clickLocked) {
                        clickLocked = true;
                        startDownload(4);
                        debounceClicks(2000);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The Handler is created on the thread that handles clicks, the main thread, so the lock is
     * cleared there after time milliseconds.
     */
    private void debounceClicks(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, time);
    }

    // Removes share buttons one by one until the row fits the screen width
    private void trimShareButtons(int i) {
        // The space available is the screen width in pixels minus a 16 dp margin, and each button
        // needs 40 dp plus 16 dp. At density 2 on a 720 px screen, that leaves 688 px for 112 px
        // per button. Seven children need 784, so one is removed, and six need 672, which fits.
        // The child before the last is the one removed, so the last child always stays.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int dpToPx = point.x - AppUtils.dpToPx(16, getApplicationContext());
        int calculateLayoutWidth = calculateLayoutWidth(i);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Screen : ");
        stringBuilder.append(dpToPx);
        stringBuilder.append("   Layout : ");
        stringBuilder.append(calculateLayoutWidth);

        Log.d("width", stringBuilder.toString());
        if (calculateLayoutWidth > dpToPx) {
            this.shareLayout.removeViewAt(this.shareLayout.getChildCount() - 2);
            trimShareButtons(i - 1);
            return;
        }
        Log.d("width", "complete");
    }

    /**
     * Treats every child as 40 dp wide with 16 dp of spacing, whatever its actual measured size.
     */
    private int calculateLayoutWidth(int i) {
        return (i * AppUtils.dpToPx(40, getApplicationContext())) + (i * AppUtils.dpToPx(16, getApplicationContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Playback is only paused, and onResume does not restart it; the user taps the thumbnail or
     * play control again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
    }

    /**
     * Releases the player and stops the sensor listener. It also cancels the coin timer so
     * onFinish cannot credit coins or show an ad once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.videoView.release();
        this.orientationEventListener.disable();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

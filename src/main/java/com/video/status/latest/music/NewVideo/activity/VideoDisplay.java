/*
 * Plays one video passed in through the launching Intent, pays the viewer coins after 15 seconds
 * of playback, and downloads the file to shared external storage so it can be handed to other
 * apps. onCreate reads the extras, records the watch locally and on the server, and wires the
 * player and five buttons; the player's prepared callback starts startRewardTimer. Each button
 * waits 1.5 seconds, then either shares the stored file through a FileProvider URI or calls
 * downloadVideo, whose completion writes the download record that later share taps check. A
 * permission request carries the button code, so onRequestPermissionsResult can start
 * downloadVideo again.
 */
package com.video.status.latest.music.NewVideo.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.CommanClass.VideoApiService;
import com.video.status.latest.music.CommanClass.VideoDatabaseHelper;
import com.video.status.latest.music.CommanClass.VideoPreferences;
import com.video.status.latest.music.FullScreen.CircleProgressBar;
import com.video.status.latest.music.NewVideo.adapter.GroupedListAdapter;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDisplay extends AppCompatActivity  {
    private RelativeLayout backLayout;
    private TextView titleText, relativeText, downloadText, shareText, instagramText, messengerText, whatsappText;
    FloatingActionButton downloadFab, messengerFab, whatsappFab, shareFab, instagramFab;
    VideoView videoView;
    String videoUrl;
    private String imageUrl, videoTitle;
    /**
     * Set once from the Intent in onCreate. It falls back to 0 when the VideoID extra is absent,
     * and it keys both the database rows and the downloaded file name.
     */
    int videoId;
    private String viewCount;
    private RelativeLayout downloadProgressLayout;
    private LinearLayout nativeAdContainer;
    ProgressBar downloadProgressBar;
    private TextView downloadStatusText;

    private ExpandableListView expandableListView;
    private List<String> groupTitles;
    private HashMap<String, List<String>> groupChildren;

    private ImageView thumbImage;
    ProgressBar circularProgressBar;
    private VideoDatabaseHelper videoDatabaseHelper;
    CircleProgressBar coinProgressBar;
    private FloatingActionButton coinFab;
    /**
     * Kept in a field so onBackPressed and onDestroy can cancel it. It stays null until the player
     * first reports that it is prepared.
     */
    CountDownTimer rewardTimer;
    private boolean isRewarded = false;
    VideoPreferences preferences;
    private ArrayList<Integer> adThumbs = new ArrayList<>();

    private ArrayList<String> placeholderList = new ArrayList<>();

    private String searchTag;
    KProgressHUD progressHud;
    /**
     * Counts reward-timer callbacks and drives the percentage the coin bar shows.
     */
    int progressTicks = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_display);
        // Hides the status bar for this whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = new VideoPreferences(this);

        // The interstitial manager is a static shared with FirstActivity. When it exists, an ad is
        // shown on entry; otherwise one is created and this visit only loads an ad.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.showInterstitialWithProgress(this);
        } else {
            FirstActivity.adManager = new AdManager(this);
            FirstActivity.adManager.loadInterstitialAd();
        }

        circularProgressBar = findViewById(R.id.progress_circular);
        videoDatabaseHelper = new VideoDatabaseHelper(this);
        nativeAdContainer = findViewById(R.id.native_ad_container1);
          progressHud = new KProgressHUD(this);
        KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        thumbImage = findViewById(R.id.Image_Thum);
        // Loads the font from the app's assets; createFromAsset throws if the asset cannot be
        // found.
        Typeface iconFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        relativeText = findViewById(R.id.txt_relative);
        titleText = findViewById(R.id.txt_title);
        downloadText = findViewById(R.id.txt_download);
        shareText = findViewById(R.id.txt_share);
        instagramText = findViewById(R.id.txt_instagram);
        messengerText = findViewById(R.id.txt_messenger);
        whatsappText =  findViewById(R.id.txt_whatsapp);


        downloadText.setTypeface(iconFont);
        shareText.setTypeface(iconFont);
        instagramText.setTypeface(iconFont);
        messengerText.setTypeface(iconFont);
        whatsappText.setTypeface(iconFont);
        relativeText.setTypeface(iconFont);

        downloadFab = findViewById(R.id.fab1);
        messengerFab = findViewById(R.id.fab2);
        whatsappFab = findViewById(R.id.fab3);
        shareFab = findViewById(R.id.fab4);
        instagramFab = findViewById(R.id.fab5);
        coinProgressBar = findViewById(R.id.mPointProgreesbar);
        coinFab = findViewById(R.id.mFloatingActionButtonCoin);
        expandableListView = findViewById(R.id.expendable_list);

        LinearLayout lout_whatsapp = findViewById(R.id.lout_share_videowith_whatsapp);
        LinearLayout lout_messenger = findViewById(R.id.lout_share_videowith_messenger);
        LinearLayout lout_instagram = findViewById(R.id.lout_share_videowith_imsatgram);
        LinearLayout lout_more = findViewById(R.id.lout_share_videowith_more);
        LinearLayout lout_download = findViewById(R.id.lout_video_donwload);

        // The extras are read before loadExpandableData and before the player gets its media,
        // since both use them. Missing string extras come back null.
        videoUrl = getIntent().getStringExtra("VideoUrl");
        videoId = getIntent().getIntExtra("VideoID", 0);
        searchTag = getIntent().getStringExtra("SearchTag");
        imageUrl = getIntent().getStringExtra("ImageUrl");
        videoTitle = getIntent().getStringExtra("VideoTitle");
        viewCount = getIntent().getStringExtra("VideoView");

        titleText.setText(videoTitle);
        ImageLoader.getInstance().displayImage(imageUrl, thumbImage);

        // Fills the single group the adapter displays, so it has to run before setAdapter.
        loadExpandableData();
        expandableListView.setAdapter(new GroupedListAdapter(this, groupTitles, groupChildren));

        videoView = findViewById(R.id.video_view);
        // setMedia only hands over the URI. Playback waits for the prepared callback below, and
        // the spinner shown next stays up until then.
        videoView.setMedia(Uri.parse(videoUrl));

        circularProgressBar.setVisibility(View.VISIBLE);
        // Once the media is ready, the spinner and placeholder thumbnail are hidden, playback
        // starts, and the 15-second reward countdown begins, so coins depend on the video actually
        // loading.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                circularProgressBar.setVisibility(View.GONE);
                thumbImage.setVisibility(View.GONE);
                videoView.start();
                startRewardTimer();

            }
        });

        // The existence check keeps the watched history from getting a second row when the same
        // video is opened again.
        if (!videoDatabaseHelper.isWatched(String.valueOf(videoId))) {
            videoDatabaseHelper.insertWatchedVideo(String.valueOf(videoId), videoUrl, imageUrl, videoTitle);
        }
        placeholderList.add("");
        placeholderList.add("");
        placeholderList.add("");
        placeholderList.add("");
        placeholderList.add("");
        placeholderList.add("");
        placeholderList.add("");

        adThumbs.add(R.drawable.ads_thumb_romantic);
        adThumbs.add(R.drawable.ads_thumb_mp3cutter);
        adThumbs.add(R.drawable.ads_thumb_romantic);
        adThumbs.add(R.drawable.ads_thumb_callscreen);
        adThumbs.add(R.drawable.ads_thumb_romantic);
        adThumbs.add(R.drawable.ads_thumb_file_manager);
        adThumbs.add(R.drawable.ads_thumb_romantic);

        // The back row goes through onBackPressed, so the reward timer is cancelled on that path
        // as well.
        backLayout = findViewById(R.id.rluout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                thumbImage.setVisibility(View.GONE);
            }
        });

        // Each button defers its action through a 1.5 s CountDownTimer whose ticks do nothing.
        // onFinish runs on the main thread, so it can start activities and touch views.
        downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if ((videoDatabaseHelper.isDownloaded(String.valueOf(videoId)))) {
                            downloadVideo(1);
                            progressHud.dismiss();
                        } else {
                            downloadVideo(1);
                            progressHud.dismiss();
                        }
                    }
                }.start();
            }
        });

        messengerFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Sharing only works once taskEnd has recorded the download. Until then
                        // the tap starts a download instead, and the user taps again after it
                        // finishes.
                        if ((videoDatabaseHelper.isDownloaded(String.valueOf(videoId)))){
                            // Checking for the target app first means setPackage below is only
                            // used when that package is present; otherwise a toast asks the user
                            // to install it.
                            if (isPackageInstalled("com.facebook.orca")) {
                                String extStorage = String.valueOf(Environment.getExternalStorageDirectory());
                                // This path has to match the file that downloadVideo writes. For
                                // videoId 42 it is <external storage>/Full Screen Video
                                // Status/42VID.mp4. FileProvider.getUriForFile throws
                                // IllegalArgumentException if the file is outside the paths
                                // configured for the "com.video.status.latest.music.external_files" authority.
                                Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.video.status.latest.music.external_files", new File(extStorage + "/Full Screen Video Status/" + videoId + "VID.mp4"));
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                // The flag lets the receiving app open the content URI for this
                                // Intent. EXTRA_TEXT adds a store link built from this app's own
                                // package name.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                                shareIntent.setPackage("com.facebook.orca");
                                startActivity(shareIntent);
                                progressHud.dismiss();
                            } else {
                                progressHud.dismiss();
                                Toast.makeText(getApplicationContext(), "Please Install Messenger", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                             downloadVideo(1);
                            progressHud.dismiss();
                        }
                    }
                }.start();
            }
        });

        whatsappFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if ((videoDatabaseHelper.isDownloaded(String.valueOf(videoId)))) {
                            if (isPackageInstalled("com.whatsapp")) {
                                String extStorage = String.valueOf(Environment.getExternalStorageDirectory());
                                // The path is built the same way as in the other share branches. A
                                // change to the folder or file name has to be made in all four
                                // places and in downloadVideo.
                                Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.video.status.latest.music.external_files", new File(extStorage + "/Full Screen Video Status/" + videoId + "VID.mp4"));
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                                shareIntent.setPackage("com.whatsapp");
                                startActivity(shareIntent);
                                progressHud.dismiss();
                            } else {
                                progressHud.dismiss();
                                Toast.makeText(getApplicationContext(), "Please Install WhtasApp", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Codes 3, 4 and 5 serve only as the permission request code and come
                            // back unchanged in onRequestPermissionsResult.
                            downloadVideo(3);
                            progressHud.dismiss();
                        }
                    }
                }.start();
            }
        });

        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if ((videoDatabaseHelper.isDownloaded(String.valueOf(videoId)))) {
                            String extStorage = String.valueOf(Environment.getExternalStorageDirectory());
                            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.video.status.latest.music.external_files", new File(extStorage + "/Full Screen Video Status/" + videoId + "VID.mp4"));
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                            Intent intent = Intent.createChooser(shareIntent, "Share via");
                            startActivity(intent);
                            progressHud.dismiss();
                        } else {
                             downloadVideo(4);
                            progressHud.dismiss();
                        }
                    }
                }.start();
            }
        });

        instagramFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Both conditions must hold to share. If either fails, the else branch
                        // calls downloadVideo, so when the file exists but the target app is
                        // absent, the video is fetched again rather than a message being shown.
                        if ((videoDatabaseHelper.isDownloaded(String.valueOf(videoId)))
                                && isPackageInstalled("com.instagram.android")) {
                            String extStorage = String.valueOf(Environment.getExternalStorageDirectory());
                            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.video.status.latest.music.external_files", new File(extStorage + "/Full Screen Video Status/" + videoId + "VID.mp4"));
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                            shareIntent.setPackage("com.instagram.android");
                            startActivity(shareIntent);
                            progressHud.dismiss();
                        } else {
                            downloadVideo(5);
                            progressHud.dismiss();
                        }
                    }
                }.start();
            }
        });

        // Reports the view to the server once per onCreate. The reply and any failure are ignored,
        // so playback never waits on this call.
        VideoApiService apiService = RetrofitClient.getRetrofit().create(VideoApiService.class);
        Call<Object> call = apiService.addWatchHistory("abcdef123456", videoId);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });


    }


    /**
     * Fills the coin bar over 15 s in 1 s steps, then pays the reward. Each tick sets
     * progressTicks*100/15 with integer division: the 3rd tick gives 20 and the 7th gives 46.
     * onFinish forces 100 whether or not a final tick arrived.
     */
    private void startRewardTimer() {
        coinProgressBar.setProgress(0);
        rewardTimer = new CountDownTimer(15000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + progressTicks + millisUntilFinished);
                progressTicks++;
                coinProgressBar.setProgress(progressTicks * 100 / (15000 / 1000));

            }

            @Override
            public void onFinish() {
                progressTicks++;
                coinProgressBar.setProgress(100);
                Log.e("VideoDisplay", "CoinAdded: ");
                coinFab.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(VideoDisplay.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // The reward is credited in two places, each raised by 10: the local reward_coins
                // preference and the AppUtils points.
                preferences.putInt("reward_coins", preferences.getInt("reward_coins", 0) + 10);
                AppUtils.addPoints(10);
                // videoCount is stored as a string, so it is parsed, incremented and saved back. A
                // non-numeric stored value makes parseInt throw NumberFormatException.
                AppUtils.saveString("videoCount", String.valueOf(Integer.parseInt(AppUtils.getVideoCount()) + 1));

                // After the reward, the shared ad manager shows or prepares an interstitial, as it
                // does on entry.
                if (FirstActivity.adManager != null) {
                    FirstActivity.adManager.showInterstitialWithProgress(VideoDisplay.this);
                } else {
                    FirstActivity.adManager = new AdManager(VideoDisplay.this);
                    FirstActivity.adManager.loadInterstitialAd();
                }


            }
        };

        rewardTimer.start();
    }


    /**
     * clickedButton is used only as the permission request code. The method does not share
     * afterwards, so the tap that started it has to be repeated once the download finishes.
     */
    private void downloadVideo(final int clickedButton) {
        // let's put basic permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissions returns at once. The download waits for the answer, and
            // onRequestPermissionsResult starts it under the same request code.
            if (checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(VideoDisplay.this, new String[]{WRITE_EXTERNAL_STORAGE}, clickedButton);
                return;
            }
        }

        // Creates the target folder before the task starts. mkdirs returns false instead of
        // throwing when the folder already exists or cannot be made.
        final File parentFile = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status");
        parentFile.mkdirs(); //create folders where write files
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // The overlay is looked up and made visible before the task is enqueued, so the first
        // callbacks find it on screen.
        downloadProgressLayout = findViewById(R.id.rlout_download_progress);
        downloadStatusText = findViewById(R.id.txt_download_status);
        downloadProgressLayout.setVisibility(View.VISIBLE);



        downloadProgressBar = findViewById(R.id.download_progressbar);
        String extStorage = String.valueOf(Environment.getExternalStorageDirectory());
        // The target file is <external storage>/Full Screen Video Status/<videoId>VID.mp4, the
        // same path the share branches give FileProvider. Progress callbacks come at most every 16
        // ms, and setPassIfAlreadyCompleted(false) makes the task fetch again even when a
        // completed file is present.
        DownloadTask task = new DownloadTask.Builder(videoUrl, new File(extStorage + "/Full Screen Video Status"))
                .setFilename(videoId + "VID.mp4")
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .build();

        // By default okdownload delivers these callbacks on the main thread, which is why they can
        // update views directly. Only infoReady, progress and taskEnd do any work.
        task.enqueue(new DownloadListener4WithSpeed() {
            // Both are filled by infoReady and read by progress, which depends on infoReady
            // arriving first.
            private long totalLength;
            private String totalLengthText;

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, @NonNull BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // When fromBreakpoint is true, the total offset can already be above zero, so the
                // bar starts at the resumed position. humanReadableBytes with si set uses powers
                // of 1000, so 2500000 bytes becomes 2.5 MB.
                totalLength = info.getTotalLength();
                totalLengthText = Util.humanReadableBytes(totalLength, true);
                AppUtils.updateProgressBar(downloadProgressBar, info.getTotalOffset(), totalLength);
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                final String currentOffsetString = Util.humanReadableBytes(currentOffset, true);
                // For example, 1200000 of 2500000 bytes is shown as 1.2 MB/2.5 MB.
                final String progressStatus = currentOffsetString + "/" + totalLengthText;
                downloadStatusText.setText(progressStatus);
                AppUtils.updateProgressBar(downloadProgressBar, currentOffset, totalLength);

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                // A failed or cancelled download is not recorded, so a share tap downloads again.
                if (cause != EndCause.COMPLETED) {
                    downloadProgressLayout.setVisibility(View.GONE);
                    Toast.makeText(VideoDisplay.this, "Download failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a completed task reaches here. This row is what isDownloaded checks before
                // any share branch uses the file.
                videoDatabaseHelper.insertDownloadedVideo(String.valueOf(videoId), videoUrl, imageUrl, videoTitle);
                VideoApiService apiService = RetrofitClient.getRetrofit().create(VideoApiService.class);
                // Raises the server's download count without waiting; the result and any failure
                // are ignored.
                Call<Object> call = apiService.incrementDownloadCount("abcdef123456", videoId);
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                    }
                });
                downloadProgressLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadVideo(requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling here stops the pending onFinish from paying coins or showing an ad after the
        // user has left.
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }


        super.onBackPressed();
        videoView.pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground, for example when a share
        // target opens.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // No coins and no interstitial for a screen that is gone.
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        super.onDestroy();
        videoView.pause();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not present.
     * GET_ACTIVITIES only adds detail to a result that is discarded.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds one group keyed by videoTitle, whose single child is the view-count string. Titles
     * and children share that key, and a null title still works because HashMap accepts a null
     * key.
     */
    private void loadExpandableData() {


        groupTitles = new ArrayList<>();
        groupChildren = new HashMap<>();


        groupTitles.add(videoTitle);


        List<String> list1 = new ArrayList<>();
        list1.add(viewCount);


        groupChildren.put(groupTitles.get(0), list1);


    }


}

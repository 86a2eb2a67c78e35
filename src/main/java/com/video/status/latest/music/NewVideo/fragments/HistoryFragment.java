/*
 * Shows the videos the database lists as downloaded and as watched, each in its own recycler, or a
 * no-data panel when both lists are empty. The view method reads both lists once, puts each
 * recycler in a two-column grid and attaches adapters whose click handlers open VideoDisplay.
 * reloadVideos repeats the reads and lays both lists out as horizontal rows. A click the adapter
 * flags as already started shows the HUD and delays the open by 1500 ms through openTimer, which
 * onDestroyView cancels. Handlers index the downloadedList and watchedList fields at click time,
 * so each refresh replaces fields and adapters together.
 */
package com.video.status.latest.music.NewVideo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.video.status.latest.music.R;
import com.video.status.latest.music.CommanClass.VideoDatabaseHelper;
import com.video.status.latest.music.NewVideo.activity.VideoDisplay;
import com.video.status.latest.music.NewVideo.adapter.SmallVideoAdapter;
import com.video.status.latest.music.NewVideo.adapter.WatchedVideoAdapter;
import com.video.status.latest.music.NewVideo.model.WatchedVideo;
import com.video.status.latest.music.NewVideo.model.MediaInfo;

import java.util.ArrayList;

public class HistoryFragment extends androidx.fragment.app.Fragment {

  private Context context;
    private SmallVideoAdapter downloadAdapter;
    private LinearLayout adContainer;
    /**
     * Starts empty and is replaced in onCreateView. Download click handlers read this field when
     * they run, not when they are created.
     */
    private ArrayList<MediaInfo> downloadedList = new ArrayList<>();
    /**
     * Created in onCreate, before any view exists, so onCreateView can read both lists at once.
     */
    private VideoDatabaseHelper videoDatabase;
    private RecyclerView downloadRecycler;
    GridLayoutManager layoutManager;


    private RecyclerView watchedRecycler;
    private ArrayList<WatchedVideo> watchedList=new ArrayList<>();
    private WatchedVideoAdapter watchedAdapter;

    private LinearLayout dataLayout;
    private RelativeLayout noDataLayout;
    /**
     * One HUD for this fragment's view. It is shown before a delayed open and dismissed when the
     * timer finishes or the view is destroyed.
     */
    KProgressHUD progressHud;
    /**
     * Holds the pending delayed open so onDestroyView can cancel it.
     */
    CountDownTimer openTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        videoDatabase = new VideoDatabaseHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__history, container, false);

        progressHud = new KProgressHUD(context);
        // The click handlers in this method capture this local name. The handlers built in
        // reloadVideos use the field, which refers to the same object.
        KProgressHUD hud = progressHud;
        hud.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);



        adContainer=(LinearLayout)view.findViewById(R.id.native_ad_container02);
        downloadRecycler = (RecyclerView) view.findViewById(R.id.recyclerview_download_video);
        watchedRecycler=(RecyclerView)view.findViewById(R.id.recyclerview_watched_video);


        noDataLayout = (RelativeLayout) view.findViewById(R.id.rlout_no_data_found);
        dataLayout = (LinearLayout) view.findViewById(R.id.rlout_data);



        // Both recyclers stop sending nested scroll events to a scrolling parent.
        downloadRecycler.setNestedScrollingEnabled(false);
        watchedRecycler.setNestedScrollingEnabled(false);

        // Read once here. For a view that already exists, reloadVideos is the path that reads the
        // lists again.
        downloadedList = videoDatabase.getDownloadedVideos();
        watchedList = videoDatabase.getWatchedVideos();



        // Only when both lists are empty is the no-data panel shown. For example, 0 downloads and
        // 3 watched shows the data layout with an empty download grid.
        if (downloadedList.size() == 0 && watchedList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }


        // Each recycler needs its own manager, because a LayoutManager can be attached to only one
        // RecyclerView at a time. For that reason the field is reassigned with a new grid before
        // the watched recycler uses it.
        layoutManager = new GridLayoutManager(context, 2);
        downloadRecycler.setLayoutManager(layoutManager);



        watchedAdapter = new WatchedVideoAdapter(context, watchedList, new WatchedVideoAdapter.OnWatchedClickListener() {
            @Override
            public void onWatchedClick(final int position, boolean alreadyStarted) {



                // The adapter decides alreadyStarted: true takes the delayed path, and false opens
                // the video at once.
                if (alreadyStarted) {
                    hud.setDetailsLabel("Ads Show").show();
                    // Holds the click for 1500 ms before opening VideoDisplay, and the 1000 ms
                    // ticks do nothing. hud.dismiss() runs only after the intent has been sent.
                    openTimer = new CountDownTimer(1500, 1000) {
                        public void onTick(long millisUntilFinished) {


                        }

                        public void onFinish() {

                        Intent itemIntent = new Intent(context, VideoDisplay.class);
                        // position is final so the timer can read it 1500 ms later. The list field
                        // is indexed at that moment, so a reload in between would be read instead
                        // of the list that was clicked.
                        itemIntent.putExtra("VideoUrl", watchedList.get(position).getVideoUrl());
                        // parseInt turns an id such as "42" into 42; an id such as "4a" throws
                        // NumberFormatException inside onFinish, before startActivity and the
                        // dismiss run.
                        itemIntent.putExtra("VideoID", Integer.parseInt(watchedList.get(position).getVideoId()));
                        itemIntent.putExtra("ImageUrl", watchedList.get(position).getImageUrl());
                        startActivity(itemIntent);
                        hud.dismiss();
                        }
                    }.start();

                } else {

                    Intent itemIntent = new Intent(context, VideoDisplay.class);
                    itemIntent.putExtra("VideoUrl", watchedList.get(position).getVideoUrl());
                    itemIntent.putExtra("VideoID", Integer.parseInt(watchedList.get(position).getVideoId()));
                    itemIntent.putExtra("ImageUrl", watchedList.get(position).getImageUrl());
                    startActivity(itemIntent);
                }

            }
        });


                watchedRecycler.setAdapter(watchedAdapter);




        layoutManager = new GridLayoutManager(context, 2);
        watchedRecycler.setLayoutManager(layoutManager);




        downloadAdapter = new SmallVideoAdapter(context, downloadedList, new SmallVideoAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(final int position, boolean alreadyStarted) {

                if (alreadyStarted) {
                    hud.setDetailsLabel("Ads Show").show();
                    openTimer = new CountDownTimer(1500, 1000) {
                        public void onTick(long millisUntilFinished) {


                        }

                        public void onFinish() {

                    Intent itemIntent = new Intent(context, VideoDisplay.class);
                    // Download intents carry only the URL and id; no ImageUrl extra is added on
                    // this path.
                    itemIntent.putExtra("VideoUrl", downloadedList.get(position).getVideoUrl());
                    itemIntent.putExtra("VideoID", Integer.parseInt(downloadedList.get(position).getVideoId()));
                    startActivity(itemIntent);

                            hud.dismiss();
                        }
                    }.start();





                } else {

                    Intent itemIntent = new Intent(context, VideoDisplay.class);
                    itemIntent.putExtra("VideoUrl", downloadedList.get(position).getVideoUrl());
                    itemIntent.putExtra("VideoID", Integer.parseInt(downloadedList.get(position).getVideoId()));
                    startActivity(itemIntent);

                }

            }
        });

        downloadRecycler.setAdapter(downloadAdapter);


        return view;
    }






    /**
     * Re-reads both lists and replaces both adapters. It also switches both recyclers from the
     * two-column grid to single horizontal rows. The no-data and data layouts are switched as in the
     * view method. Must run after the view method, which finds the recyclers.
     */
    public void reloadVideos() {
        downloadedList = videoDatabase.getDownloadedVideos();
        watchedList = videoDatabase.getWatchedVideos();
        // The no-data panel shows only when both fresh lists are empty, for example 0 and 0. Any
        // other counts show the data layout.
        noDataLayout.setVisibility(downloadedList.size() == 0 && watchedList.size() == 0 ? View.VISIBLE : View.GONE);
        // dataLayout is derived from noDataLayout's new state, so exactly one of the two is
        // visible.
        dataLayout.setVisibility(noDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        // A new horizontal LinearLayoutManager replaces the grid set in the view method. The
        // manager is created here rather than shared, because a manager can belong to only one
        // recycler.
        watchedRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        watchedAdapter = new WatchedVideoAdapter(context, watchedList, new WatchedVideoAdapter.OnWatchedClickListener() {
            @Override
            public void onWatchedClick(final int position, boolean alreadyStarted) {



                if (alreadyStarted) {
                    progressHud.setDetailsLabel("Ads Show").show();
                    // Same 1500 ms delay as in the view method, again stored in openTimer so
                    // onDestroyView can cancel it.
                    openTimer = new CountDownTimer(1500, 1000) {
                        public void onTick(long millisUntilFinished) {


                        }

                        public void onFinish() {

                        Intent itemIntent = new Intent(context, VideoDisplay.class);
                        itemIntent.putExtra("VideoUrl", watchedList.get(position).getVideoUrl());
                        itemIntent.putExtra("VideoID", Integer.parseInt(watchedList.get(position).getVideoId()));
                        itemIntent.putExtra("ImageUrl", watchedList.get(position).getImageUrl());
                        startActivity(itemIntent);
                        progressHud.dismiss();
                        }
                    }.start();

                } else {

                    Intent itemIntent = new Intent(context, VideoDisplay.class);
                    itemIntent.putExtra("VideoUrl", watchedList.get(position).getVideoUrl());
                    itemIntent.putExtra("VideoID", Integer.parseInt(watchedList.get(position).getVideoId()));
                    itemIntent.putExtra("ImageUrl", watchedList.get(position).getImageUrl());
                    startActivity(itemIntent);
                }

            }
        });
        watchedRecycler.setAdapter(watchedAdapter);
        // Like the watched list, the download list becomes one horizontal row with its own new
        // manager.
        downloadRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        downloadAdapter = new SmallVideoAdapter(context, downloadedList, new SmallVideoAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(final int position, boolean alreadyStarted) {

                if (alreadyStarted) {
                    progressHud.setDetailsLabel("Ads Show").show();
                    openTimer = new CountDownTimer(1500, 1000) {
                        public void onTick(long millisUntilFinished) {


                        }

                        public void onFinish() {

                        Intent itemIntent = new Intent(context, VideoDisplay.class);
                        itemIntent.putExtra("VideoUrl", downloadedList.get(position).getVideoUrl());
                        itemIntent.putExtra("VideoID", Integer.parseInt(downloadedList.get(position).getVideoId()));
                        startActivity(itemIntent);
                            progressHud.dismiss();
                        }
                    }.start();

                } else {

                    Intent itemIntent = new Intent(context, VideoDisplay.class);
                    itemIntent.putExtra("VideoUrl", downloadedList.get(position).getVideoUrl());
                    itemIntent.putExtra("VideoID", Integer.parseInt(downloadedList.get(position).getVideoId()));
                    itemIntent.putExtra("ImageUrl", downloadedList.get(position).getVideoUrl());
                    startActivity(itemIntent);
                }

            }
        });
        downloadRecycler.setAdapter(downloadAdapter);



    }

    @Override
    public void onDestroyView() {
        // A pending open would start VideoDisplay from a fragment that is gone.
        if (openTimer != null) {
            openTimer.cancel();
        }
        // The HUD is dismissed here as well, because cancelling the timer above means its
        // onFinish, which would have dismissed it, never runs.
        progressHud.dismiss();
        super.onDestroyView();
    }
}

package com.video.status.latest.music.NewVideo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.video.status.latest.music.R;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.CommanClass.VideoApiService;
import com.video.status.latest.music.NewVideo.activity.VideoDisplay;
import com.video.status.latest.music.NewVideo.adapter.SavedVideoListAdapter;
import com.video.status.latest.music.NewVideo.model.VideoDataResponse;

import e.b_2;
import e.d_2;
import e.l;

/**
 * Fetches trending videos and shows them in a two-column grid.
 */
public class TrendingFragment extends androidx.f.a.c_2 {
    KProgressHUD progressHud;
    private Context context;
    private RecyclerView trendingRecycler;
    private SavedVideoListAdapter trendingAdapter;
    GridLayoutManager layoutManager;
    private ProgressBar progressBar;

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        context = f();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__trending, container, false);
        trendingRecycler = (RecyclerView) view.findViewById(R.id.recylerview_trending_video);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_trending);
        // Lets RecyclerView skip re-measuring itself when adapter contents change. This holds only
        // while the recycler's size does not depend on its items.
        trendingRecycler.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(context, 2);
        trendingRecycler.setLayoutManager(layoutManager);



        progressHud = new KProgressHUD(context);
        KProgressHUD hud = progressHud;
        hud.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).a(false).a(2).a(0.5f);


        VideoApiService api = RetrofitClient.getRetrofit().a(VideoApiService.class);
        // The adapter is attached only inside the callback below, so the recycler stays empty
        // until a response arrives.
        api.getTrendingVideos("abcdef123456", "10").a(new d_2<VideoDataResponse>() {


            @Override
            public void a(b_2<VideoDataResponse> call, final l<VideoDataResponse> response) {

                progressBar.setVisibility(View.GONE);


                // Each click takes the list from response again. Adapter positions index into that
                // same list.
                trendingAdapter = new SavedVideoListAdapter(context, response.b().getVideoList(), new SavedVideoListAdapter.OnItemToggleListener() {
                    @Override
                    public void onToggle(final int position, boolean alreadyStarted) {

                        if (alreadyStarted) {
                            hud.b("Ads Show").a();
                            // Waits 1500 ms before opening VideoDisplay, and the 1000 ms ticks do
                            // nothing.
                            new CountDownTimer(1500, 1000) {
                                public void onTick(long millisUntilFinished) {


                                }

                                public void onFinish() {





                            Intent itemIntent = new Intent(context, VideoDisplay.class);
                            itemIntent.putExtra("VideoUrl", response.b().getVideoList().get(position).getVideoUrl());
                            itemIntent.putExtra("VideoID", response.b().getVideoList().get(position).getVideoId());
                            itemIntent.putExtra("SearchTag", response.b().getVideoList().get(position).getSearchTag());
                            itemIntent.putExtra("ImageUrl", response.b().getVideoList().get(position).getImageUrl());
                            itemIntent.putExtra("VideoTitle", response.b().getVideoList().get(position).getVideoTitle());
                            itemIntent.putExtra("VideoView", response.b().getVideoList().get(position).getVideoView());
                            // The enclosing callback class declares methods named a, so an
                            // unqualified a(itemIntent) would be looked up there and fail to
                            // compile. The qualifier makes the call target the fragment.
                            TrendingFragment.this.a(itemIntent);
                                    hud.c();


                                }
                            }.start();

                        } else {

                            Intent itemIntent = new Intent(context, VideoDisplay.class);
                            itemIntent.putExtra("VideoUrl", response.b().getVideoList().get(position).getVideoUrl());
                            itemIntent.putExtra("VideoID", response.b().getVideoList().get(position).getVideoId());
                            itemIntent.putExtra("SearchTag", response.b().getVideoList().get(position).getSearchTag());
                            itemIntent.putExtra("ImageUrl", response.b().getVideoList().get(position).getImageUrl());
                            itemIntent.putExtra("VideoTitle", response.b().getVideoList().get(position).getVideoTitle());
                            itemIntent.putExtra("VideoView", response.b().getVideoList().get(position).getVideoView());
                            TrendingFragment.this.a(itemIntent);
                        }

                    }
                });

                trendingRecycler.setAdapter(trendingAdapter);



            }

            // This overload has an empty body. If it runs, the progress bar stays visible and no
            // adapter is ever set.
            @Override
            public void a(b_2<VideoDataResponse> call, Throwable t) {

            }


        });
        return view;
    }
}

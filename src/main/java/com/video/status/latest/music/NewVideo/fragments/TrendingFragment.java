/*
 * Fetches trending videos through the Retrofit service once per view creation and shows them in a
 * two-column grid, with a progress bar until the call ends. A successful callback with a body
 * builds the adapter. A response without a body is handed to onFailure, and both paths hide the
 * progress bar. Each item click builds a VideoDisplay intent from the response body, either at
 * once or, when the adapter reports alreadyStarted, after a 1500 ms wait behind the HUD. openTimer
 * holds that wait so onDestroyView can cancel it.
 */
package com.video.status.latest.music.NewVideo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.video.status.latest.music.R;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.CommanClass.VideoApiService;
import com.video.status.latest.music.NewVideo.activity.VideoDisplay;
import com.video.status.latest.music.NewVideo.adapter.TrendingVideoListAdapter;
import com.video.status.latest.music.NewVideo.model.VideoDataResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TrendingFragment extends androidx.fragment.app.Fragment {
    /**
     * Created in onCreateView. The delayed open shows it, and it is dismissed when the timer
     * finishes or the view is destroyed.
     */
    KProgressHUD progressHud;
    private Context context;
    private RecyclerView trendingRecycler;
    private TrendingVideoListAdapter trendingAdapter;
    GridLayoutManager layoutManager;
    private ProgressBar progressBar;
    /**
     * Only the most recently started delayed open is kept here for cancelling.
     */
    CountDownTimer openTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__trending, container, false);
        trendingRecycler = (RecyclerView) view.findViewById(R.id.recylerview_trending_video);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_trending);
        // Tells the recycler that adapter changes do not alter its own size, so it can skip
        // measuring itself again when items change.
        trendingRecycler.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(context, 2);
        trendingRecycler.setLayoutManager(layoutManager);



        progressHud = new KProgressHUD(context);
        KProgressHUD hud = progressHud;
        hud.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);


        VideoApiService api = RetrofitClient.getRetrofit().create(VideoApiService.class);
        // enqueue sends the request off the main thread. On Android, Retrofit delivers the
        // callbacks on the main thread, so they can update the views directly.
        api.getTrendingVideos("abcdef123456", "10").enqueue(new Callback<VideoDataResponse>() {


            @Override
            public void onResponse(Call<VideoDataResponse> call, final Response<VideoDataResponse> response) {

                progressBar.setVisibility(View.GONE);
                // An HTTP error status comes without a body.
                if (response.body() == null) {
                    // Calling onFailure directly with an HttpException that wraps the response
                    // makes an error status end exactly like a network failure.
                    onFailure(call, new HttpException(response));
                    return;
                }


                // The adapter gets the list from the body. Each click reads response.body() again,
                // which returns the same parsed object, so clicked positions match the adapter's
                // list.
                trendingAdapter = new TrendingVideoListAdapter(context, response.body().getVideos(), new TrendingVideoListAdapter.OnItemToggleListener() {
                    @Override
                    public void onToggle(final int position, boolean alreadyStarted) {

                        if (alreadyStarted) {
                            hud.setDetailsLabel("Ads Show").show();
                            openTimer = new CountDownTimer(1500, 1000) {
                                public void onTick(long millisUntilFinished) {


                                }

                                public void onFinish() {





                            Intent itemIntent = new Intent(context, VideoDisplay.class);
                            itemIntent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                            // VideoID is passed exactly as getVideoId returns it, with no integer
                            // parsing as in the other fragments.
                            itemIntent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                            itemIntent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                            itemIntent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                            itemIntent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                            itemIntent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                            // The qualifier makes it plain that the fragment, not the timer or
                            // the callback class around this code, starts the activity.
                            TrendingFragment.this.startActivity(itemIntent);
                                    hud.dismiss();


                                }
                            }.start();

                        } else {

                            // Without the alreadyStarted flag, the same six extras are sent at
                            // once, with no HUD and no timer.
                            Intent itemIntent = new Intent(context, VideoDisplay.class);
                            itemIntent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                            itemIntent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                            itemIntent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                            itemIntent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                            itemIntent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                            itemIntent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                            TrendingFragment.this.startActivity(itemIntent);
                        }

                    }
                });

                trendingRecycler.setAdapter(trendingAdapter);



            }

            // No adapter is set; the progress bar is hidden and the user is told.
            @Override
            public void onFailure(Call<VideoDataResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // This point is also reached from onResponse for a response without a body, so an
                // error status shows this same message.
                Toast.makeText(context, "No Network Present!!", Toast.LENGTH_SHORT).show();
            }


        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // A pending open would start VideoDisplay from a fragment that is gone.
        if (openTimer != null) {
            openTimer.cancel();
        }
        // Dismissing here covers the case where the cancelled timer never reaches its own dismiss.
        progressHud.dismiss();
        super.onDestroyView();
    }
}

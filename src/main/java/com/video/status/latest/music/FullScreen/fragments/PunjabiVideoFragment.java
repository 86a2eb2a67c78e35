package com.video.status.latest.music.FullScreen.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.CommanClass.VideoApiService;
import com.video.status.latest.music.FullScreen.adapter.NavaratriVideoAdapter;
import com.video.status.latest.music.FullScreen.data.StatusVideoItem;
import com.video.status.latest.music.FullScreen.data.StatusVideoResponse;
import com.video.status.latest.music.FullScreen.data.NetworkChecker;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

import e.l;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows Punjabi full-screen status videos in a two-column grid. The list is fetched once, when the
 * view is built. The swipe callback below only reorders or empties the list it already holds.
 */
public class PunjabiVideoFragment extends androidx.f.a.c_2 implements SwipeRefreshLayout.b_2 {

    SwipeRefreshLayout swipeRefresh;
    NavaratriVideoAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<StatusVideoItem> items = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_punjabi_video, container, false);
        // Shown before anything else. It is dismissed only in the success branch of the response
        // below, and touching outside it does not close it.
        progressDialog = new ProgressDialog(f());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();

        LinearLayout adContainer = view.findViewById(R.id.ad_view);
        // The ad manager is a static field shared with other screens. If this fragment is the
        // first to need it, it creates the manager and also starts an interstitial load, which the
        // other branch does not do.
        if (FirstActivity.adManager != null){
            FirstActivity.adManager.loadNativeBannerAd(f(), adContainer);
        } else {
            FirstActivity.adManager = new AdManager(f());
            FirstActivity.adManager.loadInterstitialAd();
            FirstActivity.adManager.loadNativeBannerAd(f(), adContainer);
        }

        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        // Posted so that it runs after the view is attached, leaving the indicator off at first
        // display.
        swipeRefresh.post(new StopRefreshTask());
        recyclerView = view.findViewById(R.id.navaratriR);
        recyclerView.setLayoutManager(new GridLayoutManager(d(), 2));
        NetworkChecker networkChecker = new NetworkChecker(f());
        // With no network no request is made, and the grid stays empty with no adapter set.
        if (networkChecker.isNetworkAvailable()){
            VideoApiService service = RetrofitClient.buildStatusRetrofit().a(VideoApiService.class);
            e.b_2<StatusVideoResponse> videoResponseCall = service.getPunjabiFullScreenVideos();
            videoResponseCall.a(new e.d_2<StatusVideoResponse>() {
                @Override
                public void a(e.b_2<StatusVideoResponse> call, l<StatusVideoResponse> response) {
                    if (response.a()){
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Appends to the held list. A new adapter is then built over that same
                        // list, so the shuffle and clear in the swipe callback act on what the
                        // grid shows.
                        items.addAll(response.b().getItems());
                        adapter = new NavaratriVideoAdapter(items, f());
                        recyclerView.setAdapter(adapter);
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void a(e.b_2<StatusVideoResponse> call, Throwable t) {
                }
            });
        }
        return view;
    }

    @Override
    public void j_() {
        // With a network the held items are only reshuffled, not fetched again. Without one the
        // list is emptied, and the grid stays blank until the view is built anew.
        if (isNetworkAvailable()) {
            Collections.shuffle(items);
            if (adapter != null)
                adapter.d();
            swipeRefresh.setRefreshing(true);
        } else {
            items.clear();
            if (adapter != null)
                adapter.d();
            swipeRefresh.setRefreshing(false);
            Toast.makeText(f(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }

        // Runs after both branches, so the indicator is always off when this returns.
        swipeRefresh.setRefreshing(false);
    }

    class StopRefreshTask implements Runnable {

        @Override
        public void run() {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Any active network counts as available, whether or not it is connected yet.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) f().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null);
    }

}

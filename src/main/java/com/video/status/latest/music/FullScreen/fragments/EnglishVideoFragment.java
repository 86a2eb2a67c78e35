/*
 * Shows a two-column grid of English videos fetched once from a remote endpoint, plus a native
 * banner ad in the ad_view container and a swipe gesture that only reorders or clears what is
 * already loaded. onCreateView inflates the layout, shows a blocking progress dialog, loads ads
 * through the static FirstActivity.adManager, wires the refresh layout and grid, and then calls
 * loadVideos. loadVideos checks connectivity through NetworkChecker and sends an asynchronous
 * Retrofit request. Its callbacks fill videoList, install a new adapter and dismiss the dialog.
 * onRefresh uses a separate test, isNetworkConnected, and never sends a new request.
 */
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.CommanClass.VideoApiService;
import com.video.status.latest.music.FullScreen.adapter.EnglishVideoAdapter;
import com.video.status.latest.music.FullScreen.model.EnglishVideoItem;
import com.video.status.latest.music.FullScreen.model.EnglishVideoResponse;
import com.video.status.latest.music.FullScreen.model.NetworkChecker;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;

public class EnglishVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept as a field, so it outlives each view; onRefresh shuffles it or clears it, and every new
     * adapter is built from it.
     */
    private ArrayList<EnglishVideoItem> videoList = new ArrayList<>();

    RecyclerView recyclerView;
    /**
     * Stays null until the first successful response, which is why onRefresh checks it before
     * notifying.
     */
    EnglishVideoAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english_video, container, false);

        // The dialog is dismissed once the request ends, or at once when no request is sent.
        progressDialog = new ProgressDialog(getActivity());
        // A tap outside the dialog does not close it, so the grid stays covered until loadVideos
        // reaches one of its outcomes.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();
        LinearLayout adlayout = view.findViewById(R.id.ad_view);
        // adManager is a static field on FirstActivity, so every screen that reads it sees the
        // same instance; when it is still null, this fragment creates it and also starts an
        // interstitial load, otherwise only the native banner is requested into ad_view.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.loadNativeBannerAd(getActivity(), adlayout);
        } else {
            FirstActivity.adManager = new AdManager(getActivity());
            FirstActivity.adManager.loadInterstitialAd();
            FirstActivity.adManager.loadNativeBannerAd(getActivity(), adlayout);
        }

        swipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The Runnable is queued on the layout's message queue, so it runs after onCreateView
        // returns and leaves the spinner off.
        swipeRefreshLayout.post(new RefreshStopper());

        recyclerView = view.findViewById(R.id.sadR);
        // Two columns per row: for example, 5 videos fill three rows, and the last row has a
        // single cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Must run after recyclerView is assigned, because both callbacks use it for setAdapter or
        // for the toast's context.
        loadVideos();
        return view;
    }

    private void loadVideos() {

        // Loading json data from server
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isNetworkAvailable()) {
            // This requires a WiFi or mobile network that is both connected and available, which
            // is a stricter test than isNetworkConnected in onRefresh.
            VideoApiService apiService = RetrofitClient.buildStatusRetrofit().create(VideoApiService.class);
            Call<EnglishVideoResponse> call = apiService.getEnglishFullScreenVideos();
            // enqueue returns at once, so the dialog stays up until onResponse or onFailure runs.
            call.enqueue(new Callback<EnglishVideoResponse>() {
                // Called for any HTTP reply; only a status from 200 to 299 counts as success, and
                // any other status leaves the list and adapter as they were and shows a toast.
                @Override
                public void onResponse(Call<EnglishVideoResponse> call, Response<EnglishVideoResponse> response) {
                    // Each successful response refills videoList with its items and builds a new
                    // adapter over it.
                    if (response.isSuccessful()) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Clearing first keeps the list equal to the latest response rather than
                        // appending to items from an earlier view of this fragment.
                        videoList.clear();
                        videoList.addAll(response.body().getItems());
                        // setAdapter replaces whatever adapter the grid had before.
                        adapter = new EnglishVideoAdapter(videoList, getActivity());
                        recyclerView.setAdapter(adapter);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(recyclerView.getContext(), "Failed to load videos", Toast.LENGTH_SHORT).show();
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(Call<EnglishVideoResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(recyclerView.getContext(), "Failed to load videos", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No request is sent here, so the dialog closes at once and, on a first load, the grid
            // stays empty.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs on a swipe gesture and never fetches: online, it reorders the loaded items, so A, B, C
     * might become C, A, B; offline, it empties them.
     */
    @Override
    public void onRefresh() {
        if (isNetworkConnected()) {
            Collections.shuffle(videoList);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            swipeRefreshLayout.setRefreshing(true);
        } else {
            // An offline refresh empties the list. adapter.notifyDataSetChanged() follows every change to videoList.
            videoList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        // This runs after either branch, so the setRefreshing(true) above is always followed by
        // this call and the spinner ends up off.
        swipeRefreshLayout.setRefreshing(false);
    }

    class RefreshStopper implements Runnable {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns false only when the system reports no active network; it does not check isConnected,
     * so an active network that is still connecting counts as connected. getActivity() must be
     * non-null, which means the fragment must be attached.
     */
    public boolean isNetworkConnected() {
        boolean isNetworkConnected = true;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni == null) {
            // There are no active networks.
            isNetworkConnected = false;
        }
        return isNetworkConnected;
    }
}

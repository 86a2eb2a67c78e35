/*
 * Fetches the Punjabi full-screen video list once, when the fragment's view is built, and shows it
 * in a two-column grid. onCreateView shows a blocking dialog, loads a native banner through the
 * static FirstActivity.adManager and checks the network. It then enqueues one Retrofit call, and
 * that call's callback fills the held items list and sets a new PunjabiVideoAdapter over it.
 * onRefresh never fetches again: it shuffles or empties that same list and asks the adapter, if
 * one exists yet, to redraw.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.CommanClass.VideoApiService;
import com.video.status.latest.music.FullScreen.adapter.PunjabiVideoAdapter;
import com.video.status.latest.music.FullScreen.model.PunjabiVideoItem;
import com.video.status.latest.music.FullScreen.model.PunjabiVideoResponse;
import com.video.status.latest.music.FullScreen.model.NetworkChecker;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;

public class PunjabiVideoFragment extends androidx.fragment.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefresh;
    /**
     * Null until the first successful response arrives, which is why the swipe callback checks it
     * before notifying.
     */
    PunjabiVideoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The only list the grid ever shows. It is created with the fragment and afterwards only
     * cleared, refilled or reordered, never replaced, so the adapter always sees the current
     * contents.
     */
    private ArrayList<PunjabiVideoItem> items = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_punjabi_video, container, false);
        // Shown before anything else. It is dismissed once the request below ends, or at once
        // without a network, and touching outside it does not close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();

        LinearLayout adContainer = view.findViewById(R.id.ad_view);
        // The ad manager is a static field on FirstActivity, shared across screens. If none exists
        // yet, this fragment creates and stores one, and only in that case does it also start
        // loading an interstitial before the banner.
        if (FirstActivity.adManager != null){
            FirstActivity.adManager.loadNativeBannerAd(getActivity(), adContainer);
        } else {
            FirstActivity.adManager = new AdManager(getActivity());
            FirstActivity.adManager.loadInterstitialAd();
            FirstActivity.adManager.loadNativeBannerAd(getActivity(), adContainer);
        }

        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        // Posting queues this on the view's message queue, so it runs after this method returns
        // and leaves the refresh indicator off when the screen first appears.
        swipeRefresh.post(new StopRefreshTask());
        recyclerView = view.findViewById(R.id.navaratriR);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        // This check decides whether a request is made at all. Without a network, no call is sent
        // and the grid stays empty.
        if (networkChecker.isNetworkAvailable()){
            VideoApiService service = RetrofitClient.buildStatusRetrofit().create(VideoApiService.class);
            retrofit2.Call<PunjabiVideoResponse> videoResponseCall = service.getPunjabiFullScreenVideos();
            // enqueue returns at once. Retrofit on Android delivers onResponse and onFailure on
            // the main thread, so the views can be touched inside them.
            videoResponseCall.enqueue(new retrofit2.Callback<PunjabiVideoResponse>() {
                @Override
                public void onResponse(retrofit2.Call<PunjabiVideoResponse> call, Response<PunjabiVideoResponse> response) {
                    // isSuccessful holds only for 2xx status codes. Any other status takes the
                    // same path as a transport failure: the dialog closes and a toast appears.
                    if (response.isSuccessful()){
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Refills the held list. A new adapter is then built over that same
                        // list, so the shuffle and clear in the swipe callback act on what the
                        // grid shows.
                        items.clear();
                        items.addAll(response.body().getItems());
                        adapter = new PunjabiVideoAdapter(items, getActivity());
                        recyclerView.setAdapter(adapter);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(recyclerView.getContext(), "Failed to load videos", Toast.LENGTH_SHORT).show();
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(retrofit2.Call<PunjabiVideoResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(recyclerView.getContext(), "Failed to load videos", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // This uses the class's own connectivity check rather than NetworkChecker. With a network,
        // the items are only shuffled in place: ten loaded videos stay the same ten, in a new
        // order.
        if (isNetworkAvailable()) {
            Collections.shuffle(items);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(true);
        } else {
            // Without a network, the grid is emptied rather than kept. Only a new build of the
            // view fetches the list again.
            items.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }

        // This runs after either branch, so the indicator switched on in the first branch is off
        // again before the method returns.
        swipeRefresh.setRefreshing(false);
    }

    class StopRefreshTask implements Runnable {

        @Override
        public void run() {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Counts any active network as available, without asking whether it is actually connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null);
    }

}

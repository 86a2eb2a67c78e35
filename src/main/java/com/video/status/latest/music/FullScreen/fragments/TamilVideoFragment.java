/*
 * Builds the Tamil full-screen screen in onCreateView in a fixed order. A blocking "LOADING"
 * dialog comes first, then a native banner through the static FirstActivity.adManager, then a
 * NetworkChecker test that decides whether a Retrofit request goes out. The dialog and short
 * toasts report three outcomes: a successful response, an HTTP error status or transport failure,
 * and no network. The adapter exists only after a successful response, so onRefresh guards each
 * notify with a null check.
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
import com.video.status.latest.music.FullScreen.adapter.TamilVideoAdapter;
import com.video.status.latest.music.FullScreen.model.NetworkChecker;
import com.video.status.latest.music.FullScreen.model.TamilVideoItem;
import com.video.status.latest.music.FullScreen.model.TamilVideoResponse;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows Tamil full-screen videos as TamilVideoItem entries in a two-column grid. They are fetched
 * once, when the view is built, and the swipe callback only reorders or empties the list already
 * held.
 */
public class TamilVideoFragment extends androidx.fragment.app.Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Stays null until the first successful response. Both branches of onRefresh test it before
     * calling notifyDataSetChanged.
     */
    com.video.status.latest.music.FullScreen.adapter.TamilVideoAdapter adapter;
    /**
     * Assigned only at declaration. The callback and onRefresh mutate this same instance, so the
     * adapter keeps seeing its current contents.
     */
    private ArrayList<TamilVideoItem> items = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tamil_video, container, false);
        // Shown first and dismissed once the request below ends, or at once without a network. A
        // touch outside the dialog does not close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();

        LinearLayout adContainer = view.findViewById(R.id.ad_view);
        // The ad manager is shared through a static field. When it is missing, this fragment
        // creates and stores one, and only then does it also begin loading an interstitial ahead
        // of the banner.
        if (FirstActivity.adManager != null){
            FirstActivity.adManager.loadNativeBannerAd(getActivity(), adContainer);
        } else {
            FirstActivity.adManager = new AdManager(getActivity());
            FirstActivity.adManager.loadInterstitialAd();
            FirstActivity.adManager.loadNativeBannerAd(getActivity(), adContainer);
        }

        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        // The runnable is posted to the view's queue, so it runs after onCreateView returns and
        // makes sure the swipe indicator starts switched off.
        swipeRefresh.post(new StopRefreshTask());
        recyclerView = view.findViewById(R.id.TamilR);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        // When NetworkChecker reports no network, nothing is requested and the grid stays empty
        // until the view is built again.
        if (networkChecker.isNetworkAvailable()){
            VideoApiService service = RetrofitClient.buildStatusRetrofit().create(VideoApiService.class);
            retrofit2.Call<TamilVideoResponse> videoResponseCall = service.getTamilFullScreenVideos();
            // The call runs in the background. Retrofit's Android callbacks arrive on the main
            // thread, which allows the dialog, list and RecyclerView to be touched here.
            videoResponseCall.enqueue(new retrofit2.Callback<TamilVideoResponse>() {
                @Override
                public void onResponse(retrofit2.Call<TamilVideoResponse> call, retrofit2.Response<TamilVideoResponse> response) {
                    // Only 2xx statuses count as success. Any other status dismisses the dialog
                    // and shows the same toast as a transport failure.
                    if (response.isSuccessful()){
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Items refill the held list, and a fresh adapter wraps that same
                        // list. Later shuffles and clears therefore show up in the grid.
                        items.clear();
                        items.addAll(response.body().getItems());
                        adapter = new TamilVideoAdapter(items, getActivity());
                        recyclerView.setAdapter(adapter);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(recyclerView.getContext(), "Failed to load videos", Toast.LENGTH_SHORT).show();
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(retrofit2.Call<TamilVideoResponse> call, Throwable t) {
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
        // A swipe with a network does not contact the server. It shuffles the loaded items in
        // place, so twelve videos remain twelve, only in a new order.
        if (isNetworkAvailable()) {
            Collections.shuffle(items);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(true);
        } else {
            // Without a network, the grid is emptied instead, and stays empty until the view is
            // rebuilt and fetches again.
            items.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }

        // Executed after both branches, so the indicator turned on above ends up switched off.
        swipeRefresh.setRefreshing(false);
    }

    class StopRefreshTask implements Runnable {

        @Override
        public void run() {
            swipeRefresh.setRefreshing(false);
        }
    }
    
    /**
     * Treats any active network as available, without checking whether it is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null);
    }

}

/*
 * Loads the "Full_Screen_Video_Status" category and shows it as a two-column grid through
 * VideoAdapter. onCreateView sets up the views and calls fetchVideos once. The Volley reply's
 * "Full_Screen" array is parsed, shuffled and appended to videoList. Any failure hides the grid
 * and shows the offline layout and its image, which retries the fetch on tap. Pull-to-refresh
 * empties videoList before fetching, and each request for more rows reuses and doubles the items
 * already held.
 */
package com.video.status.latest.music.Latest.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.video.status.latest.music.R;
import com.video.status.latest.music.CommanClass.AppSettings;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.Latest.DownloadStore;
import com.video.status.latest.music.Latest.VideoModel;
import com.video.status.latest.music.Latest.adapter.EndlessScrollListener;
import com.video.status.latest.music.Latest.adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenFragment extends androidx.fragment.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {

    DownloadStore videoManager;
    public AppSettings prefManager;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private KProgressHUD progressHud;
    private VideoAdapter adapter;
    private ImageView noInternetImage;
    private LinearLayout noInternetLayout;
    GridLayoutManager layoutManager;
    int fixedValue = 34242435;
    /**
     * List shown by the adapter; every change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<VideoModel> videoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fra_homevideo, container, false);

        setHasOptionsMenu(true);

        prefManager = new AppSettings(getActivity());
        videoManager = new DownloadStore(getActivity());

        fab = (FloatingActionButton) v.findViewById(R.id.mFloatingActionButton);
        // Hidden from the start, and hidden again whenever a scroll back to the top runs.
        fab.setVisibility(View.GONE);

        noInternetImage = (ImageView) v.findViewById(R.id.imgInternetNetwork);
        noInternetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the offline image retries the fetch; videoList is not cleared first, so
                // a successful retry appends to whatever is already held.
                fetchVideos();
            }
        });

        noInternetLayout = (LinearLayout) v.findViewById(R.id.llInternetNetwork);

        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        // Runs once the view is laid out and clears the swipe spinner, so only the HUD shows
        // during the first load.
        swipeRefresh.post(new FullScreenRefresher());

        recyclerView = (RecyclerView) v.findViewById(R.id.mRecyclerView);
        adapter = new VideoAdapter(getActivity(), videoList);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 2 puts two videos in each row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // No new page is requested: the list is reshuffled and appended to itself, so 30
                // items become 60, and then 120 on the next call.
                Collections.shuffle(videoList, new Random(System.nanoTime()));
                videoList.addAll(videoList);
                adapter.notifyDataSetChanged();
            }
        });

        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                // Called during the scroll back to the top, so the button is hidden while it runs.
                fab.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target 0 with SNAP_TO_START lines the first row up with the top of the list.
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });

        recyclerView.setAdapter(adapter);

        fetchVideos();

        return v;

    }

    /**
     * Sends the POST and returns at once; the listener or error listener later updates the views
     * on the main thread.
     */
    public void fetchVideos() {

        // Each call builds and shows a new cancellable HUD held in progressHud, which the
        // callbacks dismiss.
        progressHud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        progressHud.setCancellable(true);
        progressHud.show();

        com.android.volley.Request<String> stringRequest = new StringRequest(com.android.volley.Request.Method.POST, AppUtils.serverUrl("http://videostatus-api.example/service/Webservice/generalize_data.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject object = new JSONObject(response);
                    // Only a success value of "1" fills the list. Any other response, or one that
                    // cannot be read, shows the offline views below, as a failed request does.
                    if (object.optString("success").equals("1")) {
                        // The reply holds at least its "success" key here, so next() has an
                        // element; that first key is only logged.
                        Log.v("list key", object.keys().next());
                        JSONArray tempArray = new JSONArray();
                        // A missing or non-array "Full_Screen" entry throws JSONException and
                        // falls through to the offline views.
                        ArrayList<VideoModel> temp = AppUtils.parseVideos(object.getJSONArray("Full_Screen"));
                        Collections.shuffle(temp, new Random(System.nanoTime()));
                        // New items are added after existing ones, which is why onRefresh clears
                        // videoList before calling this method.
                        videoList.addAll(temp);
                        adapter.notifyDataSetChanged();

                        // Shows the grid again if an earlier failure hid it.
                        recyclerView.setVisibility(View.VISIBLE);
                        noInternetLayout.setVisibility(View.GONE);
                        progressHud.dismiss();
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressHud.dismiss();
                noInternetLayout.setVisibility(View.VISIBLE);
                // Hides the grid so the offline layout and its image take its place, where a tap
                // can retry.
                recyclerView.setVisibility(View.GONE);
                noInternetImage.setVisibility(View.VISIBLE);
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHud.dismiss();
                noInternetLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noInternetImage.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // category_name selects which list the service returns; the reply array is read
                // from the "Full_Screen" key.
                params.put("category_name", "Full_Screen_Video_Status");
                params.put("string", "string");

                return params;
            }
        };


        // Sets a 60-second timeout with one retry; with a multiplier of 1.0 the retry's timeout
        // doubles to 120 seconds.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 1, 1.0f));

        // Builds a new request queue on every fetch and queues the request on it.
        com.android.volley.toolbox.Volley.newRequestQueue(getContext()).add(stringRequest);
    }

    /**
     * Stores the page index under "pos" in the arguments so it is kept when the fragment is
     * re-created.
     */
    public static FullScreenFragment newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt("pos", page);

        FullScreenFragment videoFragment = new FullScreenFragment();
        videoFragment.setArguments(args);

        return videoFragment;
    }

    /**
     * Online, it empties the list and fetches a fresh batch. Offline, it empties the list, shows
     * the offline layout and image, and shows a toast. Either way the final line turns the swipe
     * spinner off, because the HUD tracks loading.
     */
    @Override
    public void onRefresh() {
        if (isNetworkAvailable()){
            videoList.clear();
            adapter.notifyDataSetChanged();
            fetchVideos();
            swipeRefresh.setRefreshing(true);
        }else {
            videoList.clear();
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            noInternetLayout.setVisibility(View.VISIBLE);
            noInternetImage.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Counts any reported active network as available, whether or not it is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Posted from onCreateView to switch the swipe spinner off once the view is ready.
     */
    class FullScreenRefresher implements Runnable {
        @Override
        public void run() {
            swipeRefresh.setRefreshing(false);
        }
    }
}

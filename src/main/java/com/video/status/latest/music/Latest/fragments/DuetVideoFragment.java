/*
 * Loads the "Duet_Video" category from the web service and shows it as a one-column scrolling
 * list. onCreateView wires the views and makes the first fetchVideos call. The Volley reply's
 * "duet_videos" array is parsed, shuffled and appended to videoList, the list handed to
 * DuetVideoAdapter. Pull-to-refresh clears videoList and fetches again, while a tap on the
 * no-internet image fetches without clearing. When the endless scroll listener asks for more, the
 * items already held are reshuffled and doubled instead of requesting a new page, and each fetch
 * shows a progress HUD that every outcome dismisses.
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
import com.video.status.latest.music.Latest.adapter.DuetVideoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the "Duet_Video" list from the service in a single column using DuetVideoAdapter.
 * Pull-to-refresh reloads it, and tapping the no-internet image retries.
 */
public class DuetVideoFragment extends androidx.fragment.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public DownloadStore videoManager;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private KProgressHUD progressHud;
    private AppSettings prefManager;
    GridLayoutManager layoutManager;
    private DuetVideoAdapter adapter;
    int fixedValue = 34242425;
    /**
     * Backing list for the adapter; each change made to it here is followed by
     * notifyDataSetChanged so the rows match its contents.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();
    private ImageView noInternetImage;
    private LinearLayout noInternetLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.popular_video, container, false);

        setHasOptionsMenu(true);

        prefManager = new AppSettings(getActivity());
        videoManager = new DownloadStore(getActivity());

        fab = (FloatingActionButton) v.findViewById(R.id.mFloatingActionButton);

        fab = (FloatingActionButton) v.findViewById(R.id.mFloatingActionButton);

        noInternetImage = (ImageView) v.findViewById(R.id.imgInternetNetwork);
        noInternetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the load without clearing videoList, so any items already held stay and
                // the new batch is appended after them.
                fetchVideos();
            }
        });

        noInternetLayout = (LinearLayout) v.findViewById(R.id.llInternetNetwork);
        fab.setVisibility(View.GONE);

        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        // Posted so it runs once the view is attached and clears any swipe spinner; the progress
        // HUD, not the swipe indicator, signals the first load.
        swipeRefresh.post(new DuetRefresher());

        recyclerView = (RecyclerView) v.findViewById(R.id.mRecyclerView);
        adapter = new DuetVideoAdapter(getActivity(), videoList);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {

                // No network call is made here: the whole list is reshuffled and then appended to
                // itself, so 25 items become 50, then 100 on the next call.
                Collections.shuffle(videoList, new Random(System.nanoTime()));
                videoList.addAll(videoList);
                adapter.notifyDataSetChanged();

            }
        });

        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                // The snap preference is read while the scroll back to the top runs, so the button
                // is hidden at that point.
                fab.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 with SNAP_TO_START brings the first row flush with the top edge.
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });

        recyclerView.setAdapter(adapter);

        fetchVideos();

        return v;
    }

    /**
     * Posts the category request and returns at once; the listener or error listener later updates
     * the views on the main thread.
     */
    private void fetchVideos() {

        // A fresh HUD is built on each call and stored in the field that the callbacks dismiss;
        // setCancellable lets the user close it before a reply arrives.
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
                    // cannot be read, shows the no-internet layout below, as a failed request does.
                    if (object.optString("success").equals("1")) {
                        Iterator<String> keys = object.keys();
                        VideoModel tempVideo;
                        String key;
                        // Once success is "1" the object holds at least that key, so this block
                        // runs; only the first key is read, and only to log it.
                        if (keys.hasNext()) {
                            tempVideo = new VideoModel();
                            key = keys.next();
                            Log.v("list key", key);
                            JSONArray tempArray = new JSONArray();
                            // getJSONArray throws JSONException if "duet_videos" is absent or not
                            // an array, which lands in the catch and shows the no-internet layout.
                            ArrayList<VideoModel> temp = AppUtils.parseVideos(object.getJSONArray("duet_videos"));
                            // Seeded from nanoTime, so each load shows the batch in a different
                            // order.
                            Collections.shuffle(temp, new Random(System.nanoTime()));
                            // Appended rather than replacing, so a caller that wants a fresh list,
                            // such as onRefresh, must clear videoList first.
                            videoList.addAll(temp);
                            adapter.notifyDataSetChanged();

                            recyclerView.setVisibility(View.VISIBLE);
                            noInternetLayout.setVisibility(View.GONE);
                            progressHud.dismiss();
                            // Returns early so the failure steps after the try block are skipped.
                            return;
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressHud.dismiss();
                noInternetLayout.setVisibility(View.VISIBLE);
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHud.dismiss();
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Form fields sent in the POST body; category_name selects which list the service
                // returns.
                params.put("category_name", "Duet_Video");
                params.put("string", "string");

                return params;
            }
        };


        // Sets a 60-second timeout with one retry; a backoff multiplier of 1.0 grows the timeout
        // by its own size, so the retry waits up to 120 seconds.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 1, 1.0f));

        // A new request queue is created for every fetch and the request is queued on it.
        com.android.volley.toolbox.Volley.newRequestQueue(getContext()).add(stringRequest);
    }

    /**
     * Builds the fragment with the page index stored under "pos" in its arguments, which are kept
     * when the fragment manager re-creates it.
     */
    public static DuetVideoFragment newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt("pos", page);

        DuetVideoFragment videoFragment = new DuetVideoFragment();
        videoFragment.setArguments(args);

        return videoFragment;
    }

    /**
     * Online, it clears the list before fetching so the new batch replaces the old one. Offline,
     * it also clears the list, shows the no-internet layout and a toast. The last line turns the
     * swipe spinner off in both cases, which leaves the HUD as the loading indicator.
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
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Returns true whenever the system reports an active network, without checking that it is
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Runnable posted from onCreateView to stop the swipe refresh indicator once the view is
     * ready.
     */
    class DuetRefresher implements Runnable {
        @Override
        public void run() {
            swipeRefresh.setRefreshing(false);
        }
    }
}

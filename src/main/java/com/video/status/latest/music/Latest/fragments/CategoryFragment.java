/*
 * Fetches video categories from a web service with one Volley POST and shows them in a
 * single-column grid through CategoryVideoAdapter. Each category in the JSON reply becomes a
 * VideoModel whose image fields come from that category's first five entries. onCreateView wires
 * the views and starts the first load; a tap on the offline image and a swipe-to-refresh both call
 * loadVideos again. Each response clears and refills the static videoList, which all instances
 * share, then shows either the list or the offline views. A KProgressHUD spins while a request is
 * open, and each callback path dismisses it.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.video.status.latest.music.CommanClass.AppSettings;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.video.status.latest.music.Latest.DownloadStore;
import com.video.status.latest.music.Latest.VideoModel;
import com.video.status.latest.music.Latest.adapter.CategoryVideoAdapter;

public class CategoryFragment extends androidx.fragment.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> subtitles = new ArrayList<>();
    ArrayList<String> thumbs = new ArrayList<>();
    ArrayList<String> links = new ArrayList<>();
    /**
     * Being static, this list outlives the fragment and is shared by every instance. The adapter
     * holds this same object, which is why the code clears and refills it rather than assigning a
     * new list.
     */
    public static ArrayList<VideoModel> videoList = new ArrayList<>();
    private CategoryVideoAdapter adapter;
    private RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    private AppSettings settings;
    private SwipeRefreshLayout refreshLayout;
    private DownloadStore videoStore;
    private FloatingActionButton fab;
    private ImageView networkImage;
    private LinearLayout networkLayout;
    private KProgressHUD progressHud;

    public CategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_video, container, false);
        setHasOptionsMenu(true);
        settings = new AppSettings(getActivity());
        videoStore = new DownloadStore(getActivity());

        fab = (FloatingActionButton) view.findViewById(R.id.mFloatingActionButton);
        fab.setVisibility(View.GONE);

        networkImage = (ImageView) view.findViewById(R.id.imgInternetNetwork);
        // Tapping the offline image retries the load directly, without the network check that
        // onRefresh makes.
        networkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos();

            }
        });
        networkLayout = (LinearLayout) view.findViewById(R.id.llInternetNetwork);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);


        refreshLayout.setOnRefreshListener(this);
        // This runs after the view is laid out and turns the swipe spinner off. The first load
        // shows its progress through the HUD from loadVideos instead.
        refreshLayout.post(new RefreshRunnable());
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        adapter = new CategoryVideoAdapter(getActivity(), videoList, titles, thumbs, links);
        // A span count of 1 makes the grid lay out as a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadVideos();

        return view;
    }

    public void loadVideos() {


        // Each call creates a new HUD and stores it in the field, and the listeners below dismiss
        // whatever the field holds when they run. Making it cancellable lets the user close the
        // HUD while the request carries on.
        progressHud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        progressHud.setCancellable(true);
        progressHud.show();


        // This is a POST whose form body comes from getParams. Volley delivers the reply on the
        // main thread as one string.
        com.android.volley.Request<String> request = new StringRequest(com.android.volley.Request.Method.POST, AppUtils.serverUrl("http://status-videos.example/service/Webservice/generalize_data.php"),
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The list is cleared before parsing, so a failed parse leaves an empty list
                // rather than categories from an earlier response.
                videoList.clear();
                adapter.notifyDataSetChanged();

                try {
                    JSONObject mainObject = new JSONObject(response);
                    String mainSuccess = mainObject.optString("success");

                    // optString gives "" for a missing key, so this check cannot throw. Any value
                    // other than "1" leaves the list empty and shows the offline views.
                    if (mainSuccess.equals("1")) {

                        try {
                            // Every top-level key other than success and message is treated as a
                            // category name whose value is a JSON array of entries.
                            Iterator<String> iterator = mainObject.keys();
                            while (iterator.hasNext()) {
                                String data = iterator.next();
                                Log.e(VolleyLog.TAG, "onResponse: " + data);

                                if (!data.equals("success") && !data.equals("message")) {
                                    Log.e(VolleyLog.TAG, "onResponse: success " );

                                    JSONArray youT = new JSONArray();
                                    // has is always true here because the key came from keys().
                                    // getJSONArray still throws if the value isn't an array, which
                                    // ends the whole loop in the catch below.
                                    if (mainObject.has(data)) {
                                        youT = mainObject.getJSONArray(data);
                                    }
                                    // There is one VideoModel per category. The key serves as its
                                    // id, title, category, URL, name and path, and size is set to
                                    // 0.
                                    VideoModel v = new VideoModel();
                                    v.setId(data);
                                    v.setTitle(data);
                                    v.setCategory(data);
                                    // Each category needs at least five entries, each with
                                    // "images". Fewer entries throw JSONException, and the catch
                                    // below shows the offline views.
                                    v.setFirstImage(youT.getJSONObject(0).getString("images"));
                                    v.setSecondImage(youT.getJSONObject(1).getString("images"));
                                    v.setThirdImage(youT.getJSONObject(2).getString("images"));
                                    v.setFourthImage(youT.getJSONObject(3).getString("images"));
                                    v.setFifthImage(youT.getJSONObject(4).getString("images"));
                                    // Preview reuses entry 2, cover reuses entry 0 and banner
                                    // reuses entry 4, so no sixth entry is read.
                                    v.setPreviewImage(youT.getJSONObject(2).getString("images"));
                                    v.setCoverImage(youT.getJSONObject(0).getString("images"));
                                    v.setBannerImage(youT.getJSONObject(4).getString("images"));
                                    v.setVideoUrl(data);
                                    v.setVideoName(data);
                                    v.setVideoPath(data);
                                    v.setSize(0);
                                    videoList.add(v);
                                }

                            }

                            // This is reached only when every category parsed. If one category
                            // fails, the offline views appear even though the categories parsed
                            // before it stay in videoList.
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            networkLayout.setVisibility(View.GONE);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.GONE);
                            networkImage.setVisibility(View.VISIBLE);
                            networkLayout.setVisibility(View.VISIBLE);
                        }

                        // The success path and the JSONException path of the inner block both end
                        // here.
                        progressHud.dismiss();


                    } else {
                        // The reply parsed but success was not "1".
                        progressHud.dismiss();
                        recyclerView.setVisibility(View.GONE);
                        networkImage.setVisibility(View.VISIBLE);
                        networkLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // This catches a reply that isn't a JSON object, plus any other exception
                    // raised in the block.
                    progressHud.dismiss();
                    recyclerView.setVisibility(View.GONE);
                    networkImage.setVisibility(View.VISIBLE);
                    networkLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This runs once Volley gives up after its retry. videoList is not cleared on this
                // path, only hidden.
                progressHud.dismiss();
                networkLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                networkImage.setVisibility(View.VISIBLE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> paramV = new HashMap<>();
                // These fixed form fields are sent with every load.
                paramV.put("category_name", "Full_Screen_Video_Status");
                paramV.put("string", "string");
                return paramV;
            }
        };
        // The first attempt waits up to 60 000 ms. The one retry waits 60 000 + 60 000 × 1.0 = 120
        // 000 ms, so the error listener can fire about three minutes after the call.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 1, 1.0f));
        // Each load creates a fresh request queue rather than reusing one.
        com.android.volley.toolbox.Volley.newRequestQueue(getContext()).add(request);
    }

    public static CategoryFragment newInstance(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    public void onRefresh() {
        // With a network present, the shared list is cleared and reloaded, and the HUD from
        // loadVideos shows the progress.
        if (isNetworkAvailable()) {
            videoList.clear();
            adapter.notifyDataSetChanged();
            loadVideos();

            refreshLayout.setRefreshing(true);
        } else {
            // Offline, the list is emptied and the offline views appear with a toast, and no
            // request is sent.
            videoList.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            networkLayout.setVisibility(View.VISIBLE);
            networkImage.setVisibility(View.VISIBLE);

            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        // This runs for both branches, so the swipe spinner is off by the time onRefresh returns,
        // including right after the true set above.
        refreshLayout.setRefreshing(false);

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // This checks only that some network is active, not that the server is reachable. A failed
        // request is still handled by the error listener.
        return activeNetworkInfo != null;
    }


    /**
     * Posted once from onCreateView to clear the swipe spinner after layout.
     */
    class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
        }
    }
}

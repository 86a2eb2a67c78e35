/*
 * Shows one category's videos, loaded by a Volley POST that sends the category name and reads the
 * JSON array stored under that same name. onCreate reads the name and a position from the intent
 * or saved state. It then picks either a one-column duet layout or a two-column layout with the
 * matching adapter, and both adapters wrap the same videos list. A successful response appends to
 * that list, the endless-scroll listener lengthens it by appending it to itself, and a swipe
 * clears and reloads it. Failures hide the grid and show an offline view whose image retries the
 * load.
 */
package com.video.status.latest.music.Latest;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.Latest.adapter.EndlessScrollListener;
import com.video.status.latest.music.Latest.adapter.DuetVideoAdapter;
import com.video.status.latest.music.Latest.adapter.VideoAdapter;
import com.video.status.latest.music.Latest.fragments.CategoryFragment;
import com.video.status.latest.music.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatActive extends androidx.appcompat.app.AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    /**
     * The single list behind whichever adapter is in use. Nothing replaces it, so every clear, add
     * and shuffle must be followed by a notify on that adapter.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();
    private Activity activity;
    GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private VideoAdapter categoryAdapter;
    /**
     * Exactly one of duetAdapter and categoryAdapter is created, chosen by categoryName. Every
     * notify site repeats the same "Duet_Video" test so that it reaches the non-null one.
     */
    private DuetVideoAdapter duetAdapter;
    /**
     * Used as the screen title, as the category_name POST parameter and as the key of the array
     * read from the response.
     */
    String categoryName;
    /**
     * An index into CategoryFragment.videoList. It picks the entry that is placed ahead of fetched
     * items on a retry or refresh.
     */
    int position;

    private LinearLayout noInternetLayout;
    private ImageView noInternetImage;

    private KProgressHUD progressHud;

    private ImageView backButton;
    private FloatingActionButton fab;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Full screen window
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_active);

        activity = CatActive.this;

        // On a restore the category name and position are read back from onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                categoryName = null;
                position = 0;
            } else {
                categoryName = extras.getString("video_id");
                position = extras.getInt("position", 0);
            }
        } else {
            // Read back as a Serializable because onSaveInstanceState stores it with
            // putSerializable.
            categoryName = (String) savedInstanceState.getSerializable("video_id");
            position = savedInstanceState.getInt("position", 0);
        }


        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText("" + categoryName);
        title.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        backButton = (ImageView) findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.mFloatingActionButton);
        fab.setVisibility(View.GONE);

        noInternetImage = (ImageView) findViewById(R.id.imgInternetNetwork);
        noInternetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos();
                // The request's response is delivered later on the main thread, so this entry is
                // added ahead of the fetched items, when the position indexes
                // CategoryFragment.videoList (a new process starts with it empty).
                if (position < CategoryFragment.videoList.size()) {
                    videos.add(CategoryFragment.videoList.get(position));
                }

            }
        });

        noInternetLayout = (LinearLayout) findViewById(R.id.llInternetNetwork);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.post(new StopRefreshTask());

        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // Only the exact name "Duet_Video" selects the single-column duet layout. Every other
        // name, null included, gets two columns and VideoAdapter.
        if ("Duet_Video".equals(categoryName)) {

            layoutManager = new GridLayoutManager(activity, 1);
            duetAdapter = new DuetVideoAdapter(this, videos);
        } else {

            layoutManager = new GridLayoutManager(activity, 2);
            categoryAdapter = new VideoAdapter(CatActive.this, videos);
        }

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Keep the feed going by appending the loaded items again in shuffled order
                Collections.shuffle(videos, new Random(System.nanoTime()));
                // ArrayList copies itself before appending, so the list simply doubles. Because
                // the shuffle runs first, both halves share the same new order: 20 items become
                // 40, then 80 on the next call.
                videos.addAll(videos);
                if ("Duet_Video".equals(categoryName)) {
                    duetAdapter.notifyDataSetChanged();
                } else {
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        });

        // Created once and reused by every fab tap. SNAP_TO_START aligns the target item's top
        // with the list's top.
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                // Volley is not involved here: the scroller calls this while it runs, so the fab
                // is hidden whenever a scroll to the top takes place.
                fab.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target 0 makes the fab scroll back to the first item.
                scroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(scroller);
            }
        });
        System.out.println("FBNativeAdCustomAdapter................................" + categoryName);
        // The request only starts here, and Volley delivers its response later on the main thread.
        // By then the adapter below is attached, so the notify in the listener reaches a bound
        // list.
        loadVideos();
        if ("Duet_Video".equals(categoryName)) {
            recyclerView.setAdapter(duetAdapter);
        } else {
            recyclerView.setAdapter(categoryAdapter);
        }
    }

    public void loadVideos() {

        // A new HUD is built on each call and stored in the field that the listeners dismiss.
        // setCancellable lets the user close it, but that does not stop the request.
        progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        progressHud.setCancellable(true);
        progressHud.show();

        // The listeners below run on the main thread, where Volley delivers results, so they
        // update views directly.
        Request<String> request = new StringRequest(Request.Method.POST, AppUtils.serverUrl("http://status-videos.example/api/Webservice/generalize_data.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only a "success" of "1" changes the list. Any other value shows the offline
                    // views, as a failed request does.
                    if (jsonObject.optString("success").equals("1")) {
                        try {
                            JSONArray jsonArray = new JSONArray();

                            // getJSONArray throws JSONException when the response has no array
                            // under the category name, and that case shows the offline views.
                            ArrayList<VideoModel> videoList = AppUtils.parseVideos(jsonObject.getJSONArray(categoryName));

                            // A seed taken from nanoTime gives each load a different order.
                            Collections.shuffle(videoList, new Random(System.nanoTime()));

                            // Results are appended, not swapped in. onRefresh clears the list
                            // first, but the retry image does not, so a retry after an earlier
                            // successful load adds a second batch.
                            videos.addAll(videoList);
                            if ("Duet_Video".equals(categoryName)) {
                                duetAdapter.notifyDataSetChanged();
                            } else {
                                categoryAdapter.notifyDataSetChanged();
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            noInternetLayout.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            noInternetImage.setVisibility(View.VISIBLE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // Dismissed whether the parse succeeded or the inner catch ran.
                        progressHud.dismiss();
                    } else {
                        progressHud.dismiss();
                        recyclerView.setVisibility(View.GONE);
                        noInternetImage.setVisibility(View.VISIBLE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    progressHud.dismiss();
                    recyclerView.setVisibility(View.GONE);
                    noInternetImage.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The same offline state as a bad response, but reached when Volley gives up on
                // the request.
                progressHud.dismiss();
                noInternetLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noInternetImage.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The server receives the category under category_name along with a fixed "string"
                // pair.
                params.put("category_name", categoryName);
                params.put("string", "string");

                return params;
            }
        };

        // The first attempt waits 60 s, and Volley retries once. A backoff multiplier of 1.0 makes
        // Volley double the timeout, so the retry waits 120 s before the error listener runs.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 1, 1.0f));

        // A fresh request queue is created on each call, and newRequestQueue starts it, so adding
        // the request sends it.
        com.android.volley.toolbox.Volley.newRequestQueue(activity).add(request);
    }

    @Override
    public void onRefresh() {
        // With a network, the list is emptied and reloaded, and the category's own entry, if
        // CategoryFragment still lists it, is put ahead of the fetched items, just as with the
        // retry image. Without one, the list stays empty and the offline views are shown.
        if (isNetworkAvailable()) {
            // Clearing and notifying before the load empties the grid at once instead of keeping
            // stale rows during the wait.
            videos.clear();
            if ("Duet_Video".equals(categoryName)) {
                duetAdapter.notifyDataSetChanged();
            } else {
                categoryAdapter.notifyDataSetChanged();
            }
            loadVideos();
            if (position < CategoryFragment.videoList.size()) {
                videos.add(CategoryFragment.videoList.get(position));
            }
            swipeRefresh.setRefreshing(true);
        } else {
            videos.clear();
            if ("Duet_Video".equals(categoryName)) {
                duetAdapter.notifyDataSetChanged();
            } else {
                categoryAdapter.notifyDataSetChanged();
            }
            swipeRefresh.setRefreshing(false);
            noInternetLayout.setVisibility(View.VISIBLE);
            noInternetImage.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "No Network Present!!", Toast.LENGTH_SHORT).show();
        }

        // This runs after both branches, so the swipe indicator always ends off here. While a load
        // runs, the HUD from loadVideos shows progress instead.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the savedInstanceState branch in onCreate, so a recreated activity keeps the
        // same category and position.
        outState.putSerializable("video_id", categoryName);
        outState.putInt("position", position);
    }

    /**
     * Any non-null active network counts as available, whether or not it is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null);
    }

    class StopRefreshTask implements Runnable {

        @Override
        public void run() {
            swipeRefresh.setRefreshing(false);
        }
    }
}

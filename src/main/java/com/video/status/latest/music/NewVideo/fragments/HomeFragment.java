/*
 * Shows a two-column grid of videos and a horizontal strip of categories, both filled from
 * asynchronous Retrofit calls made through VideoApiService. onCreate captures the host activity as
 * context, and onCreateView builds the views and the progress HUD, starts the default video
 * request and then calls loadCategories. The callbacks write to shared fields: each successful
 * video load builds a new HomeVideoListAdapter and attaches it to videoRecycler, and tapping a
 * category replaces the grid with that category's videos. Tapping a video starts VideoDisplay with
 * the item's details as extras, either at once or after a timed wait behind the HUD. onDestroyView
 * cancels the pending timer and dismisses the HUD.
 */
package com.video.status.latest.music.NewVideo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.CommanClass.VideoApiService;
import com.video.status.latest.music.NewVideo.adapter.CategoryAdapter;
import com.video.status.latest.music.NewVideo.adapter.HomeVideoListAdapter;
import com.video.status.latest.music.NewVideo.activity.VideoDisplay;
import com.video.status.latest.music.NewVideo.model.CategoryListResponse;
import com.video.status.latest.music.NewVideo.model.VideoListResponse;
import com.video.status.latest.music.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * ValidFragment is suppressed because the pager builds this fragment with a tag argument, and the
 * lint check flags fragments built that way. The no-argument constructor is for restoring it.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {

    /**
     * The host activity, captured in onCreate. It is the Context for the HUD, the layout managers,
     * the adapters and every Intent built below.
     */
    private Context context;
    /**
     * videoRecycler shows the video grid and categoryRecycler the category strip. Each load gives
     * videoRecycler a new adapter rather than updating the current one.
     */
    private RecyclerView videoRecycler, categoryRecycler;
    /**
     * Rebuilt on every successful video response, so it always refers to the adapter attached most
     * recently.
     */
    private HomeVideoListAdapter videoAdapter;

    /**
     * videoProgressBar is hidden when a video load succeeds and shown again when a category tap
     * starts a reload. categoryProgressBar is hidden once the category list arrives with success
     * flag 1.
     */
    private ProgressBar videoProgressBar, categoryProgressBar;
    /**
     * Labels for the category strip. Index 0 is "All" and index i holds category i - 1, so this
     * list always has one more entry than the category list it is built from.
     */
    ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * Two-column grid manager. The first video callback replaces the manager set in onCreateView
     * with a new one that also has two columns.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * Tag passed to the constructor. The empty string means no request is made at construction. A
     * null tag throws NullPointerException at the equalsIgnoreCase check.
     */
    private String searchTag;
    /**
     * Spinner dialog created in onCreateView. It is shown before a delayed open and dismissed by
     * the timer's onFinish or by onDestroyView.
     */
    KProgressHUD progressHud;
    /**
     * Holds only the most recently started open timer. A later tap overwrites the reference, so
     * onDestroyView cancels only that latest timer.
     */
    CountDownTimer openTimer;
    /**
     * Passes the empty tag, so the constructor sends no search request.
     */
    public HomeFragment() {
        this("");
    }
    /**
     * With a non-empty tag, a search request goes out as soon as the fragment is built, before
     * onCreate or onCreateView have run.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(String tag) {

        this.searchTag = tag;
        // equalsIgnoreCase("") is true only for the empty string, so any other tag, even one made
        // of spaces, sends the request.
        if (!searchTag.equalsIgnoreCase("")) {
            RetrofitClient.getRetrofit()
                    .create(VideoApiService.class)
                    .searchVideos("abcdef123456", tag, "10")
                    .enqueue(new Callback<VideoListResponse>() {
                        // Hides videoProgressBar only when there is a body and its success flag is
                        // 1. A null body or any other flag value changes nothing.
                        @Override
                        public void onResponse(Call<VideoListResponse> call, final Response<VideoListResponse> response) {

                            if (response.body() != null && response.body().getSuccess() == 1) {
                                videoProgressBar.setVisibility(View.GONE);
                            }

                        }

                        // A failed search is ignored here, with no toast and no change to the
                        // view.
                        @Override
                        public void onFailure(Call<VideoListResponse> call, Throwable t) {

                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so context is already set when the HUD and adapters
        // are built there.
        context = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragView = inflater.inflate(R.layout.fragment__home, container, false);
        progressHud=new KProgressHUD(context);
        // setCancellable(false) means the user cannot dismiss the spinner, so only the code in
        // onFinish or onDestroyView removes it. setDimAmount(0.5f) dims the screen behind it by
        // half.
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);
        categoryRecycler = fragView.findViewById(R.id.recyclervciew_main_category);

        videoRecycler = fragView.findViewById(R.id.recylerview_video);
        // Both lists scroll as part of any scrolling parent the layout puts them in.
        categoryRecycler.setNestedScrollingEnabled(true);
         videoProgressBar = fragView.findViewById(R.id.proressbar_videoview);
        categoryProgressBar = fragView.findViewById(R.id.progressbar_category);
        // The grid gets its layout manager before any data arrives, so it can lay out an adapter
        // as soon as one is set.
        gridLayoutManager = new GridLayoutManager(context, 2);
        videoRecycler.setNestedScrollingEnabled(true);
        videoRecycler.setLayoutManager(gridLayoutManager);
        // Default grid contents. Tapping "All" in the category strip sends this same request
        // again.
        RetrofitClient.getRetrofit()
                .create(VideoApiService.class)
                .searchVideosByUser("abcdef123456", "10")
                .enqueue(new Callback<VideoListResponse>() {
                    // Retrofit delivers this callback on the Android main thread, which is why it
                    // can touch the views directly.
                    @Override
                    public void onResponse(Call<VideoListResponse> call, final Response<VideoListResponse> response) {

                        // An HTTP error status comes without a body.
                        if (response.body() == null) {
                            // Routes an HTTP error to the same spinner-off and toast path as a
                            // network failure. The return stops the code below from dereferencing
                            // the null body.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Any success value other than 1 leaves the spinner showing, but the
                        // adapter below is still built from getVideos() of the same body.
                        if (response.body().getSuccess() == 1) {
                            videoProgressBar.setVisibility(View.GONE);
                        }
                        // The listener captures the final response, so each tap reads the item at
                        // the adapter position from the same list the adapter was built with.
                        videoAdapter = new HomeVideoListAdapter(context, response.body().getVideos(), new HomeVideoListAdapter.OnItemToggleListener() {
                            // adOn chooses between the delayed launch behind the HUD and an
                            // immediate launch. Both send the same six extras.
                            @Override
                            public void onToggle(final int position, boolean adOn) {
                                // With adOn, the launch is deferred to onFinish, 1500 ms later.
                                // onTick is empty, so the 1000 ms interval has no visible effect.
                                // progressHud.show() is called before the wait and progressHud.dismiss()
                                // after the launch.
                                if (adOn) {
                                   progressHud.show();
                                    openTimer = new CountDownTimer(1500, 1000){
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                           // The six extras are read from the item at position and
                                           // keyed by fixed strings: "VideoUrl", "VideoID",
                                           // "SearchTag", "ImageUrl", "VideoTitle" and
                                           // "VideoView".
                                           Intent intent = new Intent(context, VideoDisplay.class);
                                            intent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                                            intent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                                            intent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                                            intent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                                            intent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                                            intent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                                            // HomeFragment.this refers to the fragment, since a
                                            // bare startActivity inside the timer class would not
                                            // resolve to the fragment's method.
                                            HomeFragment.this.startActivity(intent);
                                            // The HUD is dismissed only after the launch request.
                                            // If onDestroyView cancels the timer first, that
                                            // method dismisses it instead.
                                            progressHud.dismiss();

                                        }
                                    }.start();

                                }else {
                                    // Immediate launch with the same extras as the delayed path
                                    // and without showing the HUD.
                                    Intent intent = new Intent(context, VideoDisplay.class);
                                    intent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                                    intent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                                    intent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                                    intent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                                    intent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                                    intent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                                    HomeFragment.this.startActivity(intent);
                                }

                            }
                        });
                        // This callback runs once per onCreateView, so the divider is added once.
                        // Category reloads set a new adapter and do not add another divider.
                        videoRecycler.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                        // Tells the RecyclerView that changes in adapter contents do not change
                        // its own size, so it skips re-measuring itself when the list changes.
                        videoRecycler.setHasFixedSize(true);
                        gridLayoutManager = new GridLayoutManager(context, 2);
                        videoRecycler.setLayoutManager(gridLayoutManager);
                        // The adapter is attached last, after the decoration and layout manager
                        // are in place, so the first layout pass uses both.
                        videoRecycler.setAdapter(videoAdapter);


                    }

                    // Reached on a network failure and also through the HTTP error path above.
                    // Both hide the spinner and show a toast.
                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {
                        videoProgressBar.setVisibility(View.GONE);
                        Toast.makeText(context, "No Network Present!!", Toast.LENGTH_SHORT).show();
                    }
                });

        // The category request is sent right after the video request, and either response can
        // arrive first because each callback only touches its own views.
        loadCategories();

        return fragView;
    }

    @Override
    public void onDestroyView() {
        // A pending open would start VideoDisplay from a fragment that is gone.
        if (openTimer != null) {
            // Cancelling stops onFinish from running, so no launch happens after the view is gone.
            openTimer.cancel();
        }
        // progressHud is created in onCreateView, which always runs before onDestroyView, so it is
        // not null here.
        progressHud.dismiss();
        super.onDestroyView();
    }


    /**
     * Builds three style lists, fetches the categories, fills the strip, and sets a click handler
     * that reloads the grid for the chosen entry.
     */
    private void loadCategories() {


        // Three lists of eleven entries each, built in matching order so that index i in each list
        // belongs to the same visual style. The lists are passed unchanged to CategoryAdapter.
        final ArrayList<Integer> bgBorderList = new ArrayList<Integer>();
        final ArrayList<Integer> bgList = new ArrayList<Integer>();
        final ArrayList<Integer> txtList = new ArrayList<Integer>();

        bgBorderList.add(R.drawable.cat_item_border1);
        bgBorderList.add(R.drawable.cat_item_border2);
        bgBorderList.add(R.drawable.cat_item_border3);
        bgBorderList.add(R.drawable.cat_item_border4);
        bgBorderList.add(R.drawable.cat_item_border5);
        bgBorderList.add(R.drawable.cat_item_border6);
        bgBorderList.add(R.drawable.cat_item_border7);
        bgBorderList.add(R.drawable.cat_item_border8);
        bgBorderList.add(R.drawable.cat_item_border9);
        bgBorderList.add(R.drawable.cat_item_border10);
        bgBorderList.add(R.drawable.cat_item_border11);


        //bg

        bgList.add(R.drawable.cat_item_fill_rounded_layout1);
        bgList.add(R.drawable.cat_item_fill_rounded_layout2);
        bgList.add(R.drawable.cat_item_fill_rounded_layout3);
        bgList.add(R.drawable.cat_item_fill_rounded_layout4);
        bgList.add(R.drawable.cat_item_fill_rounded_layout5);
        bgList.add(R.drawable.cat_item_fill_rounded_layout6);
        bgList.add(R.drawable.cat_item_fill_rounded_layout7);
        bgList.add(R.drawable.cat_item_fill_rounded_layout8);
        bgList.add(R.drawable.cat_item_fill_rounded_layout9);
        bgList.add(R.drawable.cat_item_fill_rounded_layout10);
        bgList.add(R.drawable.cat_item_fill_rounded_layout11);

        txtList.add(R.color.cat1);
        txtList.add(R.color.cat2);
        txtList.add(R.color.cat3);
        txtList.add(R.color.cat4);
        txtList.add(R.color.cat5);
        txtList.add(R.color.cat6);
        txtList.add(R.color.cat7);
        txtList.add(R.color.cat8);
        txtList.add(R.color.cat9);
        txtList.add(R.color.cat10);
        txtList.add(R.color.cat11);

        // Fetches the category list. Only the first argument is sent; there is no tag or count
        // argument.
        RetrofitClient.getRetrofit()
                .create(VideoApiService.class)
                .getSpecialCategory("abcdef123456")
                .enqueue(new Callback<CategoryListResponse>() {
                    @Override
                    public void onResponse(Call<CategoryListResponse> call, final Response<CategoryListResponse> categoryResponse) {

                        // The strip is filled only when there is a body and its success flag is 1.
                        // Otherwise its spinner stays visible and the strip stays empty.
                        if (categoryResponse.body() != null && categoryResponse.body().getSuccess() == 1) {
                            categoryProgressBar.setVisibility(View.GONE);
                            // Horizontal list that is not reversed, so "All" is the leftmost
                            // entry.
                            categoryRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            // Clearing first keeps the labels from stacking up if this callback
                            // ever runs again on the same fragment.
                            categoryNames.clear();
                            categoryNames.add("All");
                            // For categories [A, B] the names become ["All", "A", "B"]: three
                            // labels for two categories.
                            for (int i = 0; i < categoryResponse.body().getCategories().size(); i++) {

                                categoryNames.add(categoryResponse.body().getCategories().get(i).getCategoryName());
                            }
                            // The adapter receives both the category list and the longer names
                            // list, and the click handler treats the position it reports as an
                            // index into names.
                            categoryRecycler.setAdapter(new CategoryAdapter(txtList, bgBorderList, bgList, context, categoryResponse.body().getCategories(), categoryNames, new CategoryAdapter.OnCategoryClickListener() {
                                @Override
                                public void onCategoryClick(int position) {

                                    // Position 0 is the "All" label. It sends the same request as
                                    // the default load in onCreateView.
                                    if (position == 0) {
                                        // The grid is hidden and the spinner shown until a usable
                                        // response arrives.
                                        videoProgressBar.setVisibility(View.VISIBLE);
                                        videoRecycler.setVisibility(View.GONE);
                                        RetrofitClient.getRetrofit()
                                                .create(VideoApiService.class)
                                                .searchVideosByUser("abcdef123456", "10")
                                                .enqueue(new Callback<VideoListResponse>() {
                                                    @Override
                                                    public void onResponse(Call<VideoListResponse> call, final Response<VideoListResponse> response) {

                                                        // This branch tests getVideos() for null instead of
                                                        // checking the success flag. With a null body or a
                                                        // null list, the grid stays hidden and the spinner
                                                        // keeps showing.
                                                        if (response.body() != null && response.body().getVideos() != null) {
                                                            videoProgressBar.setVisibility(View.GONE);
                                                            videoRecycler.setVisibility(View.VISIBLE);

                                                            // Inside onToggle, position is the tapped video's
                                                            // index. It hides the category position of the outer
                                                            // listener.
                                                            videoAdapter = new HomeVideoListAdapter(context, response.body().getVideos(), new HomeVideoListAdapter.OnItemToggleListener() {
                                                                @Override
                                                                public void onToggle(final int position, boolean adOn) {
                                                                    if (adOn) {
                                                                        progressHud.show();
                                                                        openTimer = new CountDownTimer(1500, 1000){
                                                                            @Override
                                                                            public void onTick(long millisUntilFinished) {

                                                                            }

                                                                            @Override
                                                                            public void onFinish() {
                                                                                Intent intent = new Intent(context, VideoDisplay.class);
                                                                                intent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                                                                                intent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                                                                                intent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                                                                                intent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                                                                                intent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                                                                                intent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                                                                                HomeFragment.this.startActivity(intent);
                                                                                progressHud.dismiss();
                                                                            }
                                                                        }.start();

                                                                    }else {
                                                                        Intent intent = new Intent(context, VideoDisplay.class);
                                                                        intent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                                                                        intent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                                                                        intent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                                                                        intent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                                                                        intent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                                                                        intent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                                                                        HomeFragment.this.startActivity(intent);
                                                                    }

                                                                }
                                                            });
                                                            // Only the adapter changes here. The divider, the
                                                            // fixed-size setting and the grid manager from the
                                                            // first load stay in place.
                                                            videoRecycler.setAdapter(videoAdapter);


                                                        }
                                                    }

                                                    // A failure leaves the grid hidden and the spinner
                                                    // visible, with no toast.
                                                    @Override
                                                    public void onFailure(Call<VideoListResponse> call, Throwable t) {

                                                    }
                                                });
                                    } else {
                                        videoProgressBar.setVisibility(View.VISIBLE);
                                        // For example, tapping position 3 sends the id of
                                        // categories.get(2), converted with String.valueOf. The
                                        // count argument is the same "10" used by the other video
                                        // requests.
                                        videoRecycler.setVisibility(View.GONE);
                                        // index 0 is the "All" entry, so categories are shifted by one
                                        RetrofitClient.getRetrofit()
                                                .create(VideoApiService.class)
                                                .getCategoryVideos("abcdef123456", String.valueOf(categoryResponse.body().getCategories().get(position - 1).getCategoryId()), "10")
                                                .enqueue(new Callback<VideoListResponse>() {
                                                    @Override
                                                    public void onResponse(Call<VideoListResponse> call, final Response<VideoListResponse> response) {

                                                        // Same check as the "All" branch: a body with a
                                                        // non-null video list is enough, whatever its
                                                        // success flag.
                                                        if (response.body() != null && response.body().getVideos() != null) {
                                                            videoProgressBar.setVisibility(View.GONE);
                                                            videoRecycler.setVisibility(View.VISIBLE);

                                                            // Inside onToggle, position is the video index
                                                            // within this category's list, not the category tap
                                                            // position.
                                                            videoAdapter = new HomeVideoListAdapter(context, response.body().getVideos(), new HomeVideoListAdapter.OnItemToggleListener() {
                                                                @Override
                                                                public void onToggle(final int position, boolean adOn) {

                                                                    if (adOn) {
                                                                        progressHud.show();
                                                                        openTimer = new CountDownTimer(1500, 1000){
                                                                            @Override
                                                                            public void onTick(long millisUntilFinished) {

                                                                            }

                                                                            @Override
                                                                            public void onFinish() {
                                                                                Intent intent = new Intent(context, VideoDisplay.class);
                                                                                intent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                                                                                intent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                                                                                intent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                                                                                intent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                                                                                intent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                                                                                intent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                                                                                HomeFragment.this.startActivity(intent);
                                                                                progressHud.dismiss();
                                                                            }
                                                                        }.start();

                                                                    }else {
                                                                        Intent intent = new Intent(context, VideoDisplay.class);
                                                                        intent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                                                                        intent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                                                                        intent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                                                                        intent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                                                                        intent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                                                                        intent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                                                                        HomeFragment.this.startActivity(intent);
                                                                    }

                                                                }
                                                            });
                                                            // Replaces whatever list was showing, default or
                                                            // another category, with this category's videos.
                                                            videoRecycler.setAdapter(videoAdapter);


                                                        }
                                                    }

                                                    // Failure leaves the grid hidden and the spinner
                                                    // showing.
                                                    @Override
                                                    public void onFailure(Call<VideoListResponse> call, Throwable t) {

                                                    }
                                                });
                                    }
                                }
                            }));

                        }


                    }

                    // A failed category request is ignored: no toast, and the category spinner
                    // stays visible.
                    @Override
                    public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                    }
                });


    }

    /**
     * Public entry point that sends a search request for the given tag and, on a usable response,
     * puts the results in the grid. It reads context, videoRecycler and progressHud, so onCreate
     * and onCreateView must have run first. It does not change any spinner or the grid's
     * visibility, so if a category tap has hidden the grid, the grid stays hidden.
     */
    public void loadVideosByTag(String searchTag) {
        // The tag parameter hides the searchTag field, so this request uses only the argument
        // passed in.
        RetrofitClient.getRetrofit()
                .create(VideoApiService.class)
                .searchVideos("abcdef123456", searchTag, "10")
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, final Response<VideoListResponse> response) {

                        // Same rule as the category reloads: a body with a non-null video list is
                        // enough, and the success flag is not checked.
                        if (response.body() != null && response.body().getVideos() != null) {


                            // The tap handling matches the other loads: with adOn the launch waits
                            // for the timer behind the HUD, otherwise it starts at once.
                            videoAdapter = new HomeVideoListAdapter(context, response.body().getVideos(), new HomeVideoListAdapter.OnItemToggleListener() {
                                @Override
                                public void onToggle(final int position, boolean adOn) {

                                    if (adOn) {
                                        progressHud.show();
                                        openTimer = new CountDownTimer(1500, 1000){
                                            @Override
                                            public void onTick(long millisUntilFinished) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                Intent intent = new Intent(context, VideoDisplay.class);
                                                intent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                                                intent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                                                intent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                                                intent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                                                intent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                                                intent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                                                HomeFragment.this.startActivity(intent);
                                                progressHud.dismiss();
                                            }
                                        }.start();

                                    }else {
                                        Intent intent = new Intent(context, VideoDisplay.class);
                                        intent.putExtra("VideoUrl", response.body().getVideos().get(position).getVideoUrl());
                                        intent.putExtra("VideoID", response.body().getVideos().get(position).getVideoId());
                                        intent.putExtra("SearchTag", response.body().getVideos().get(position).getTag());
                                        intent.putExtra("ImageUrl", response.body().getVideos().get(position).getThumbUrl());
                                        intent.putExtra("VideoTitle", response.body().getVideos().get(position).getVideoTitle());
                                        intent.putExtra("VideoView", response.body().getVideos().get(position).getView());
                                        HomeFragment.this.startActivity(intent);
                                    }

                                }
                            });
                            // Swapping the adapter keeps the current layout manager and
                            // decorations.
                            videoRecycler.setAdapter(videoAdapter);

                        }

                    }

                    // A failed tag search is ignored and the current grid stays as it is.
                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {

                    }
                });

    }


}

/*
 * onCreateView either shows an interstitial or prepares one, reads the stored videos, builds a
 * DownloadingAdapter over a single list and calls loadVideos. loadVideos empties that list on the
 * main thread, then LoadVideosTask reads DownloadStore in the background and appends the result.
 * Swipe-to-refresh repeats this cycle. The adapter, the task and the click handlers share the
 * videos list, so after the adapter gets it the list is only cleared, appended to or removed from,
 * never replaced. Deleting asks for confirmation, then removes the entry from the store, the list
 * and local storage.
 */
package com.video.status.latest.music.Latest.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.video.status.latest.music.CommanClass.AppSettings;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.CommanClass.AdManager;
import com.video.status.latest.music.Latest.DownloadStore;
import com.video.status.latest.music.Latest.VideoModel;
import com.video.status.latest.music.Latest.VideoPlayer;
import com.video.status.latest.music.Latest.adapter.DownloadingAdapter;
import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.FirstActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the videos held by DownloadStore, with play and delete actions per row.
 */
public class DownloadFragment extends androidx.fragment.app.Fragment {

    private DownloadingAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AppSettings settings;
    private SwipeRefreshLayout refreshLayout;
    private DownloadStore videoStore;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    /**
     * After setupAdapter, this list is mutated only in place, because the adapter keeps a
     * reference to this object.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();
    /**
     * touched gates direction tracking. ScrollListener sets scrollingUp and scrollingDown so that
     * at most one is true after a change of direction.
     */
    private boolean touched = false, scrollingUp = false, scrollingDown = false;

    public DownloadFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View out = inflater.inflate(R.layout.download_video, container, false);

        videoStore = new DownloadStore(getActivity());

        // adManager is a static on FirstActivity shared across screens. If it exists, an
        // interstitial shows now. Otherwise a manager is created and an ad is loaded, so nothing
        // shows on this first visit.
        if (FirstActivity.adManager != null) {
            FirstActivity.adManager.showInterstitialWithProgress(getActivity());
        } else {
            FirstActivity.adManager = new AdManager(getActivity());
            FirstActivity.adManager.loadInterstitialAd();
        }
        settings = new AppSettings(getActivity());
        // This list object becomes the adapter's data below. loadVideos clears it at once, and the
        // task refills it.
        videos = videoStore.getVideos();

        emptyLayout = (LinearLayout) out.findViewById(R.id.llInternetNetwork);

        refreshLayout = (SwipeRefreshLayout) out.findViewById(R.id.swipeToRefreshVideo);

        recyclerView = (RecyclerView) out.findViewById(R.id.recyclerViewVideo);
        adapter = new DownloadingAdapter(getActivity(), videos);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        setupAdapter();

        // touched is set on the first touch, so ScrollListener ignores any scrolls that happen
        // before the user touches the list.
        recyclerView.setOnTouchListener(new TouchListener());
        recyclerView.addOnScrollListener(new ScrollListener());
        refreshLayout.setOnRefreshListener(new RefreshListener());

        adapter.setDownloadListener(new ItemActionHandler());

        loadVideos();

        return out;
    }

    /**
     * Hides the empty view and empties the shared list on the main thread before the background
     * task's result refills that same list.
     */
    private void loadVideos() {
        emptyLayout.setVisibility(View.GONE);
        videos.clear();
        // Cached row views are dropped, so every row is built fresh after the list changes.
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        // Both branches take the same steps, so the mode does not change what happens here.
        if (settings.getCurrentMode() == 5 || settings.getCurrentMode() == 11) {
            refreshLayout.setRefreshing(true);
            new LoadVideosTask().execute();

        } else {
            refreshLayout.setRefreshing(true);
            new LoadVideosTask().execute();
        }
    }

    private void setupAdapter() {
        recyclerView.setAdapter(adapter);
    }

    // ---------------------------------------------------------------------------------------------
    //                                      Load Videos Task
    // ---------------------------------------------------------------------------------------------

    class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<VideoModel>> {

        /**
         * Runs on the background thread through doInBackground and only reads the store; the
         * list the adapter reads is left to the main thread.
         */
        protected ArrayList<VideoModel> readStoredVideos(Void... voids) {

            return videoStore.getVideos();

        }

        /**
         * Runs on the main thread after loading and appends the loaded videos into the list the
         * adapter reads. The empty view appears only when the store returned nothing, since
         * loadVideos hid it first.
         */
        protected void finishLoading(ArrayList<VideoModel> loaded) {

            super.onPostExecute(loaded);
            // The result is appended rather than assigned, which keeps the adapter's reference
            // valid. This relies on loadVideos having cleared the list first.
            videos.addAll(loaded);
            refreshLayout.setRefreshing(false);
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            if (videos.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
            }

        }

        /**
         * This is AsyncTask's background hook; the real work is in readStoredVideos.
         */
        protected ArrayList<VideoModel> doInBackground(Void[] voids) {

            return readStoredVideos(voids);
        }

        /**
         * This receives doInBackground's return value.
         */
        protected void onPostExecute(ArrayList<VideoModel> loaded) {

            finishLoading(loaded);
        }
    }

    public static DownloadFragment newInstance(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        DownloadFragment downloadVideoFragment = new DownloadFragment();
        downloadVideoFragment.setArguments(bundle);

        return downloadVideoFragment;
    }

    // ---------------------------------------------------------------------------------------------
    //                                          Interfaces
    // ---------------------------------------------------------------------------------------------

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        /**
         * A swipe runs the same clear-and-reload cycle as the first load.
         */
        @Override
        public void onRefresh() {

            loadVideos();
        }
    }

    class ItemActionHandler implements DownloadingAdapter.DownloadListener {

        @Override
        public void onItemClick(int position) {

            // position comes from the adapter's row and indexes the same shared list.
            VideoModel video = videos.get(position);

            Intent intent = new Intent(getActivity(), VideoPlayer.class);
            intent.putExtra("video_id", video);
            startActivity(intent);
        }

        @Override
        public void onDeleteClick(final int position, ImageView btnDelete) {

            {
                // The dialog is not cancelable, so only No or Yes closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setCancelable(false);
                builder.setNegativeButton("No", new CancelClickListener());
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // The entry is read when Yes is pressed, using the position captured when
                        // the delete icon was tapped.
                        final VideoModel video = videos.get(position);
                        // The VideoModel is held before videos.remove, so its id and URL are still
                        // available for the store and file deletion.
                        videoStore.deleteVideo(video.getId());
                        videos.remove(position);
                        recyclerView.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();

                        if (videos.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        // The file name is the URL's last path segment, for example
                        // .../clip_01.mp4 gives clip_01.mp4, resolved through AppUtils.getAppFile.
                        // A null result or a missing file is skipped.
                        File temp = AppUtils.getAppFile(video.getVideoUrl().substring(video.getVideoUrl().lastIndexOf('/') + 1));
                        if (temp != null) {
                            if (temp.exists()) {
                                temp.delete();
                            }
                        }
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                try {
                    Resources resources = dialog.getContext().getResources();

                    // This looks up framework view ids by name. If a name is not found,
                    // getIdentifier returns 0, findViewById yields null and the next call throws.
                    // The catch absorbs that, so the dialog still shows.
                    int alertTitleId = resources.getIdentifier("alertTitle", "id", "android");
                    TextView alertTitle = (TextView) dialog.getWindow().getDecorView().findViewById(alertTitleId);
                    alertTitle.setTextColor(Color.MAGENTA); // change title text color


                    int titleDividerId = resources.getIdentifier("titleDivider", "id", "android");
                    View titleDivider = dialog.getWindow().getDecorView().findViewById(titleDividerId);
                    titleDivider.setBackgroundColor(Color.YELLOW);// change divider color
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                // The buttons exist only after show(), and getButton returns null before that, so
                // these calls must stay after dialog.show().
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }
        }


        /**
         * Closes the dialog without touching the list, the store or any file.
         */
        class CancelClickListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            layoutManager.findLastVisibleItemPosition();
            // A dy above 0 means the content moved toward later items and is logged as up. A dy of
            // 0 or less falls to the else branch and counts as down. A flag flips only on a change
            // of direction, so a long scroll logs once.
            if (dy > 0) {
                if (touched && !scrollingUp) {
                    scrollingUp = true;
                    scrollingDown = false;
                    Log.e("scroll", "up");

                }
            } else {
                if (touched && !scrollingDown) {
                    scrollingDown = true;
                    scrollingUp = false;
                    Log.e("scroll", "down");

                }
            }
        }
    }

    private class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Returning false lets RecyclerView still receive and handle the event. touched is
            // never reset once set.
            touched = true;
            return false;
        }
    }
}

/*
 * Shows the videos the database reports as liked, either as a list or, when there are none, as a
 * no-data panel. onCreateView inflates the layout, creates the database helper, sets the font on
 * the two texts and finds the views. onResume and reloadVideos then read the liked list, choose
 * which panel to show and attach a new adapter. That adapter's click handler opens VideoDisplay
 * with the item's URL, numeric id and image URL. The handler reads the videoList field at click
 * time, and both refresh methods reassign that field together with the adapter, so clicked
 * positions stay in step with what is shown.
 */
package com.video.status.latest.music.NewVideo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.status.latest.music.R;
import com.video.status.latest.music.CommanClass.VideoDatabaseHelper;
import com.video.status.latest.music.NewVideo.activity.VideoDisplay;
import com.video.status.latest.music.NewVideo.adapter.VideoListAdapter;
import com.video.status.latest.music.NewVideo.model.VideoDetails;

import java.util.ArrayList;

public class FavoriteFragment extends androidx.fragment.app.Fragment {

    /**
     * Host activity captured in onCreate. The database helper, font, layout managers, adapters and
     * intents all use it.
     */
    public Context context;
    public VideoDatabaseHelper videoDatabase;
    private RecyclerView videoRecycler;
    GridLayoutManager layoutManager;
    public VideoListAdapter videoAdapter;
    /**
     * The last list read from the database. Click handlers index into this field, so it must be
     * the same list the current adapter shows.
     */
    public ArrayList<VideoDetails> videoList;
    LinearLayout adContainer;
    private TextView textOne;
    private TextView textTwo;
    private RelativeLayout noDataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__menu, container, false);

        // Created here rather than in onCreate, so videoDatabase is only set once a view exists.
        // onResume() and reloadVideos need it and the views found below.
        videoDatabase = new VideoDatabaseHelper(context);

        textOne = (TextView) view.findViewById(R.id.txt_one);
        textTwo = (TextView) view.findViewById(R.id.txt_two);
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");

        textOne.setTypeface(roboto);
        textTwo.setTypeface(roboto);

        noDataLayout = (RelativeLayout) view.findViewById(R.id.rlout_no_data_found);
        videoRecycler = (RecyclerView) view.findViewById(R.id.recylerview__favirate_video);

        adContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);
        // Sets up the global image loader so images are cached in memory and on disk by default.
        // This runs on every view creation.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume, so changes made while the fragment was paused appear when the
        // user returns.
        videoList = videoDatabase.getLikedVideos();
        // Two columns here; reloadVideos switches the same recycler to one column.
        layoutManager = new GridLayoutManager(context, 2);
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setItemAnimator(new DefaultItemAnimator());


        // An empty list hides the recycler but leaves any adapter from an earlier pass attached,
        // only invisible.
        if (videoList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            videoRecycler.setVisibility(View.VISIBLE);

            videoAdapter = new VideoListAdapter(context, videoList, this, new VideoListAdapter.OnFavouriteClickListener() {
                @Override
                public void onFavouriteClick(int position) {

                    Intent itemIntent = new Intent(context, VideoDisplay.class);
                    itemIntent.putExtra("VideoUrl", videoList.get(position).getUrl());
                    // parseInt turns a stored id such as "42" into 42; an id such as "4a" throws
                    // NumberFormatException before the activity starts.
                    itemIntent.putExtra("VideoID", Integer.parseInt(videoList.get(position).getVideoId()));
                    itemIntent.putExtra("ImageUrl", videoList.get(position).getImageUrl());
                    startActivity(itemIntent);
                }
            });

            videoRecycler.setAdapter(videoAdapter);
        }
    }

    /**
     * Must run only after the view method, which sets videoRecycler and videoDatabase. Unlike onResume(),
     * it lays items out in a single column, so whichever of the two ran last decides the layout.
     */
    public void reloadVideos() {
        videoList = videoDatabase.getLikedVideos();
        videoRecycler.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the list does not pass nested scroll events up to a scrolling
        // parent.
        videoRecycler.setNestedScrollingEnabled(false);
        videoRecycler.setItemAnimator(new DefaultItemAnimator());

        if (videoList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            videoRecycler.setVisibility(View.VISIBLE);

            videoAdapter = new VideoListAdapter(context, videoList, this, new VideoListAdapter.OnFavouriteClickListener() {
                @Override
                public void onFavouriteClick(int position) {

                    Intent itemIntent = new Intent(context, VideoDisplay.class);
                    itemIntent.putExtra("VideoUrl", videoList.get(position).getUrl());
                    itemIntent.putExtra("VideoID", Integer.parseInt(videoList.get(position).getVideoId()));
                    itemIntent.putExtra("ImageUrl", videoList.get(position).getImageUrl());
                    startActivity(itemIntent);
                }
            });
            videoRecycler.setAdapter(videoAdapter);
        }
    }

}

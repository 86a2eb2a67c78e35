/*
 * Shows a list of watched videos in a RecyclerView, each row a Glide-loaded thumbnail plus a
 * title, and reports row taps to an OnWatchedClickListener with the row's position. The adapter
 * keeps the list it is given, so a caller that changes that list must notify the adapter.
 */
package com.video.status.latest.music.NewVideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.status.latest.music.NewVideo.model.WatchedVideo;
import com.video.status.latest.music.R;

import java.util.ArrayList;

public class WatchedVideoAdapter extends RecyclerView.Adapter {

    private Context context;

    private com.nostra13.universalimageloader.core.DisplayImageOptions options;


    private ArrayList<WatchedVideo> videos;

    private OnWatchedClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because inflateViewHolder is the only factory and it creates only
        // VideoViewHolder instances.
        this.bindViewHolder((VideoViewHolder) holder, position);
    }



    public WatchedVideoAdapter(Context context, ArrayList<WatchedVideo> videos, OnWatchedClickListener listener) {
        options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        // assign references
        this.context = context;
        this.listener = listener;
        this.videos = videos;
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageview);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
        }

        /**
         * Sets a new click listener each time the row is bound, replacing the one left from a
         * recycled use. The position is captured at bind time, so it is correct only until items
         * move without a rebind.
         */
        public void bindListener(int position, OnWatchedClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1. delivery action
                    listener.onWatchedClick(position, true);
                }
            });
        }
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        VideoViewHolder holder = new VideoViewHolder(inflater.inflate(R.layout.item_small_video, parent, false));
        return holder;
    }

    public void bindViewHolder(VideoViewHolder holder, int position) {
        // 1. bind actions
        holder.bindListener(position, this.listener);

        // 2. assign properties from model
        Glide.with(context).load(videos.get(position).getImageUrl()).into(holder.thumbnail);
        holder.titleView.setText(videos.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return (this.videos != null) ? this.videos.size() : 0;
    }

    public interface OnWatchedClickListener {
        /**
         * Rows from this adapter always pass true for enabled.
         */
        void onWatchedClick(int position, boolean enabled);
    }
}

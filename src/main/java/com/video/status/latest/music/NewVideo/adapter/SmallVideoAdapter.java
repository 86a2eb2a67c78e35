/*
 * Lists MediaInfo items as small cards, each with a title and a thumbnail that Universal Image
 * Loader loads asynchronously. The RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which pass the work to the typed inflateViewHolder and bindViewHolder. Binding starts the image
 * request and sets up a row tap that reports the position to the caller's listener.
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

import com.video.status.latest.music.NewVideo.model.MediaInfo;
import com.video.status.latest.music.R;

import java.util.ArrayList;

public class SmallVideoAdapter extends RecyclerView.Adapter {

    private ArrayList<MediaInfo> videos;
    private OnVideoClickListener listener;
    /**
     * One set of options shared by every row: loaded bitmaps are cached in memory and on disk, a
     * dark card color shows while loading, and images decode as ARGB_8888 at 4 bytes per pixel.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.color.cardview_dark_background)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Only the list and the listener are kept, and the context argument is not stored. The list is
     * held by reference, so the caller must notify the adapter after changing it.
     */
    public SmallVideoAdapter(Context context, ArrayList<MediaInfo> videos, OnVideoClickListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    public interface OnVideoClickListener {
        void onVideoClick(int pos, boolean type);

    }

    public SmallVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new SmallVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_video, parent, false));
    }

    public void bindViewHolder(SmallVideoViewHolder holder, final int position) {
        // The label shows getTitle(), while getImageUrl() is what the thumbnail request receives
        // as its image URI.
        holder.title.setText(videos.get(position).getTitle());

        // ImageLoader.getInstance() must be initialised with a configuration before the first
        // bind, or displayImage throws. The loading callbacks only call the base class, and the
        // progress callback does nothing.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videos.get(position).getImageUrl(), holder.thumbnail, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });
        holder.bindClickListener(position, listener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SmallVideoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class SmallVideoViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView thumbnail;

        public SmallVideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageview);
            title = view.findViewById(R.id.txt_title);
        }

        public void bindClickListener(final int position, final OnVideoClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second argument is always true from this adapter.
                    listener.onVideoClick(position, true);
                }
            });
        }
    }

}

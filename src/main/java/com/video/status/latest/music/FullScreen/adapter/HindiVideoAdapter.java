/*
 * Renders HindiVideoItem entries as rows with a thumbnail, a rotating spinner, a Cabin-font title
 * and a play icon. All binding goes through bindHolder, which is called from onBindViewHolder and
 * again from the attach, recycle and detach callbacks with the holder's current adapter position.
 * bindHolder hands the image URI to the Universal Image Loader singleton, whose listener toggles
 * the spinner and icon, then sets the title and caches it on the holder. Tapping a row starts
 * Display, passing the cached title along with the video and image looked up at the current
 * position. The list reference given to the constructor is shared by all of these paths.
 */
package com.video.status.latest.music.FullScreen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.victor.loading.rotate.RotateLoading;
import com.video.status.latest.music.FullScreen.Display;
import com.video.status.latest.music.FullScreen.model.HindiVideoItem;
import com.video.status.latest.music.R;

import java.util.List;

public class HindiVideoAdapter extends RecyclerView.Adapter<HindiVideoAdapter.HindiViewHolder> {
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private List<HindiVideoItem> videos;
    /**
     * Needed only for getAssets when loading the Cabin.ttf typeface.
     */
    private Context context;

    public HindiVideoAdapter(List<HindiVideoItem> videos, Context context) {
        // These options apply to all rows: memory and disk caching, ARGB_8888 decoding, and the
        // dark card background color displayed until the image arrives.
        this.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.videos = videos;
        this.context = context;
    }

    // Holder lifecycle callbacks rebind the item at the holder's current position.
    @Override
    public void onViewAttachedToWindow(HindiViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder without a current item reports NO_POSITION here, and bindHolder returns early
        // for that value.
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(HindiViewHolder holder) {
        super.onViewRecycled(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(HindiViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public HindiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HindiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hindivideo, parent, false));
    }

    /**
     * The lint warning is suppressed because position is read only during this bind; taps use getAdapterPosition()
     * instead.
     */
    @Override
    public void onBindViewHolder(HindiViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        this.bindHolder(holder, position);
    }

    private void bindHolder(HindiViewHolder holder, int position) {
        holder.progress.start();
        // For a 6-item list, position 6 or NO_POSITION (-1) stops here after the spinner has
        // started, so the row keeps its earlier thumbnail and title.
        if (position == RecyclerView.NO_POSITION || position >= videos.size()) return;
        // The holder is captured by this anonymous listener, so spinner and icon updates go to the
        // row that requested this load.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videos.get(position).getImage(), holder.thumbnail, this.options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The play icon appears only here, after a successful load; no failure handler is
                // overridden, so on error the spinner stays shown.
                holder.playIcon.setImageResource(R.drawable.play_icon);
                holder.progress.setVisibility(View.GONE);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, new NoOpProgressListener());
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Cabin.ttf");
        // Kept in the holder so the click handler can send the title without indexing the list
        // again.
        holder.title = this.videos.get(position).getName();
        holder.titleView.setText(holder.title);
        holder.titleView.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * Receives download progress and discards it; spinner visibility depends only on the start and
     * completion callbacks.
     */
    class NoOpProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
        NoOpProgressListener() {
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
        }
    }

    class HindiViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RotateLoading progress;
        TextView titleView;
        ImageView playIcon;
        String title;

        HindiViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.lovevideo);
            progress = itemView.findViewById(R.id.lprogress);
            titleView = itemView.findViewById(R.id.lplay);
            playIcon = itemView.findViewById(R.id.playH);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Display.class);
                    // getAdapterPosition is evaluated at tap time for video and image, but Title
                    // comes from the holder field set by the last bind.
                    intent.putExtra("Video", HindiVideoAdapter.this.videos.get(HindiViewHolder.this.getAdapterPosition()).getVideo());
                    intent.putExtra("Title", HindiViewHolder.this.title);
                    intent.putExtra("Image", HindiVideoAdapter.this.videos.get(HindiViewHolder.this.getAdapterPosition()).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

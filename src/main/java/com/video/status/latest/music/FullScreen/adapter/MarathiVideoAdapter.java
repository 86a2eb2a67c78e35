/*
 * Presents MarathiVideoItem entries in a RecyclerView. Each row has a thumbnail fetched through
 * Universal Image Loader, a rotating spinner, a title in Cabin and a play icon. bindHolder does
 * the per-row work: it starts the spinner, checks the position, requests the image and sets and
 * remembers the title. It runs from onBindViewHolder and again whenever a holder is attached,
 * detached or recycled. A row tap builds an Intent for Display from the remembered title and from
 * the video and image at the holder's current position. The adapter keeps the caller's list
 * reference rather than a copy, so getItemCount and each bind reflect its present state.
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
import com.video.status.latest.music.FullScreen.model.MarathiVideoItem;
import com.video.status.latest.music.R;

import java.util.List;

public class MarathiVideoAdapter extends RecyclerView.Adapter<MarathiVideoAdapter.MarathiViewHolder> {
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private List<MarathiVideoItem> videos;
    /**
     * Only used to read the Cabin.ttf font from assets.
     */
    private Context context;

    public MarathiVideoAdapter(List<MarathiVideoItem> videos, Context context) {
        // Shared by all rows. Loaded bitmaps go to the memory and disk caches in ARGB_8888, and
        // the dark card color stands in while loading.
        this.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.videos = videos;
        this.context = context;
    }

    // Holder lifecycle callbacks rebind the item at the holder's current position.
    @Override
    public void onViewAttachedToWindow(MarathiViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder's adapter position may be NO_POSITION at this point; bindHolder handles that
        // by returning after the spinner starts.
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(MarathiViewHolder holder) {
        super.onViewRecycled(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(MarathiViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public MarathiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MarathiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.marathivideo, parent, false));
    }

    /**
     * Position is used only within this bind and taps index the list with getAdapterPosition(), which is why lint
     * is suppressed.
     */
    @Override
    public void onBindViewHolder(MarathiViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        this.bindHolder(holder, position);
    }

    private void bindHolder(MarathiViewHolder holder, int position) {
        holder.progress.start();
        // Example: if the list has 2 items, positions 2 or -1 (NO_POSITION) exit here. The spinner
        // runs, but the old thumbnail and title remain.
        if (position == RecyclerView.NO_POSITION || position >= videos.size()) return;
        // The listener closes over this holder, so its callbacks act on this row's spinner and
        // play icon.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videos.get(position).getImage(), holder.thumbnail, this.options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a successful load reaches this point, setting the play icon and hiding the
                // spinner; failures use the inherited empty handlers.
                holder.playIcon.setImageResource(R.drawable.play_icon);
                holder.progress.setVisibility(View.GONE);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, new MarathiVideoAdapter.NoOpProgressListener());
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Cabin.ttf");
        // Remembered on the holder because the tap handler sends this name, not one read afresh
        // from the list.
        holder.title = this.videos.get(position).getName();
        holder.titleView.setText(holder.title);
        holder.titleView.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    class MarathiViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RotateLoading progress;
        TextView titleView;
        ImageView playIcon;
        String title;

        MarathiViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.marathivideo);
            progress = itemView.findViewById(R.id.mprogress);
            titleView = itemView.findViewById(R.id.mplay);
            playIcon = itemView.findViewById(R.id.playM);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Display.class);
                    // At tap time the list is indexed with the holder's current position for video
                    // and image, while Title is the name from the last bind.
                    intent.putExtra("Video", MarathiVideoAdapter.this.videos.get(MarathiViewHolder.this.getAdapterPosition()).getVideo());
                    intent.putExtra("Title", MarathiViewHolder.this.title);
                    intent.putExtra("Image", MarathiVideoAdapter.this.videos.get(MarathiViewHolder.this.getAdapterPosition()).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * An empty progress listener, so intermediate download progress has no effect on the row.
     */
    class NoOpProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
        NoOpProgressListener() {
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
        }
    }
}

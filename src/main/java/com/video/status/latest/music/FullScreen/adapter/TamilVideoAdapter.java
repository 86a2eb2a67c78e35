/*
 * Loads thumbnails through Universal Image Loader into rows that also carry a rotating spinner, a
 * Cabin-font title and a play icon. onBindViewHolder and the attach, recycle and detach callbacks
 * all delegate to bindHolder. bindHolder starts the spinner, drops out for positions outside the
 * list, requests the image, and stores the item's name on the holder as well as showing it. The
 * holder's click handler reads the stored name and looks up the video and image at its current
 * adapter position. The list reference passed in is not copied, so item count and binding follow
 * its current contents.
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
import com.video.status.latest.music.FullScreen.model.TamilVideoItem;
import com.video.status.latest.music.R;

import java.util.List;

/**
 * One row per TamilVideoItem; tapping opens Display with that item's video, title and image.
 */
public class TamilVideoAdapter extends RecyclerView.Adapter<TamilVideoAdapter.TamilViewHolder> {
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private List<TamilVideoItem> videos;
    /**
     * Held only so bindHolder can load Cabin.ttf from assets.
     */
    private Context context;

    public TamilVideoAdapter(List<TamilVideoItem> videos, Context context) {
        // Created once and reused for each row: in-memory and disk caching, ARGB_8888 decoding,
        // and the dark card color as the loading placeholder.
        this.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.videos = videos;
        this.context = context;
    }

    // Holder lifecycle callbacks rebind the item at the holder's current position.
    @Override
    public void onViewAttachedToWindow(TamilViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder's adapter position can be NO_POSITION during this callback, and bindHolder
        // returns early for it.
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(TamilViewHolder holder) {
        super.onViewRecycled(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(TamilViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public TamilViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TamilViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tamilvideo, parent, false));
    }

    /**
     * Suppressed since position is used only during this bind; taps index the list with getAdapterPosition().
     */
    @Override
    public void onBindViewHolder(TamilViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        this.bindHolder(holder, position);
    }

    private void bindHolder(TamilViewHolder holder, int position) {
        holder.progress.start();
        // For a list of 3, index 3 or NO_POSITION (-1) returns here with the spinner started,
        // leaving the previously shown thumbnail and title.
        if (position == RecyclerView.NO_POSITION || position >= videos.size()) return;
        // The listener keeps this holder in its closure, so its callbacks update this row's
        // spinner and play icon.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videos.get(position).getImage(), holder.thumbnail, this.options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The play icon is set and the spinner hidden only after success; no failure
                // override exists, so a failed load keeps the spinner showing.
                holder.playIcon.setImageResource(R.drawable.play_icon);
                holder.progress.setVisibility(View.GONE);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, new NoOpProgressListener());
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Cabin.ttf");
        // Stored so the tap handler can send this name without indexing the list again.
        holder.title = this.videos.get(position).getName();
        holder.titleView.setText(holder.title);
        holder.titleView.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * Passed to displayImage to take progress updates, which it discards.
     */
    class NoOpProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
        NoOpProgressListener() {
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
        }
    }

    class TamilViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RotateLoading progress;
        TextView titleView;
        ImageView playIcon;
        String title;

        TamilViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.tamilvideo);
            progress = itemView.findViewById(R.id.tprogress);
            titleView = itemView.findViewById(R.id.tplay);
            playIcon = itemView.findViewById(R.id.playT);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Display.class);
                    // Video and image use the position current when tapped, while Title is the
                    // holder field set by the last bind.
                    intent.putExtra("Video", TamilVideoAdapter.this.videos.get(TamilViewHolder.this.getAdapterPosition()).getVideo());
                    intent.putExtra("Title", TamilViewHolder.this.title);
                    intent.putExtra("Image", TamilVideoAdapter.this.videos.get(TamilViewHolder.this.getAdapterPosition()).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

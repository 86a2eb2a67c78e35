/*
 * Fills a RecyclerView with EnglishVideoItem rows. Each row shows a thumbnail loaded through
 * Universal Image Loader, a rotating spinner, a title in the Cabin font and a play icon. Every
 * bind route ends in bindHolder, which also stores the item's name on the holder: onBindViewHolder
 * plus the attach, detach and recycle callbacks. A tap reads that stored title and the video and
 * image of the item at the holder's current position, then starts Display with them. The list
 * passed to the constructor is held by reference, so its current size and contents drive every
 * bind.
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
import com.video.status.latest.music.FullScreen.model.EnglishVideoItem;
import com.video.status.latest.music.R;

import java.util.List;

public class EnglishVideoAdapter extends RecyclerView.Adapter<EnglishVideoAdapter.EnglishViewHolder> {
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private List<EnglishVideoItem> videos;
    /**
     * Used only to open the Cabin.ttf asset while binding.
     */
    private Context context;

    public EnglishVideoAdapter(List<EnglishVideoItem> videos, Context context) {
        // One options object serves all rows: thumbnails are cached in memory and on disk and
        // decoded as ARGB_8888, and the dark card color shows while a load runs.
        this.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.videos = videos;
        this.context = context;
    }

    // Holder lifecycle callbacks rebind the item at the holder's current position.
    @Override
    public void onViewAttachedToWindow(EnglishViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns NO_POSITION for a holder with no current item, and bindHolder
        // stops for that value after starting the spinner.
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(EnglishViewHolder holder) {
        super.onViewRecycled(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(EnglishViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public EnglishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnglishViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.englishvideo, parent, false));
    }

    /**
     * Lint is silenced because the position is used only during this bind; clicks index the list
     * again with getAdapterPosition().
     */
    @Override
    public void onBindViewHolder(EnglishViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        this.bindHolder(holder, position);
    }

    private void bindHolder(EnglishViewHolder holder, int position) {
        holder.progress.start();
        // Example: with 4 items, position 4 or NO_POSITION (-1) returns here, so the row keeps the
        // thumbnail and title it last showed while the spinner runs.
        if (position == RecyclerView.NO_POSITION || position >= videos.size()) return;
        // The anonymous listener captures this holder, so its callbacks change this holder's
        // spinner and play icon when the load reports back.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videos.get(position).getImage(), holder.thumbnail, this.options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The play icon is set and the spinner hidden only on success; other outcomes go
                // to the listener's inherited methods and leave both views unchanged.
                holder.playIcon.setImageResource(R.drawable.play_icon);
                holder.progress.setVisibility(View.GONE);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, new NoOpProgressListener());
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Cabin.ttf");
        // Stored on the holder because the click handler sends this cached name rather than
        // reading the list again.
        holder.title = this.videos.get(position).getName();
        holder.titleView.setText(holder.title);
        holder.titleView.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * Supplies an empty progress callback, so byte counts reported during a download are ignored.
     */
    class NoOpProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
        NoOpProgressListener() {
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
        }
    }

    public class EnglishViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RotateLoading progress;
        TextView titleView;
        ImageView playIcon;
        String title;

        EnglishViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.sadvideo);
            progress = itemView.findViewById(R.id.sprogress);
            titleView = itemView.findViewById(R.id.splay);
            playIcon = itemView.findViewById(R.id.playE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Display.class);
                    // Video and image come from the list at the position current at tap time,
                    // while the title comes from the last bind.
                    intent.putExtra("Video", EnglishVideoAdapter.this.videos.get(EnglishViewHolder.this.getAdapterPosition()).getVideo());
                    intent.putExtra("Title", EnglishViewHolder.this.title);
                    intent.putExtra("Image", EnglishVideoAdapter.this.videos.get(EnglishViewHolder.this.getAdapterPosition()).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

/*
 * Drives a RecyclerView of PunjabiVideoItem rows, each with a thumbnail from Universal Image
 * Loader, a rotating spinner, a title in Cabin and a play icon. Every path that binds a row calls
 * bindHolder: onBindViewHolder with the given position, and the attach, recycle and detach
 * callbacks with the holder's adapter position. bindHolder starts the spinner, loads the image,
 * then sets the title text and stores the name on the holder. A tap opens Display with that stored
 * name and with the video and image of the item at the current position. The constructor's list is
 * held by reference and read directly by every method here.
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
import com.video.status.latest.music.FullScreen.model.PunjabiVideoItem;
import com.video.status.latest.music.R;

import java.util.List;

public class PunjabiVideoAdapter extends RecyclerView.Adapter<PunjabiVideoAdapter.PunjabiViewHolder> {
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private List<PunjabiVideoItem> videos;
    /**
     * Referenced only to obtain assets for Cabin.ttf.
     */
    private Context context;

    public PunjabiVideoAdapter(List<PunjabiVideoItem> videos, Context context) {
        // One configuration for every row: caching in memory and on disk, ARGB_8888 bitmaps, and a
        // dark card color while the image loads.
        this.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.videos = videos;
        this.context = context;
    }

    // Holder lifecycle callbacks rebind the item at the holder's current position.
    @Override
    public void onViewAttachedToWindow(PunjabiViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This may pass NO_POSITION when the holder has no current item, which bindHolder ignores
        // beyond starting the spinner.
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(PunjabiViewHolder holder) {
        super.onViewRecycled(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(PunjabiViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public PunjabiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PunjabiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.navaratrivideo, parent, false));
    }

    /**
     * Lint is suppressed because position is used only while binding; the click handler calls getAdapterPosition()
     * on the list instead.
     */
    @Override
    public void onBindViewHolder(PunjabiViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        this.bindHolder(holder, position);
    }

    private void bindHolder(PunjabiViewHolder holder, int position) {
        holder.progress.start();
        // With 5 items, index 5 or NO_POSITION (-1) leaves the method here. The spinner has been
        // started, but the thumbnail and title stay unchanged.
        if (position == RecyclerView.NO_POSITION || position >= videos.size()) return;
        // The anonymous listener holds on to this holder, so progress and icon changes land on
        // this row.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videos.get(position).getImage(), holder.thumbnail, this.options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Runs only on a completed load; without a failure override, a failed load leaves
                // the spinner visible and the icon as it was.
                holder.playIcon.setImageResource(R.drawable.play_icon);
                holder.progress.setVisibility(View.GONE);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, new NoOpProgressListener());
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Cabin.ttf");
        // The title is saved on the holder because the tap handler sends this saved value.
        holder.title = this.videos.get(position).getName();
        holder.titleView.setText(holder.title);
        holder.titleView.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * Ignores each progress update; the spinner is driven only by the start and completion
     * callbacks.
     */
    class NoOpProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
        NoOpProgressListener() {
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
        }
    }

    class PunjabiViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RotateLoading progress;
        TextView titleView;
        ImageView playIcon;
        String title;

        PunjabiViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.navaratrivideo);
            progress = itemView.findViewById(R.id.nprogress);
            titleView = itemView.findViewById(R.id.nplay);
            playIcon = itemView.findViewById(R.id.playP);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Display.class);
                    // The position is read when tapped for video and image, while Title uses the
                    // holder's saved name from the last bind.
                    intent.putExtra("Video", PunjabiVideoAdapter.this.videos.get(PunjabiViewHolder.this.getAdapterPosition()).getVideo());
                    intent.putExtra("Title", PunjabiViewHolder.this.title);
                    intent.putExtra("Image", PunjabiVideoAdapter.this.videos.get(PunjabiViewHolder.this.getAdapterPosition()).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

/*
 * Binds GujaratiVideoItem entries to rows that each hold a thumbnail, a rotating spinner, a title
 * set in the Cabin font and a play icon. onBindViewHolder and the attach, recycle and detach
 * callbacks all pass through bindHolder. bindHolder starts the spinner, requests the image through
 * the shared Universal Image Loader instance, and writes the item's name both to the title view
 * and to a field on the holder. When a row is tapped, its handler combines that field with the
 * video and image of the item at the holder's current adapter position and opens Display. The
 * adapter does not copy the list it is given, and getItemCount reads its size on every call.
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
import com.video.status.latest.music.FullScreen.model.GujaratiVideoItem;
import com.video.status.latest.music.R;

import java.util.List;

public class GujaratiVideoAdapter extends RecyclerView.Adapter<GujaratiVideoAdapter.GujaratiViewHolder> {
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private List<GujaratiVideoItem> videos;
    /**
     * Kept only to reach the assets that hold Cabin.ttf.
     */
    private Context context;

    public GujaratiVideoAdapter(List<GujaratiVideoItem> videos, Context context) {
        // Built once per adapter and shared by every row; images are cached in memory and on disk
        // and decoded as ARGB_8888, with the dark card color as the placeholder during loading.
        this.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.videos = videos;
        this.context = context;
    }

    @Override
    public GujaratiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GujaratiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gujarativideo, parent, false));
    }

    /**
     * Suppressed because position is used only inside this bind; the click handler indexes the
     * list with getAdapterPosition() instead.
     */
    @Override
    public void onBindViewHolder(GujaratiViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        this.bindHolder(holder, position);
    }

    // Holder lifecycle callbacks rebind the item at the holder's current position.
    @Override
    public void onViewAttachedToWindow(GujaratiViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // During attach, detach or recycle the holder may have no adapter position, in which case
        // NO_POSITION flows into bindHolder's guard.
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(GujaratiViewHolder holder) {
        super.onViewRecycled(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(GujaratiViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        this.bindHolder(holder, holder.getAdapterPosition());
    }

    private void bindHolder(GujaratiViewHolder holder, int position) {
        holder.progress.start();
        // Both checks stop the bind: NO_POSITION, or an index at or past the end, such as 3 when
        // the list has 3 entries. The spinner has already been started, but the thumbnail and
        // title stay as before.
        if (position == RecyclerView.NO_POSITION || position >= videos.size()) return;
        // The callbacks below refer to this holder through the captured parameter, not through the
        // view argument they receive.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videos.get(position).getImage(), holder.thumbnail, this.options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The play icon and the hidden spinner follow a completed load only; a failed or
                // cancelled load keeps the spinner visible.
                holder.playIcon.setImageResource(R.drawable.play_icon);
                holder.progress.setVisibility(View.GONE);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, new GujaratiVideoAdapter.NoOpProgressListener());
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Cabin.ttf");
        // Saved on the holder so that a later tap passes this exact name to Display.
        holder.title = this.videos.get(position).getName();
        holder.titleView.setText(holder.title);
        holder.titleView.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    class GujaratiViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RotateLoading progress;
        TextView titleView;
        ImageView playIcon;
        String title;

        GujaratiViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.gujarativideo);
            progress = itemView.findViewById(R.id.gprogress);
            titleView = itemView.findViewById(R.id.gplay);
            playIcon = itemView.findViewById(R.id.playG);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Display.class);
                    // The position is read again at tap time, so video and image match the item
                    // currently at this row, whereas Title is the value saved by the most recent
                    // bind.
                    intent.putExtra("Video", GujaratiVideoAdapter.this.videos.get(GujaratiViewHolder.this.getAdapterPosition()).getVideo());
                    intent.putExtra("Title", GujaratiViewHolder.this.title);
                    intent.putExtra("Image", GujaratiVideoAdapter.this.videos.get(GujaratiViewHolder.this.getAdapterPosition()).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Does nothing on progress updates; it is passed only to fill the progress-listener argument
     * of displayImage.
     */
    class NoOpProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
        NoOpProgressListener() {
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
        }
    }
}

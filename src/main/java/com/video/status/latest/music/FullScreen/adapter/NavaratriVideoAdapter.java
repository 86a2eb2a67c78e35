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
import com.video.status.latest.music.FullScreen.model.StatusVideoItem;
import com.video.status.latest.music.R;

import java.util.List;

/**
 * One row per entry of the list; a tap opens Display with the entry's video, title and image.
 */
public class NavaratriVideoAdapter extends RecyclerView.Adapter<NavaratriVideoAdapter.NavaratriViewHolder> {
    private com.e.a.b.c_2 options;
    private List<StatusVideoItem> videos;
    private Context context;

    public NavaratriVideoAdapter(List<StatusVideoItem> videos, Context context) {
        this.options = new com.e.a.b.c_2.a_2().a(true).a(R.color.cardview_dark_background).b(true).a(Bitmap.Config.ARGB_8888).a();
        // Kept by reference without a copy; rows pick up list changes only after a notify call.
        this.videos = videos;
        this.context = context;
    }

    // Holder lifecycle callbacks rebind the item at the holder's current position.
    @Override
    public void c(NavaratriViewHolder holder) {
        super.c(holder);
        this.bindHolder(holder, holder.d());
    }

    @Override
    public void a(NavaratriViewHolder holder) {
        super.a(holder);
        this.bindHolder(holder, holder.d());
    }

    @Override
    public void d(NavaratriViewHolder holder) {
        super.d(holder);
        this.bindHolder(holder, holder.d());
    }

    @Override
    public NavaratriViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches rows itself; passing parent still
        // applies its layout params.
        return new NavaratriViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.navaratrivideo, parent, false));
    }

    /**
     * Lint is suppressed because position is used only while binding; the click handler calls d()
     * on the list instead.
     */
    @Override
    public void onBindViewHolder(NavaratriViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        this.bindHolder(holder, position);
    }

    private void bindHolder(NavaratriViewHolder holder, int position) {
        holder.progress.a();
        // An index outside 0..size-1 makes get throw IndexOutOfBoundsException.
        com.e.a.b.d_2.a().a(videos.get(position).getImage(), holder.thumbnail, this.options, new com.e.a.b.f.c_2() {
            @Override
            public void a(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
                super.a(imageUri, view);
            }

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                // Only this Bitmap overload sets the play icon and hides the indicator.
                holder.playIcon.setImageResource(R.drawable.play_icon);
                holder.progress.setVisibility(View.GONE);
                super.a(imageUri, view, loadedImage);
            }
        }, new NoOpProgressListener());
        // Needs Cabin.ttf in assets; createFromAsset throws when the file is missing.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Cabin.ttf");
        // The click sends this stored title, while Video and Image are read from the list at click
        // time.
        holder.title = ((StatusVideoItem) this.videos.get(position)).getName();
        holder.titleView.setText(holder.title);
        holder.titleView.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    class NoOpProgressListener implements com.e.a.b.f.b_2 {
        NoOpProgressListener() {
        }

        @Override
        public void a(String imageUri, View view, int current, int total) {
        }
    }

    class NavaratriViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RotateLoading progress;
        TextView titleView;
        ImageView playIcon;
        String title;

        /**
         * Each id must exist in R.layout.navaratrivideo, or its field stays null and bindHolder
         * throws NullPointerException.
         */
        NavaratriViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.navaratrivideo);
            progress = itemView.findViewById(R.id.nprogress);
            titleView = itemView.findViewById(R.id.nplay);
            playIcon = itemView.findViewById(R.id.playP);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Display.class);
                    intent.putExtra("Video", ((StatusVideoItem) NavaratriVideoAdapter.this.videos.get(NavaratriViewHolder.this.d())).getVideo());
                    intent.putExtra("Title", NavaratriViewHolder.this.title);
                    intent.putExtra("Image", ((StatusVideoItem) NavaratriVideoAdapter.this.videos.get(NavaratriViewHolder.this.d())).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

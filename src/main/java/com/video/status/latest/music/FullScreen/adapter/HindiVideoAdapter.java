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

/**
 * Lists Hindi entries, one row each; tapping a row starts Display with its video, title and image.
 */
public class HindiVideoAdapter extends RecyclerView.Adapter<HindiVideoAdapter.HindiViewHolder> {
    private com.e.a.b.c_2 options;
    private List<HindiVideoItem> videos;
    private Context context;

    public HindiVideoAdapter(List<HindiVideoItem> videos, Context context) {
        this.options = new com.e.a.b.c_2.a_2().a(true).a(R.color.cardview_dark_background).b(true).a(Bitmap.Config.ARGB_8888).a();
        // Held as given, not copied; list changes need a notify call before the rows show them.
        this.videos = videos;
        this.context = context;
    }

    // Holder lifecycle callbacks rebind the item at the holder's current position.
    @Override
    public void c(HindiViewHolder holder) {
        super.c(holder);
        this.bindHolder(holder, holder.d());
    }

    @Override
    public void a(HindiViewHolder holder) {
        super.a(holder);
        this.bindHolder(holder, holder.d());
    }

    @Override
    public void d(HindiViewHolder holder) {
        super.d(holder);
        this.bindHolder(holder, holder.d());
    }

    @Override
    public HindiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // false leaves attaching to RecyclerView; the parent supplies the layout params.
        return new HindiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hindivideo, parent, false));
    }

    /**
     * The lint warning is suppressed because position is read only during this bind; taps use d()
     * instead.
     */
    @Override
    public void onBindViewHolder(HindiViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        this.bindHolder(holder, position);
    }

    private void bindHolder(HindiViewHolder holder, int position) {
        holder.progress.a();
        // position has to be within 0..size-1, or get throws IndexOutOfBoundsException.
        com.e.a.b.d_2.a().a(videos.get(position).getImage(), holder.thumbnail, this.options, new com.e.a.b.f.c_2() {
            @Override
            public void a(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
                super.a(imageUri, view);
            }

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                // Nothing but this overload sets the play icon or hides the indicator.
                holder.playIcon.setImageResource(R.drawable.play_icon);
                holder.progress.setVisibility(View.GONE);
                super.a(imageUri, view, loadedImage);
            }
        }, new NoOpProgressListener());
        // createFromAsset throws a RuntimeException if Cabin.ttf is not in assets.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Cabin.ttf");
        // Cached so a tap sends the last bound name; Video and Image come from the list at tap
        // time.
        holder.title = ((HindiVideoItem) this.videos.get(position)).getName();
        holder.titleView.setText(holder.title);
        holder.titleView.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return this.videos.size();
    }

    class NoOpProgressListener implements com.e.a.b.f.b_2 {
        NoOpProgressListener() {
        }

        @Override
        public void a(String imageUri, View view, int current, int total) {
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

            // Attached once per holder, so the tapped entry is resolved at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Display.class);
                    intent.putExtra("Video", ((HindiVideoItem) HindiVideoAdapter.this.videos.get(HindiViewHolder.this.d())).getVideo());
                    intent.putExtra("Title", HindiViewHolder.this.title);
                    intent.putExtra("Image", ((HindiVideoItem) HindiVideoAdapter.this.videos.get(HindiViewHolder.this.d())).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

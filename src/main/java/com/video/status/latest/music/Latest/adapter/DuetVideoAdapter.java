/*
 * Feeds a RecyclerView from a list of VideoModel entries, where a null entry marks a loading row.
 * getItemViewType maps each position to type 1 or 0, and createHolder inflates a thumbnail row or
 * a progress row for that type. bindVideo fills only type-1 rows: it loads the thumbnail with
 * Picasso and, on a tap, opens VideoPlayer with the whole VideoModel. Each holder sets its row
 * size once from the screen metrics, not per item. The adapter keeps the caller's list object, so
 * the owner must call the notify methods after changing it.
 */
package com.video.status.latest.music.Latest.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.video.status.latest.music.Latest.VideoModel;
import com.video.status.latest.music.Latest.VideoPlayer;
import com.video.status.latest.music.R;

import java.util.ArrayList;

public class DuetVideoAdapter extends RecyclerView.Adapter {

    /**
     * This is the list object the caller passed in. getItemCount, getItemViewType and bindVideo
     * read it live.
     */
    private ArrayList<VideoModel> videos;
    private Context context;

    public DuetVideoAdapter(Context context, ArrayList<VideoModel> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns only BaseViewHolder subclasses, or null for
        // a type it does not know.
        bindVideo((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindVideo(BaseViewHolder baseVideo, int position) {
        // Only the value 1 leads to binding. The cast below relies on createHolder building a
        // DuetViewHolder for type 1.
        if (baseVideo.getItemViewType() == 1) {
            final VideoModel video = videos.get(position);
            DuetViewHolder holder = (DuetViewHolder) baseVideo;
            // Picasso loads asynchronously into the recycled ImageView and cancels any earlier
            // request on that same view.
            Picasso.get().load(video.getThumbUrl()).into(holder.thumbnail);

            // Each bind replaces the listener. A recycled row therefore opens the video it now
            // shows, which the listener captures through the final local.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("layoutItemClicked..............................." + video.getId());

                    Intent intent = new Intent(context, VideoPlayer.class);
                    // The VideoModel travels under the key video_id, so whatever reads it must use
                    // that key.
                    intent.putExtra("video_id", video);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a video and 0 for a null placeholder, so the default branch of
        // createHolder is never reached through it.
        return videos.get(position) != null ? 1 : 0;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new DuetViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_trading,
                        parent, false));
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.screen_progress,
                        parent, false));
            default:
                return null;
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class DuetViewHolder extends BaseViewHolder {

        ImageView thumbnail;
        /**
         * These are computed once in the constructor, and only itemLayout's layout params use
         * them.
         */
        private final int width, height;
        LinearLayout itemLayout;

        public DuetViewHolder(View v) {
            super(v);

            thumbnail = (ImageView) v.findViewById(R.id.imgThumbVideo);
            itemLayout = (LinearLayout) v.findViewById(R.id.layoutItemClicked);

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            int padding = context.getResources().getDimensionPixelSize(R.dimen.inline_padding);

            // The row takes the full screen width and half the padded screen height. For example,
            // a 1080x1920 screen with 16px padding gives width 1080 and height (1920 - 32) / 2 =
            // 944.
            width = screenWidth;
            height = (screenHeight - padding * 2) / 2;
            System.out.println("mHeight..................................."+height+":....."+width);

            // The row loses a third of its height-over-width excess. When width exceeds height,
            // cutHeight goes negative and the row grows instead: (944 - 1080) / 3 = -45 after
            // integer truncation, so itemHeight = 944 + 45 = 989.
            int cutHeight = (height - width) / 3;
            int itemHeight = height - cutHeight;

            // The params exist because inflate was given the parent. The computed size replaces
            // the values from the XML.
            ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
            params.height = itemHeight;
            params.width = width;
            itemLayout.setLayoutParams(params);
        }
    }

    public class ProgressViewHolder extends BaseViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }
}

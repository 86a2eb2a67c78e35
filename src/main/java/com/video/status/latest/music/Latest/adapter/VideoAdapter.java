/*
 * Feeds a two-column style RecyclerView from a list of VideoModel entries, where a null entry
 * marks a loading row. getItemViewType picks type 1 or 0, and createHolder inflates a tile or a
 * progress row to match. bindVideo fills only type-1 tiles: it loads the thumbnail, derives a
 * title from the video URL and, on a tap, opens VideoPlayer with the VideoModel. Each tile's size
 * is computed once per holder from the screen metrics. The adapter keeps the caller's list object,
 * so changes to it need a notify call from the owner.
 */
package com.video.status.latest.music.Latest.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.video.status.latest.music.Latest.VideoModel;
import com.video.status.latest.music.Latest.VideoPlayer;
import com.video.status.latest.music.R;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list object, read live for the count, the view type and binding.
     */
    private ArrayList<VideoModel> videos;
    private Context context;

    public VideoAdapter(Context context, ArrayList<VideoModel> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only BaseViewHolder subclasses.
        bindVideo((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Only the value 1 leads to binding. The cast below relies on createHolder building a
     * VideoViewHolder for type 1.
     */
    public void bindVideo(BaseViewHolder baseVideo, int position) {
        if (baseVideo.getItemViewType() == 1) {
            final VideoModel video = videos.get(position);
            VideoViewHolder holder = (VideoViewHolder) baseVideo;
            Picasso.get().load(video.getThumbUrl()).into(holder.thumbnail);
            try {

                // The title is the last path segment of the video URL with underscores turned into
                // spaces. For example, .../happy_birthday.mp4 gives "happy birthday.mp4". With no
                // slash, lastIndexOf returns -1 and the whole URL is used.
                String replace = video.getVideoUrl().substring(video.getVideoUrl().lastIndexOf('/') + 1).replace("_", " ");
                holder.titleView.setText("" + replace);
                holder.titleView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            } catch (Exception e) {

                // This runs when the URL can't be read, for example when getVideoUrl returns null
                // and substring throws. The title view is then hidden instead of showing empty.
                holder.titleView.setVisibility(View.GONE);
            }

            // Each bind replaces the listener, so a recycled tile opens the video captured for its
            // current position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayer.class);
                    // The key video_id must match whatever reads the extra on the player side.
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
        // Returns 1 for a video and 0 for a null placeholder. No other type comes from here, so
        // the default branch of createHolder is never reached through it.
        return videos.get(position) != null ? 1 : 0;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // Type 1 uses the tile layout that holds tvTitle, imgThumbVideo and
                // layoutItemClicked, the views VideoViewHolder looks up.
                return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_letest_new,
                        parent, false));
            case 0:
                // Type 0 shows the progress layout for null entries.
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

    public class VideoViewHolder extends BaseViewHolder {

        ImageView thumbnail;
        TextView titleView;
        private final int width, height;
        LinearLayout itemLayout;

        public VideoViewHolder(View v) {
            super(v);


            thumbnail = (ImageView) v.findViewById(R.id.imgThumbVideo);

            titleView = (TextView) v.findViewById(R.id.tvTitle);
            itemLayout = (LinearLayout) v.findViewById(R.id.layoutItemClicked);

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            int padding = context.getResources().getDimensionPixelSize(R.dimen.inline_padding);

            // Each tile gets half the padded width, so two fit side by side. For example, a
            // 1080-wide screen with 16px padding gives (1080 - 32) / 2 = 524, and a 1920-tall
            // screen gives height (1920 - 32) / 2 = 944.
            width = (screenWidth - padding * 2) / 2;
            height = (screenHeight - padding * 2) / 2;

            System.out.println("mHeight..................................." + height + ":....." + width);

            // A third of the height-over-width excess is trimmed: (944 - 524) / 3 = 140. The tile
            // is then 804px tall by 524px wide.
            int cutHeight = (height - width) / 3;
            int itemHeight = height - cutHeight;

            // The params exist because inflate was given the parent. The computed size overrides
            // the XML values.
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

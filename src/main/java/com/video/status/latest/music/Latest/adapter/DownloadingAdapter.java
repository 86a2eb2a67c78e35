/*
 * Lists downloaded videos as thumbnail rows with delete and share buttons, and shows a progress
 * row for each null entry. Row and delete taps go to a DownloadListener set by the owner, which
 * receives the row index, while sharing is handled here through AppUtils. The view type from
 * getItemViewType, 0 for null and 1 otherwise, drives both createDownloadHolder and
 * bindDownloadHolder. Each item holder sizes its row from the screen metrics when it is created.
 */
package com.video.status.latest.music.Latest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.Latest.VideoModel;
import com.video.status.latest.music.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadingAdapter extends RecyclerView.Adapter {
    private ArrayList<VideoModel> videos;
    private Context context;
    private DownloadListener listener;

    /**
     * Type 0 inflates the shared progress layout and type 1 the downloading row; other types give
     * null.
     */
    public DownloadBaseViewHolder createDownloadHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return new DownloadProgressViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.screen_progress, viewGroup, false));
            case 1:
                return new DownloadItemViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.list_item_downloading, viewGroup, false));
            default:
                return null;
        }
    }

    public void bindDownloadHolder(DownloadBaseViewHolder viewHolder, int i) {
        switch (viewHolder.getItemViewType()) {
            case 0:
                break;
            case 1:
                final VideoModel modelVideo = videos.get(i);
                final DownloadItemViewHolder holder = (DownloadItemViewHolder) viewHolder;
                Picasso
                        .get()
                        .load(modelVideo.getThumbImage())
                        .into(holder.thumbImage);
                // Copied into a final local so the click handlers can capture it; they report the
                // index from this bind, not the holder's current position.
                final int position = i;
                // With no listener set, taps on the row and on delete do nothing.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onItemClick(position);
                    }
                });

                // Hands over the delete view along with the index.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onDeleteClick(position, holder.deleteButton);
                    }
                });

                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        System.out.println("modelVideo1...................."+modelVideo.toString());
                        System.out.println("modelVideo1...................."+modelVideo.getVideoId());
                        System.out.println("modelVideo1...................."+modelVideo.getVideoPath());
                        // The file name is the text after the last slash, e.g. a path ending in
                        // /clips/abc.mp4 gives abc.mp4; with no slash, lastIndexOf returns -1 and
                        // the whole path is used.
                        String videoName = modelVideo.getVideoPath().substring(modelVideo.getVideoPath().lastIndexOf('/') + 1);
                        File appFile = AppUtils.getAppFile(videoName);
                        // Shares only when AppUtils resolves a file for that name and it exists on
                        // disk; otherwise the tap does nothing. The cast requires the adapter's
                        // context to be an Activity.
                        if (appFile != null && appFile.exists()) {
                            AppUtils.shareVideo((Activity) DownloadingAdapter.this.context, 6, videoName);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createDownloadHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindDownloadHolder((DownloadBaseViewHolder) viewHolder, position);
    }

    public class DownloadBaseViewHolder extends RecyclerView.ViewHolder {
        public DownloadBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class DownloadItemViewHolder extends DownloadBaseViewHolder {
        ImageView thumbImage;
        ImageView shareButton;
        ImageView deleteButton;
        LinearLayout itemLayout;
        private final int itemHeight;
        private int screenWidth;
        DownloadItemViewHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.imgThumbVideo);
            shareButton = (ImageView) itemView.findViewById(R.id.imgShareWhatsappListItem);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDeleteVideo);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layoutItemClicked);
            // Row size comes from display pixels, e.g. a 1080 x 1920 screen with inline_padding of
            // 16 px gives (1920 - 32) / 4 = 472 for itemHeight.
            int dScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int dScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
            int pad_1x = context.getResources().getDimensionPixelSize(R.dimen.inline_padding);

            // a quarter of the screen height without the outer padding
            int mitemHeight = (dScreenHeight - (2*pad_1x));
            screenWidth = dScreenWidth;
            itemHeight = mitemHeight/4;
            System.out.println("mHeight..................................."+itemHeight+":....."+dScreenWidth);

            // Moves the height a third of the way from itemHeight toward the screen width using
            // integer division: for 472 and 1080, (472 - 1080) / 3 = -202, so mHeight = 674.
            int mHeight = (itemHeight-(((itemHeight-screenWidth)/3)));

            // Overwrites height and width on the existing layout params, so itemLayout must
            // already have params from inflation.
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            layoutParams.height = mHeight;
            layoutParams.width = screenWidth;
            itemLayout.setLayoutParams(layoutParams);
        }
    }

    public class DownloadProgressViewHolder extends DownloadBaseViewHolder {
        public ProgressBar progressBar;

        public DownloadProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    public DownloadingAdapter(Context context, ArrayList<VideoModel> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Handlers read the field on each click, so a listener set later also applies to rows already
     * bound.
     */
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener{
        public void onItemClick(int position);
        public void onDeleteClick(int position, ImageView imageView);
    }
}

/*
 * Lists videos, and each row shows a thumbnail, a title and a view count and offers three actions.
 * A tap on the row reports its position to the caller's listener. The like button removes a liked
 * video from VideoDatabaseHelper and asks the FavoriteFragment to reload. The share button
 * downloads the video with OkDownload into a folder on external storage, records it as downloaded,
 * and opens a share chooser for the file. Thumbnails load through Universal Image Loader with the
 * options built in the constructor. Liked and downloaded state lives in the database helper and
 * not in the adapter.
 */
package com.video.status.latest.music.NewVideo.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.video.status.latest.music.CommanClass.VideoDatabaseHelper;
import com.video.status.latest.music.NewVideo.fragments.FavoriteFragment;
import com.video.status.latest.music.NewVideo.model.VideoDetails;
import com.video.status.latest.music.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bohush.geometricprogressview.GeometricProgressView;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnFavouriteClickListener listener;
    /**
     * One helper per adapter, created with the given context. It answers the liked check for the
     * like button and stores the download record written after a share.
     */
    VideoDatabaseHelper favourites;
    ArrayList<VideoDetails> items;
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    /**
     * Receives reloadVideos after a liked item has been removed from the database.
     */
    FavoriteFragment presenter;
    private List<NativeAd> nativeAds = new ArrayList<>();

    public interface OnFavouriteClickListener {
        void onFavouriteClick(int pos);

    }

    /**
     * The items list is held by reference, and its size is the row count.
     */
    public VideoListAdapter(Context context, ArrayList<VideoDetails> items, FavoriteFragment presenter, OnFavouriteClickListener listener) {
        this.context = context;
        favourites = new VideoDatabaseHelper(context);
        this.listener = listener;
        this.items = items;
        this.presenter = presenter;
        options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.color.cardview_dark_background)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, final int position) {

        final VideoViewHolder holder = (VideoViewHolder) hold;

        // getItemCount returns items.size(), so this check holds for every position the
        // RecyclerView binds.
        if (position < items.size()) {
            holder.bindClickListener(position, listener);
            // Each bind resets the icon to the liked drawable, because a holder may still show the
            // result of an earlier tap.
            holder.likeIcon.setImageResource(R.drawable.ic_icon_favouritess);
            // getImageUrl() is used as the thumbnail URI. When it is null, no request is made and a
            // recycled thumbnail stays.
            if (items.get(position) .getImageUrl() != null) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(items.get(position).getImageUrl(), holder.thumbnail, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The spinner is shown while a request runs and is hidden once the bitmap
                        // arrives.
                        holder.progressView.setVisibility(View.VISIBLE);
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        holder.progressView.setVisibility(View.GONE);
                    }
                }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
            }
            holder.titleText.setText(items.get(position).getTitle());
            holder.viewsText.setText(items.get(position).getViews());

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liked state is keyed by the video id. A liked item is removed and the
                    // fragment reloads. For an unliked item the icon changes, but nothing is
                    // written.
                    if (favourites.isLiked(String.valueOf(items.get(position).getVideoId()))) {
                        holder.likeIcon.setImageResource(R.drawable.ic_icon_unfavouritee);
                        favourites.removeLikedVideo(String.valueOf(items.get(position).getVideoId()));
                        presenter.reloadVideos();
                    } else {
                        holder.likeIcon.setImageResource(R.drawable.ic_icon_favouritess);
                    }

                }
            });
            // A new dialog that cannot be cancelled is built on every bind and is shared by all
            // downloads started from this row. It opens in taskStart and closes in taskEnd.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading video");
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String root = String.valueOf(Environment.getExternalStorageDirectory());
                    // The file goes to "Full Screen Video Status" under the external storage root,
                    // named by videoFileName, and taskEnd rebuilds the same path, so both must
                    // change together. setMinIntervalMillisCallbackProcess(16) allows about one
                    // progress callback every 16 ms. setPassIfAlreadyCompleted(false) downloads
                    // again even when a finished file already exists.
                    new com.liulishuo.okdownload.DownloadTask.Builder(items.get(position).getUrl(), new File(root + "/Full Screen Video Status"))
                            .setFilename(videoFileName(items.get(position).getVideoId()))
                            .setMinIntervalMillisCallbackProcess(16)
                            .setPassIfAlreadyCompleted(false).build().enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
                        // Only taskStart and taskEnd act. The other callbacks are required by
                        // DownloadListener4WithSpeed and are left empty.
                        @Override
                        public void taskStart(com.liulishuo.okdownload.DownloadTask task) {
                            progressDialog.show();
                        }

                        @Override
                        public void connectStart(com.liulishuo.okdownload.DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

                        }

                        @Override
                        public void progressBlock(com.liulishuo.okdownload.DownloadTask task, int blockIndex, long currentBlockOffset, com.liulishuo.okdownload.SpeedCalculator blockSpeed) {

                        }

                        @Override
                        public void connectEnd(com.liulishuo.okdownload.DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

                        }

                        @Override
                        public void blockEnd(com.liulishuo.okdownload.DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, com.liulishuo.okdownload.SpeedCalculator blockSpeed) {

                        }

                        @Override
                        public void progress(com.liulishuo.okdownload.DownloadTask task, long currentOffset, com.liulishuo.okdownload.SpeedCalculator taskSpeed) {

                        }

                        @Override
                        public void infoReady(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {

                        }

                        // Download finished: record it, then share the saved file
                        @Override
                        public void taskEnd(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.cause.EndCause cause, Exception realCause, com.liulishuo.okdownload.SpeedCalculator taskSpeed) {
                            // The dialog closes before the cause is checked, so it closes on
                            // failure as well as on success.
                            progressDialog.cancel();
                            // A failed or cancelled download is neither recorded nor shared.
                            if (cause != com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Recorded under the video id, with the URL, the thumbnail and the
                            // title.
                            favourites.insertDownloadedVideo(String.valueOf(items.get(position).getVideoId()),
                                    items.get(position).getUrl(),
                                    items.get(position).getImageUrl(),
                                    items.get(position).getTitle());
                            String root = String.valueOf(Environment.getExternalStorageDirectory());
                            String videoId = items.get(position).getVideoId();
                            // The authority must equal the FileProvider authority declared for the
                            // app, and the file must lie in a directory that provider exposes, or
                            // getUriForFile throws IllegalArgumentException.
                            Uri fileUri = FileProvider.getUriForFile(context, "com.video.status.latest.music.external_files",
                                    new File(root + "/Full Screen Video Status/" + videoFileName(videoId)));
                            // The chooser shares the saved file as a stream of any video type,
                            // with a link to the app's store page as text.
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                            Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

    }

    /**
     * Appends "VID.mp4" to the video id and keeps only the last path segment. For example, "a/b"
     * gives "bVID.mp4", and a null id gives "nullVID.mp4".
     */
    private static String videoFileName(String videoId) {
        return new File(videoId + "VID.mp4").getName();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position gives each row its own view type. RecyclerView then reuses a holder
     * only for the same position, and onCreateViewHolder runs for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ProgressBar downloadProgress;
        TextView downloadStatus;
        RelativeLayout downloadLayout;
        RelativeLayout viewLayout;
        LinearLayout likeLayout;
        LinearLayout shareLayout;
        /**
         * likeIcon and viewsText are found in field initialisers, which run after super(view) has
         * set itemView, so they are ready before the constructor body runs.
         */
        public ImageView thumbnail, likeIcon = itemView.findViewById(R.id.img_like_video);

        private TextView viewsText = itemView.findViewById(R.id.txt_view_video);
        GeometricProgressView progressView;


        public VideoViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.text_titale);
            downloadProgress = itemView.findViewById(R.id.download_progressbar);
            downloadStatus = itemView.findViewById(R.id.txt_download_status);
            downloadLayout = itemView.findViewById(R.id.rlout_download_progress);
            thumbnail = itemView.findViewById(R.id.img_video_thumb);
            viewLayout = itemView.findViewById(R.id.rlout_view);
            likeLayout = itemView.findViewById(R.id.rlout_like);
            shareLayout =  itemView.findViewById(R.id.lout_share1);
            progressView = itemView.findViewById(R.id.progress_bar);

        }

        /**
         * A tap on the row itself reports the position the holder was bound at.
         */
        public void bindClickListener(final int position, final OnFavouriteClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFavouriteClick(position);
                }
            });
        }

    }
}

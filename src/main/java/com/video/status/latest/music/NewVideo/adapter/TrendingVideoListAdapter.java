/*
 * Binds VideoDataResponse.VideoEntry items into RecyclerView rows with a thumbnail, title, view
 * count, like toggle and share button. Like state is read from VideoDatabaseHelper on every bind
 * and every tap of the like icon. Tapping share downloads the video with OkDownload to external
 * storage. On a COMPLETED end, the code records the download, sends a download-count call through
 * Retrofit and opens a share chooser for the file. Row clicks are passed to the caller's
 * OnItemToggleListener.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.video.status.latest.music.CommanClass.RetrofitClient;
import com.video.status.latest.music.CommanClass.VideoApiService;
import com.video.status.latest.music.CommanClass.VideoDatabaseHelper;
import com.video.status.latest.music.NewVideo.model.VideoDataResponse;
import com.video.status.latest.music.NewVideo.model.VideoDetails;
import com.video.status.latest.music.R;

import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bohush.geometricprogressview.GeometricProgressView;

/**
 * Same row binding as HomeVideoListAdapter, over VideoDataResponse.VideoEntry items. The like toggle
 * sits on the icon and the liked icon uses ic_favrouit.
 */
public class TrendingVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private, so other classes in this package can read or replace it; it is the caller's
     * list held by reference and read by getItemCount and every handler.
     */
    List<VideoDataResponse.VideoEntry> items;
    OnItemToggleListener listener;
    Context context;
    VideoDatabaseHelper favouritesManager;
    /**
     * Loaded once in the constructor; the like toggle writes to the database without updating this
     * list.
     */
    ArrayList<VideoDetails> favouriteIds;
    /**
     * Shared by every thumbnail load; ARGB_8888 stores four bytes per pixel, so a 480x854
     * thumbnail decodes to about 1.6 MB in the memory cache.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions options;

    /**
     * Looks up the ad views by id, leaving null any field whose id the inflated layout lacks.
     * TrendingVideoViewHolder inherits these lookups and bind.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        MediaView mediaView;
        TextView adTitle;
        TextView adBody;
        TextView adSocialContext;
        TextView adSponsoredLabel;
        Button adCallToAction;
        AdIconView adIcon;
        LinearLayout adChoicesContainer;

        NativeAdViewHolder(View view) {
            super(view);
            mediaView = view.findViewById(R.id.native_ad_media);
            adTitle = view.findViewById(R.id.native_ad_title);
            adBody = view.findViewById(R.id.native_ad_body);
            adSocialContext = view.findViewById(R.id.native_ad_social_context);
            adSponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
            adCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            adIcon = view.findViewById(R.id.native_ad_icon);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        }

        // Reports item clicks with their position
        public void bind(int position, OnItemToggleListener listener, TrendingVideoViewHolder holder) {
            // Replaced on each bind, so a recycled row reports the position from its latest bind;
            // the flag is true on every click, with no parity check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onToggle(position, true);
                }
            });
        }
    }

    /**
     * Holds no like layout, since the like tap is taken on likeImage itself.
     */
    private class TrendingVideoViewHolder extends NativeAdViewHolder {

        ImageView icon, likeImage;
        GeometricProgressView downloadProgress;
        TextView titleText, viewsText, downloadStatusText;
        ProgressBar downloadProgressBar;
        RelativeLayout downloadLayout;
        LinearLayout shareLayout;
        ImageView thumbnail;

        public TrendingVideoViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            titleText = itemView.findViewById(R.id.text_titale);
            likeImage = itemView.findViewById(R.id.img_like_video);
            viewsText = itemView.findViewById(R.id.txt_view_video);
            downloadProgressBar = itemView.findViewById(R.id.download_progressbar);
            downloadStatusText = itemView.findViewById(R.id.txt_download_status);
            downloadLayout = itemView.findViewById(R.id.rlout_download_progress);
            thumbnail = itemView.findViewById(R.id.img_video_thumb);
            shareLayout = itemView.findViewById(R.id.lout_share1);
            downloadProgress = itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * getItemViewType is not overridden, so viewType is always RecyclerView's default of 0 and
     * every row is a TrendingVideoViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Receives the bound position and a flag that this adapter always passes as true.
     */
    public interface OnItemToggleListener {
        void onToggle(int position, boolean toggle);
    }

    /**
     * Construction runs a liked-video database query and builds the image options shared by all
     * rows; the list argument is kept as given.
     */
    public TrendingVideoListAdapter(Context context, List<VideoDataResponse.VideoEntry> items, OnItemToggleListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        favouritesManager = new VideoDatabaseHelper(context);
        favouriteIds = favouritesManager.getLikedVideos();
        options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * attachToRoot is false because RecyclerView attaches row views itself; only viewType 1 gives
     * a plain NativeAdViewHolder.
     */
    public NativeAdViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a native ad slot
        if (viewType == 1) {
            View nativeAdView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_ad, parent, false);
            return new NativeAdViewHolder(nativeAdView);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_list, parent, false);
            return new TrendingVideoViewHolder(v);
        }

    }

    /**
     * Each handler set here captures position and reads items.get(position) when it fires, so it
     * acts on whatever item sits at that index at click time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Throws ClassCastException for any holder that is not a TrendingVideoViewHolder.
        TrendingVideoViewHolder viewHolder = (TrendingVideoViewHolder) holder;

        // A position at or past items.size() skips binding, leaving a recycled row's previous
        // content.
        if (position < items.size()) {


            // The database is queried by the id's string form, e.g. 42 becomes "42"; the toggle
            // below uses the same key for insert and remove.
            if (favouritesManager.isLiked(String.valueOf(items.get(position).getVideoId()))) {
                viewHolder.likeImage.setImageResource(R.drawable.ic_favrouit);
            } else {
                viewHolder.likeImage.setImageResource(R.drawable.ic_icon_unfavouritee);
            }

            viewHolder.bind(position, listener, viewHolder);

            // A null thumbUrl starts no load and leaves the recycled thumbnail in place. Unlike
            // HomeVideoListAdapter, the URL is passed untrimmed.
            if (items.get(position).getThumbUrl() != null)
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(items.get(position).getThumbUrl(), viewHolder.thumbnail, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        viewHolder.downloadProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        viewHolder.downloadProgress.setVisibility(View.GONE);
                    }

                }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });

            // No typeface is set here, so title and view count keep the fonts from the layout.
            viewHolder.viewsText.setText(items.get(position).getView());
            viewHolder.titleText.setText(items.get(position).getVideoTitle());

            // Reads the stored like state at tap time and flips it, changing the icon before the
            // database write; a like stores id, video URL, thumb URL, title and view count.
            viewHolder.likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favouritesManager.isLiked(String.valueOf(items.get(position).getVideoId()))) {
                        viewHolder.likeImage.setImageResource(R.drawable.ic_icon_unfavouritee);
                        favouritesManager.removeLikedVideo(String.valueOf(items.get(position).getVideoId()));
                    } else {
                        viewHolder.likeImage.setImageResource(R.drawable.ic_favrouit);
                        favouritesManager.insertLikedVideo(String.valueOf(items.get(position).getVideoId()), items.get(position).getVideoUrl(), items.get(position).getThumbUrl(), items.get(position).getVideoTitle(), items.get(position).getView());
                    }
                }
            });

            // Built on every bind whether or not share is tapped; the user cannot dismiss it, and
            // only taskEnd closes it.
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading video");

            // Downloads the video, then records it and opens the share chooser
            viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ROOT = String.valueOf(Environment.getExternalStorageDirectory());

                    // The target is external storage root/Full Screen Video Status/idVID.mp4, so
                    // id 7 saves as 7VID.mp4. Callbacks are spaced at least 16 ms apart.
                    // setPassIfAlreadyCompleted(false) downloads the file again even if it already
                    // finished.
                    com.liulishuo.okdownload.DownloadTask task1 = new com.liulishuo.okdownload.DownloadTask.Builder(items.get(position).getVideoUrl()
                            , new File(ROOT + "/Full Screen Video Status"))
                            .setFilename(items.get(position).getVideoId() + "VID.mp4")
                            .setMinIntervalMillisCallbackProcess(16)
                            .setPassIfAlreadyCompleted(false)
                            .build();

                    // Asynchronous; only taskStart and taskEnd have bodies, so nothing beyond the
                    // dialog message shows progress.
                    task1.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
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

                        @Override
                        public void taskEnd(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.cause.EndCause cause, Exception realCause, com.liulishuo.okdownload.SpeedCalculator taskSpeed) {
                            // Closed first so the dialog goes away on every outcome.
                            progressDialog.cancel();
                            // A failed or cancelled download is neither recorded nor shared.
                            if (cause != com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The download record omits the view count that the like record keeps.
                            favouritesManager.insertDownloadedVideo(String.valueOf(items.get(position).getVideoId()), items.get(position).getVideoUrl(), items.get(position).getThumbUrl(), items.get(position).getVideoTitle());

                            // The call carries a fixed string argument plus the video id; its
                            // empty callbacks mean a failure is silent and the share below
                            // proceeds regardless.
                            RetrofitClient.getRetrofit().create(VideoApiService.class)
                                    .incrementDownloadCount("abcdef123456",
                                            items.get(position).getVideoId())
                                    .enqueue(new retrofit2.Callback<Object>() {
                                        @Override
                                        public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {

                                        }

                                        @Override
                                        public void onFailure(retrofit2.Call<Object> call, Throwable t) {

                                        }
                                    });

                            // Must match the directory and filename given to the download builder
                            // above, or the URI points at a missing file. getUriForFile throws
                            // IllegalArgumentException for a path outside the provider's
                            // configured paths.
                            String ROOT = String.valueOf(Environment.getExternalStorageDirectory());
                            int videoId = items.get(position).getVideoId();
                            Uri videoUri = FileProvider.getUriForFile(context
                                    , "com.video.status.latest.music.external_files", new File(ROOT + "/Full Screen Video Status/" + videoId + "VID.mp4"));
                            // Shares the file as EXTRA_STREAM with a store link whose id parameter
                            // is the package name, through a chooser titled Share via.
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("video/*");
                            i.putExtra(Intent.EXTRA_STREAM, videoUri);
                            String appLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                            i.putExtra(Intent.EXTRA_TEXT, appLink);
                            context.startActivity(Intent.createChooser(i, "Share via"));
                            Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });


        }
    }

    /**
     * Counts all items; the bind guard matters only if the list shrinks without the adapter being
     * notified.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}

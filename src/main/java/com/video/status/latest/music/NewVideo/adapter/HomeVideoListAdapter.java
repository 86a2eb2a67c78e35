/*
 * Binds a list of VideoListResponse.VideoItem rows into a RecyclerView. Each row shows a thumbnail
 * loaded through Universal Image Loader, a title, a view count, a like toggle and a share button.
 * Like state lives in VideoDatabaseHelper and is read again on every bind and every like click, so
 * the icon follows the database. The share button runs an OkDownload task into external storage.
 * Only when that task ends COMPLETED does the code record the download, send a download-count call
 * through Retrofit and open a share chooser for the saved file. Row clicks go to the caller's
 * OnItemToggleListener.
 */
package com.video.status.latest.music.NewVideo.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import com.video.status.latest.music.NewVideo.model.VideoDetails;
import com.video.status.latest.music.NewVideo.model.VideoListResponse;
import com.video.status.latest.music.R;

import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bohush.geometricprogressview.GeometricProgressView;

public class HomeVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in, so the caller's later edits show here once the adapter is
     * notified; getItemCount and every click handler read it.
     */
    private List<VideoListResponse.VideoItem> items;
    private Context context;
    /**
     * Opened in the constructor and queried on each bind and each like click, so the like icon
     * reflects the stored state.
     */
    private VideoDatabaseHelper favouritesManager;
    private OnItemToggleListener listener;
    /**
     * Shared by every thumbnail load; ARGB_8888 takes four bytes per pixel, so a 720x1280
     * thumbnail decodes to about 3.7 MB in the memory cache.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;

    /**
     * Snapshot of liked videos taken once in the constructor; the like toggle changes the database
     * without updating this list.
     */
    private ArrayList<VideoDetails> favouriteIds;

    /**
     * Finds the ad views by id; findViewById returns null for an id the inflated layout lacks, so
     * in a VideoViewHolder built from item_video_list these fields may be null.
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

        // Reports item clicks, flagging even positions with true
        public void bind(int position, OnItemToggleListener listener, VideoViewHolder holder) {
            // Each bind replaces the previous click listener, so a recycled row reports the
            // position from its latest bind, even if items later move without a rebind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, position 4 reports (4, true) and position 7 reports (7, false).
                    if (position % 2 == 0) {
                        listener.onToggle(position, true);
                    } else {
                        listener.onToggle(position, false);
                    }
                }
            });
        }
    }

    /**
     * Inherits the ad-view lookups and bind from NativeAdViewHolder and adds lookups for the row
     * views of item_video_list, including the like and share layouts that onBindViewHolder wires
     * up.
     */
    public class VideoViewHolder extends NativeAdViewHolder {
        ImageView thumbnail, likeImage, icon;
        GeometricProgressView downloadProgress;
        ProgressBar downloadProgressBar;
        LinearLayout likeLayout,shareLayout;
        RelativeLayout downloadLayout;
        TextView titleText, viewsText, downloadStatusText;

        public VideoViewHolder(View itemView) {
            super(itemView);

            likeImage = itemView.findViewById(R.id.img_like_video);
            titleText = itemView.findViewById(R.id.text_titale);
            icon = itemView.findViewById(R.id.icon);
            viewsText = itemView.findViewById(R.id.txt_view_video);
            downloadProgress = itemView.findViewById(R.id.progress_bar);
            downloadProgressBar = itemView.findViewById(R.id.download_progressbar);
            downloadStatusText = itemView.findViewById(R.id.txt_download_status);
            downloadLayout = itemView.findViewById(R.id.rlout_download_progress);
            thumbnail = itemView.findViewById(R.id.img_video_thumb);
            likeLayout = itemView.findViewById(R.id.rlout_like);
            shareLayout = itemView.findViewById(R.id.lout_share1);
        }
    }

    /**
     * getItemViewType is not overridden, so viewType is RecyclerView's default 0 and every row
     * gets a VideoViewHolder, the type onBindViewHolder casts to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Receives the clicked row's position with a flag that this adapter sets to true for even
     * positions and false for odd ones.
     */
    public interface OnItemToggleListener {
        void onToggle(int position, boolean toggle);
    }

    /**
     * Construction runs a liked-video database query and builds the image options shared by all
     * rows.
     */
    public HomeVideoListAdapter(Context context, List<VideoListResponse.VideoItem> items, OnItemToggleListener listener) {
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
     * Inflates with attachToRoot false because RecyclerView attaches the view itself; viewType 1
     * yields a plain NativeAdViewHolder, and any other value yields a VideoViewHolder.
     */
    public HomeVideoListAdapter.NativeAdViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a native ad slot
        if (viewType == 1) {
            View nativeAdView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_ad, parent, false);
            return new NativeAdViewHolder(nativeAdView);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_list, parent, false);
            return new VideoViewHolder(v);
        }

    }

    /**
     * Each listener set here captures this call's position and reads items.get(position) when it
     * fires. It therefore acts on whatever item sits at that index at click time, which can differ
     * from the bound item if the list changed without a rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Casting a plain NativeAdViewHolder here would throw ClassCastException; with viewType
        // always 0, every holder is a VideoViewHolder.
        VideoViewHolder viewHolder = (VideoViewHolder) holder;

        // When position is not below items.size(), nothing is rebound and the row keeps whatever a
        // recycled holder last showed.
        if (position < items.size()) {


            // The database is keyed by the id's string form, e.g. id 42 is looked up as "42"; the
            // toggle below inserts and removes with the same key.
            if (favouritesManager.isLiked(String.valueOf(items.get(position).getVideoId()))) {
                viewHolder.likeImage.setImageResource(R.drawable.ic_icon_favouritess);
            } else {
                viewHolder.likeImage.setImageResource(R.drawable.ic_icon_unfavouritee);
            }

            // A null thumb URL starts no load, leaving a recycled row's old thumbnail; otherwise
            // the URL is trimmed so surrounding whitespace is not part of the request.
            if (items.get(position).getThumbUrl() != null)
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(items.get(position).getThumbUrl().trim(), viewHolder.thumbnail, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        viewHolder.downloadProgress.setVisibility(View.VISIBLE);
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        viewHolder.downloadProgress.setVisibility(View.GONE);
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        viewHolder.thumbnail.setImageBitmap(loadedImage);
                    }

                }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });

            // Both typefaces are created from the asset files on every bind, so each bound row
            // reads the font assets again.
            Typeface mediumFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
            Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

            viewHolder.titleText.setTypeface(mediumFont);
            viewHolder.viewsText.setTypeface(regularFont);

            viewHolder.bind(position,listener,viewHolder);
            viewHolder.viewsText.setText(items.get(position).getView());
            viewHolder.titleText.setText(items.get(position).getVideoTitle());

            // Checks the database at click time rather than the icon, so a tap flips whatever is
            // stored. The icon changes before the write, and a like stores id, video URL, thumb
            // URL, title and view count together.
            viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favouritesManager.isLiked(String.valueOf(items.get(position).getVideoId()))) {
                        viewHolder.likeImage.setImageResource(R.drawable.ic_icon_unfavouritee);
                        favouritesManager.removeLikedVideo(String.valueOf(items.get(position).getVideoId()));
                    } else {
                        viewHolder.likeImage.setImageResource(R.drawable.ic_icon_favouritess);
                        favouritesManager.insertLikedVideo(String.valueOf(items.get(position).getVideoId()), items.get(position).getVideoUrl(), items.get(position).getThumbUrl(), items.get(position).getVideoTitle(), items.get(position).getView());
                    }
                }
            });

            // A dialog is created for every bind, whether or not share is tapped; the user cannot
            // dismiss it, and only taskEnd closes it.
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading video");

            // Downloads the video, then records it and opens the share chooser
            viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ROOT = String.valueOf(Environment.getExternalStorageDirectory());

                    // Saves to external storage root/Full Screen Video Status/idVID.mp4, e.g. id
                    // 42 becomes 42VID.mp4. Progress callbacks are spaced at least 16 ms apart.
                    // setPassIfAlreadyCompleted(false) downloads a finished file again instead of
                    // passing straight to completion.
                    com.liulishuo.okdownload.DownloadTask task1 = new com.liulishuo.okdownload.DownloadTask.Builder(items.get(position).getVideoUrl()
                            , new File(ROOT + "/Full Screen Video Status"))
                            .setFilename(items.get(position).getVideoId() + "VID.mp4")
                            .setMinIntervalMillisCallbackProcess(16)
                            .setPassIfAlreadyCompleted(false)
                            .build();


                    // Runs asynchronously; of the listener callbacks only taskStart and taskEnd
                    // have bodies, so the dialog shows its message but no progress figures.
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
                            // Closed before the outcome check so the dialog goes away on failure
                            // as well as on success.
                            progressDialog.cancel();
                            // A failed or cancelled download is neither recorded nor shared.
                            if (cause != com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The download record omits the view count that the like record keeps.
                            favouritesManager.insertDownloadedVideo(String.valueOf(items.get(position).getVideoId()), items.get(position).getVideoUrl(), items.get(position).getThumbUrl(), items.get(position).getVideoTitle());

                            // Sends the download-count call with a fixed string argument and the
                            // video id; both callbacks are empty, so the result is ignored and
                            // sharing does not wait for it.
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

                            // Rebuilds the exact directory and filename given to the download
                            // builder; if either changes in one place only, the shared URI names a
                            // file that does not exist. getUriForFile throws
                            // IllegalArgumentException for a path outside the provider's
                            // configured paths.
                            String ROOT = String.valueOf(Environment.getExternalStorageDirectory());
                            int videoId = items.get(position).getVideoId();
                            Uri videoUri = FileProvider.getUriForFile(context
                                    , "com.video.status.latest.music.external_files", new File(ROOT + "/Full Screen Video Status/" + videoId + "VID.mp4"));
                            // Shares the saved video as EXTRA_STREAM with a store link whose id
                            // parameter is the app's package name, through a chooser titled Share
                            // via.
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
     * Counts every item; positions RecyclerView binds stay below this unless the list changes
     * without the adapter being notified.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}

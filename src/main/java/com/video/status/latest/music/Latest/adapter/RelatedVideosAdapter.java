/*
 * Shows related videos as rows with a thumbnail, a title and a readable file size, and shows a
 * loading-more row for each null entry. Here type 0 is a video and type 1 is loading, the reverse
 * of the other adapters in this package. Row taps go to an ItemClickListener with the holder's
 * position at tap time.
 */
package com.video.status.latest.music.Latest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.video.status.latest.music.CommanClass.AppUtils;
import com.video.status.latest.music.Latest.VideoModel;
import com.video.status.latest.music.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RelatedVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final DecimalFormat sizeFormat = new DecimalFormat("#.##");
    private final int viewTypeVideo = 0, viewTypeLoading = 1;
    private Context context;
    private ArrayList<VideoModel> videos;
    private ItemClickListener listener;

    public RelatedVideosAdapter(Context context, ArrayList<VideoModel> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type returns null; getItemViewType yields only these two constants.
        if (viewType == viewTypeVideo) {
            return new RelatedVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_related, parent, false));
        } else if (viewType == viewTypeLoading) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_loading_more, parent, false));
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position) != null ? viewTypeVideo : viewTypeLoading;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RelatedVideoViewHolder) {
            RelatedVideoViewHolder holder1 = (RelatedVideoViewHolder) holder;
            VideoModel modelVideo = videos.get(position);
            // fit and centerCrop scale the image to the view's measured size and crop the
            // overflow.
            Picasso
                    .get()
                    .load(modelVideo.getThumbImage())
                    .fit()
                    .centerCrop()
                    .into(holder1.thumbImage);
            holder1.titleText.setText(modelVideo.getTitle());
            long value = modelVideo.getSize();
            double roundOff,lengthInKb;
            String ab = "";
            // Under 1024 bytes the raw count is shown, e.g. 500B. Above that, the value is divided
            // and rounded to two decimals via Math.round of the value times 100: 1536 gives 1.5KB
            // and 5000000 gives 4.77MB.
            if (value < 1024) {
                ab = String.valueOf(value) + "B";
            } else if (value >= 1024 && value < 1024 * 1024) {
                /*Converting Bytes to Kilobytes*/
                lengthInKb = (double) value / 1024;
                double blby = Math.round(lengthInKb * 100);
                roundOff = blby / 100;
                ab = String.valueOf(roundOff) + "KB";
            } else {
                /*Converting Bytes to MegaBytes*/
                lengthInKb = (double) value / (1024 * 1024);
                double blby = Math.round(lengthInKb * 100);
                roundOff = blby / 100;
                ab = String.valueOf(roundOff) + "MB";
            }
            holder1.sizeText.setText(ab + "");
        } else if (holder instanceof LoadingViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Rebinds every row after the caller changes the shared list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private class RelatedVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView titleText;
        TextView sizeText;

        public RelatedVideoViewHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.imgThumbVideoReleased);
            titleText = (TextView) itemView.findViewById(R.id.txtVideoTitleReleased);
            sizeText = (TextView) itemView.findViewById(R.id.txtVideoSize);
            // Each row takes its background resource from AppUtils once, when the holder is
            // created.
            itemView.setBackgroundResource(AppUtils.getPlainBackgroundId(context));
            // Reads the listener at tap time and uses getAdapterPosition, so the index reflects
            // changes since binding; with no listener the tap is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }
}

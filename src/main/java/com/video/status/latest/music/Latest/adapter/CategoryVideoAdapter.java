/*
 * Shows a list of category rows in a RecyclerView, each with a title and eight image thumbnails,
 * and opens CatActive when a row is tapped. A null entry in the video list is shown as a progress
 * row instead, so a caller can append null to show loading. getItemViewType picks 0 or 1 from that
 * null check, and onCreateViewHolder and onBindViewHolder pass straight to createCategoryHolder
 * and bindVideoHolder, which switch on the same two numbers.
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
import com.video.status.latest.music.Latest.CatActive;
import com.video.status.latest.music.Latest.VideoModel;
import com.video.status.latest.music.R;

import java.util.ArrayList;

public class CategoryVideoAdapter extends RecyclerView.Adapter {
    private ArrayList<VideoModel> videos;
    private ArrayList<String> labels;
    private ArrayList<String> categories;
    private ArrayList<String> ids;

    private Context context;

    /**
     * Inflates screen_progress for type 0 (a null entry) and list_item_category for type 1; any
     * other type yields null, which getItemViewType never returns.
     */
    public CategoryBaseViewHolder createCategoryHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return new CategoryProgressViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.screen_progress, viewGroup, false));
            case 1:
                return new CategoryItemViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.list_item_category, viewGroup, false));
            default:
                return null;
        }
    }

    /**
     * Binds by the holder's view type; a type 0 row needs no data, since the progress layout shows
     * on its own.
     */
    public void bindVideoHolder(CategoryBaseViewHolder viewHolder, int position) {
        VideoModel modelVideo;
        switch (viewHolder.getItemViewType()) {
            case 0:
                break;
            case 1:
                // Only reached for non-null entries, because type 1 is chosen exactly when the
                // entry at this position is non-null.
                modelVideo = videos.get(position);
                CategoryItemViewHolder viewHolderItem = (CategoryItemViewHolder)viewHolder;

                System.out.println("JSONArray....................123........."+modelVideo.getTitle());
                System.out.println("ThumbImage1........................................."+modelVideo.getThumbImage2());
                viewHolderItem.titleText.setText("" + modelVideo.getTitle());
                // text input with word capitalization
                viewHolderItem.titleText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                // The eight images map with an offset: the model's thumbImage2 goes into the first
                // view, thumbImage3 into the second, and so on up to thumbImage9 in the eighth.
                // Picasso fetches each one asynchronously into its view.
                Picasso
                        .get()
                        .load(modelVideo.getThumbImage2())
                        .into(viewHolderItem.thumbImage1);
                Picasso
                        .get()
                        .load(modelVideo.getThumbImage3())
                        .into(viewHolderItem.thumbImage2);
                Picasso
                        .get()
                        .load(modelVideo.getThumbImage4())
                        .into(viewHolderItem.thumbImage3);
                Picasso
                        .get()
                        .load(modelVideo.getThumbImage5())
                        .into(viewHolderItem.thumbImage4);
                Picasso
                        .get()
                        .load(modelVideo.getThumbImage6())
                        .into(viewHolderItem.thumbImage5);
                Picasso
                        .get()
                        .load(modelVideo.getThumbImage7())
                        .into(viewHolderItem.thumbImage6);
                Picasso
                        .get()
                        .load(modelVideo.getThumbImage8())
                        .into(viewHolderItem.thumbImage7);
                Picasso
                        .get()
                        .load(modelVideo.getThumbImage9())
                        .into(viewHolderItem.thumbImage8);
                // Both itemLayout and clickLayout start the same CatActive intent; the extra named
                // video_id carries the title, not getVideoId, and position is the index from this
                // bind.
                viewHolderItem.itemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(CategoryVideoAdapter.this.context, CatActive.class);
                        intent.putExtra("video_id", modelVideo.getTitle());
                        intent.putExtra("position", position);
                        CategoryVideoAdapter.this.context.startActivity(intent);
                    }
                });

                viewHolderItem.clickLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(CategoryVideoAdapter.this.context, CatActive.class);
                        intent.putExtra("video_id", modelVideo.getTitle());
                        intent.putExtra("position", position);
                        CategoryVideoAdapter.this.context.startActivity(intent);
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
        return createCategoryHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindVideoHolder((CategoryBaseViewHolder) viewHolder, position);
    }

    /**
     * Common base so the two switch methods can take either holder type.
     */
    public class CategoryBaseViewHolder extends RecyclerView.ViewHolder {
        public CategoryBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryItemViewHolder extends CategoryBaseViewHolder {
        ImageView thumbImage1;
        ImageView thumbImage2;
        ImageView thumbImage3;
        ImageView thumbImage4;
        ImageView thumbImage5;
        ImageView thumbImage6;
        ImageView thumbImage7;
        ImageView thumbImage8;
        TextView titleText;
        LinearLayout itemLayout, clickLayout;
        /**
         * Finds all views once per holder; the inflated layout must contain these ids or the
         * fields stay null.
         */
        CategoryItemViewHolder(View itemView) {
            super(itemView);
            thumbImage1 = (ImageView) itemView.findViewById(R.id.imgThumbVideo1);
            thumbImage2 = (ImageView) itemView.findViewById(R.id.imgThumbVideo2);
            thumbImage3 = (ImageView) itemView.findViewById(R.id.imgThumbVideo3);
            thumbImage4 = (ImageView) itemView.findViewById(R.id.imgThumbVideo4);
            thumbImage5 = (ImageView) itemView.findViewById(R.id.imgThumbVideo5);
            thumbImage6 = (ImageView) itemView.findViewById(R.id.imgThumbVideo6);
            thumbImage7 = (ImageView) itemView.findViewById(R.id.imgThumbVideo7);
            thumbImage8 = (ImageView) itemView.findViewById(R.id.imgThumbVideo8);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layoutItemClicked);
            clickLayout = (LinearLayout) itemView.findViewById(R.id.llClick);
        }

    }

    public class CategoryProgressViewHolder extends CategoryBaseViewHolder {
        public ProgressBar progressBar;
        public CategoryProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Keeps a reference to the caller's list, so changes to it show only after the adapter is
     * notified.
     */
    public CategoryVideoAdapter(Context context, ArrayList<VideoModel> videos,
                                ArrayList<String> labels, ArrayList<String> categories, ArrayList<String> ids) {
        this.context = context;
        this.videos = videos;
        this.labels = labels;
        this.categories = categories;
        this.ids = ids;
    }
}

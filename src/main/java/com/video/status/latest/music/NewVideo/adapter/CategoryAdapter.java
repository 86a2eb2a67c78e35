/*
 * Renders a row of category chips from a list of names, and styles each chip from parallel lists
 * of resource ids while tracking one tapped chip. A tap in the view holder stores the position in
 * the adapter's shared selection fields, rebinds every row through notifyDataSetChanged, and then
 * reports the position to the caller's listener. Binding reads those fields to choose between the
 * highlighted style (white text on a firstBackgrounds drawable) and each position's own textColors
 * and backgrounds entry.
 */
package com.video.status.latest.music.NewVideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.status.latest.music.NewVideo.model.CategoryListResponse;
import com.video.status.latest.music.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private List<CategoryListResponse.Category> categories;
    private OnCategoryClickListener listener;
    private Context context;

    /**
     * Drawable ids for the highlighted chip, indexed by position. Index 0 is read on every bind of
     * row 0, and any tapped index is read after a tap, so this list needs an entry for each name.
     */
    ArrayList<Integer> firstBackgrounds;
    /**
     * Color resource ids indexed by position and paired with backgrounds. Both lists need at least
     * as many entries as names, because every row that is not highlighted reads its own index.
     */
    ArrayList<Integer> textColors;
    ArrayList<String> names = new ArrayList<>();

    ArrayList<Integer> backgrounds;

    /**
     * Only meaningful once hasSelection is true; before the first tap its default of 0 is never
     * compared.
     */
    private int selectedPosition;
    private boolean hasSelection = false;

    public interface OnCategoryClickListener {
        void onCategoryClick(int pos);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CategoryAdapter(ArrayList<Integer> textColors, ArrayList<Integer> backgrounds, ArrayList<Integer> firstBackgrounds, Context context, List<CategoryListResponse.Category> categories, ArrayList<String> categoryNames, OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        this.firstBackgrounds = firstBackgrounds;
        this.names = categoryNames;
        this.backgrounds = backgrounds;
        this.textColors = textColors;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CategoryViewHolder) holder, position);

    }
    public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @SuppressLint("NewApi")
    public void bindViewHolder(CategoryViewHolder holder, final int position) {
        // The font is loaded from assets again on every bind, and the file must exist under assets
        // or createFromAsset throws.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        holder.title.setTypeface(tf);
        // Labels and the count both come from names, which holds "All" and then every
        // category.
        holder.title.setText(names.get(position));
        holder.bindClickListener(position, listener);

        // Before any selection, position 0 uses firstBackgrounds[0]. Other positions read
        // textColors and backgrounds at their own position, as they do after a selection.
        if (position == 0) {
            holder.title.setTextColor(context.getResources().getColor(R.color.md_white_1000));
            holder.background.setBackground(context.getResources().getDrawable(firstBackgrounds.get(position)));
        } else {
            int backPosition = position;
            holder.title.setTextColor(context.getResources().getColor(textColors.get(backPosition)));
            holder.background.setBackground(context.getResources().getDrawable(backgrounds.get(backPosition)));

        }
        // After the first tap, the selected chip takes the white style and the others keep theirs.
        if (!hasSelection)
            return;
        // Example: after a tap on position 2, row 2 gets white text on firstBackgrounds[2], and
        // row 0 loses its white style and takes textColors[0] and backgrounds[0].
        if (selectedPosition == position) {
            holder.title.setTextColor(context.getResources().getColor(R.color.md_white_1000));
            holder.background.setBackground(context.getResources().getDrawable(firstBackgrounds.get(position)));

        } else{
            holder.title.setTextColor(context.getResources().getColor(textColors.get(position)));
            holder.background.setBackground(context.getResources().getDrawable(backgrounds.get(position)));

        }
    }


    @Override
    public int getItemCount() {
        // The row count comes from names and not from categories, so the length of categories does
        // not change how many chips appear.
        return names.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout background;
        TextView title;

        public CategoryViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.rlout_rounded_layout);
            title = view.findViewById(R.id.txt_category_name);
        }

        public void bindClickListener(final int position, final OnCategoryClickListener listener) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are set before notifyDataSetChanged so that the rebinding pass
                    // already sees the new selection, and the listener is told last.
                    hasSelection = true;
                    selectedPosition = position;
                    CategoryAdapter.this.notifyDataSetChanged();
                    listener.onCategoryClick(position);
                }
            });
        }
    }

}

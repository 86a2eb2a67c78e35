/*
 * Asks for the next page when a linear list is scrolled near its end, and keeps a loading flag so
 * it fires once each time the list grows.
 */
package com.video.status.latest.music.Latest.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int currentPage = 1;
    int firstVisibleItem;
    private LinearLayoutManager layoutManager;
    private boolean loading = true;
    private int previousTotal = 0;
    int totalItemCount;
    int visibleItemCount;
    private int visibleThreshold = 1;

    public abstract void onLoadMore(int page);

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.visibleItemCount = recyclerView.getChildCount();
        this.totalItemCount = this.layoutManager.getItemCount();
        this.firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
        if (this.visibleItemCount == 0) {
            this.previousTotal = 0;
            this.loading = true;
        }
        // A load counts as done once the total exceeds the last total by at least two, e.g. 10
        // rising to 12; the flag then clears.
        if (this.loading && this.totalItemCount > this.previousTotal + 1) {
            this.loading = false;
            this.previousTotal = this.totalItemCount;
        }
        // Fires when at most one item lies past the visible ones, e.g. total 12, 5 visible, first
        // 6: 7 <= 7. The first page requested is 2.
        if (!this.loading && this.totalItemCount - this.visibleItemCount <= this.firstVisibleItem + this.visibleThreshold) {
            this.currentPage++;
            onLoadMore(this.currentPage);
            this.loading = true;
        }
    }
}

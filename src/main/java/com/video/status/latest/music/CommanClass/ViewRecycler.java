/*
 * Sorts item views that leave a wheel layout's visible index range into two pools and hands them
 * back one at a time. Views whose index is valid for the adapter, or any view when the wheel is
 * cyclic, go to the cached pool; the rest go to the recycled pool. Both lists are created lazily
 * on first use.
 */
package com.video.status.latest.music.CommanClass;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {

    private List<View> recycledViews;

    private List<View> cachedViews;

    private WheelView wheelView;

    public ViewRecycler(WheelView wheel) {
        this.wheelView = wheel;
    }

    /**
     * Child i stands for index firstItem plus the children visited so far, and only removals at
     * the front shift firstItem. Example: firstItem 5, children 5 to 8, a range holding only 6 and
     * 7: 5 and 8 are removed and 6 is returned.
     */
    public int recycleItems(LinearLayout layout, int firstItem, IndexRange range) {
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    public View getCachedView() {
        return removeFirstView(cachedViews);
    }

    public View getRecycledView() {
        return removeFirstView(recycledViews);
    }

    public void clearViews() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
        if (recycledViews != null) {
            recycledViews.clear();
        }
    }

    /**
     * Callers must store the returned list, since a new one is made when none exists.
     */
    private List<View> addToList(View view, List<View> list) {
        if (list == null) {
            list = new LinkedList<View>();
        }
        list.add(view);
        return list;
    }

    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getCount();
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            recycledViews = addToList(view, recycledViews);
        } else {
            while (index < 0) {
                index += count;
            }
            index %= count;
            cachedViews = addToList(view, cachedViews);
        }
    }

    /**
     * Returns null when the pool is missing or empty.
     */
    private View removeFirstView(List<View> list) {
        if (list != null && list.size() > 0) {
            View view = list.get(0);
            list.remove(0);
            return view;
        }
        return null;
    }

}

/*
 * Shows a vertical reel of views supplied by a DataAdapter, centred on currentItem, and turns
 * touch flings into item changes. Item views are built into an internal vertical LinearLayout that
 * this view measures, lays out and draws by hand, with ViewRecycler reusing views that leave the
 * visible range. onMeasure builds the items around currentItem; onDraw refreshes them for the
 * visible range, paints the container shifted by the current item and scrollOffset, then paints a
 * foreground band over the centre row. Touches go to FlingScroller, whose scrollListener calls
 * doScroll, which accumulates scrollOffset in pixels and moves currentItem once the offset passes
 * half a row, keeping only the remainder. Changing, scrolling and click listeners are notified as
 * these happen.
 */
package com.video.status.latest.music.CommanClass;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.video.status.latest.music.R;
import com.video.status.latest.music.activity.SlotActivity;
import com.video.status.latest.music.adapter.DataAdapter;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {

    /**
     * Adapter index of the child at position 0 in itemsContainer; drawItems uses it to find where
     * currentItem sits inside the container.
     */
    private int firstItemIndex;

    // Items
    private LinearLayout itemsContainer;

    // Height of item
    private int itemHeight = 0;

    // Scrolling
    private FlingScroller scroller;
    /**
     * True between onScrollStarted and onScrollStopped; while set, a lifted finger is not treated
     * as a click.
     */
    private boolean isScrolling;

    // Cyclic
    boolean cyclic = false;

    // Draw shadows
    private boolean drawShadows = true;

    // Top and bottom shadows colors
    private int[] gradientColors = new int[] { 0xFF111111, 0xAAAAAA, 0xAAAAAA };

    // Current scroll offset in pixels
    int scrollOffset;

    // Center foreground drawable
    private Drawable foregroundDrawable;

    // Wheel Values
    private int currentItem = 0;

    // Count of visible items
    int visibleItems = 5;

    GradientDrawable shadowDrawable;

    /**
     * Applied as the view background by initForeground during measuring, or at once by
     * setWheelBackground.
     */
    int wheelBackgroundRes = R.drawable.ic_box_light_blue;

    int wheelForegroundRes = R.drawable.ic_transparent_black;

    /**
     * Stored by setwinningindes and returned by getwinningindes; the scrolling and drawing code
     * here does not read it.
     */
    int winningIndex;
    private GradientDrawable shadowGradient;

    public WheelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupScroller(context);
    }

    private void setupScroller(Context context) {
        // scrollListener is a field initializer, so it is already assigned when the constructor
        // reaches this call; the scroller reports every move back through it.
        scroller = new FlingScroller(getContext(), scrollListener);
    }


    public void setInterpolator(Interpolator interpolator) {
        scroller.setInterpolator(interpolator);
    }

    /**
     * Gets count of visible items
     * 
     * @return the count of visible items
     */
    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Sets the desired count of visible items.
     * Actual amount of visible items depends on wheel layout parameters.
     * To apply changes and rebuild view call measure(). 
     * 
     * @param count the desired count for visible items
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    /**
     * Gets view adapter
     * 
     * @return the view adapter
     */
    public DataAdapter getViewAdapter() {
        return viewAdapter;
    }

    // Adapter
    DataAdapter viewAdapter;

    // Recycle
    private ViewRecycler itemsHelper = new ViewRecycler(this);

    /**
     * Sets view adapter and rebuilds the items.
     * 
     * @param viewAdapter the view adapter
     */
    public void setViewAdapter(SlotActivity.LayerWheelAdapter viewAdapter) {
        // Detach from the previous adapter first so its data changes stop rebuilding this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerObserver(dataObserver);
        }

        // A new adapter drops every cached view and the scroll offset.
        rebuildItems(true);
    }

    /**
     * onChanged recycles the views in place, while onInvalidated clears all cached views and
     * resets the offset; both only invalidate, and the rows are refilled on the next draw.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems(false);
        }

        @Override
        public void onInvalidated() {
            rebuildItems(true);
        }
    };

    /**
     * Adds wheel changing listener
     * 
     * @param listener the listener 
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    /**
     * Notifies changing listeners
     * 
     * @param oldValue old wheel value
     * @param newValue new wheel value
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Adds wheel scrolling listener
     * 
     * @param listener the listener 
     */
    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {

            listener.onScrollingFinished(this);
        }
    }






    /**
     * Notified from onTouchEvent when a row other than the centre one is tapped.
     */
    private List<OnWheelClickListener> clickingListeners = new LinkedList<OnWheelClickListener>();
    protected void notifyClickingListeners(int item) {
        for (OnWheelClickListener listener : clickingListeners) {
            listener.onClicked(this, item);
        }
    }

    /**
     * Scroll listener that updates the wheel on scroller events
     * */
    FlingScroller.ScrollListener scrollListener = new FlingScroller.ScrollListener() {

        @Override
        public void onScrollStarted() {
            isScrolling = true;
            notifyScrollingStarted();
        }

        @Override
        public void onScrolled(int delta) {
            WheelView.this.doScroll(delta);

            // Clamps the offset to one view height each way and halts the scroller when that limit
            // is hit, so a fast fling cannot drag the content further than that between item
            // changes.
            int limitedAmount = getHeight();
            if (scrollOffset > limitedAmount) {
                scrollOffset = limitedAmount;
                scroller.stopScroll();
            } else if (scrollOffset < -limitedAmount) {
                scrollOffset = -limitedAmount;
                scroller.stopScroll();
            }
        }


        @Override
        public void onScrollStopped() {
            // Guard so finishing listeners fire once per scroll even if the scroller reports a
            // stop more than once.
            if (isScrolling) {
                notifyScrollingFinished();
                isScrolling = false;
            }

            // Dropping the offset snaps the drawing back onto currentItem.
            scrollOffset = 0;
            invalidate();
        }

        @Override
        public void onFlingFinished() {
            // A leftover offset of more than one pixel starts another scroll by that amount with a
            // time of 0.
            if (Math.abs(scrollOffset) > 1) {
                scroller.startScroll(scrollOffset, 0);
            }
        }

    };

    /**
     * Gets current value
     * 
     * @return the current value
     */
    public int getCurrentItem() {
        return currentItem;
    }






    public void setwinningindes(int index){
         winningIndex = index;
    }

    public int getwinningindes(){
       return winningIndex;
    }



    /**
     * Moves to index, with an animated scroll when scrolling is true or at once otherwise; an
     * empty or missing adapter makes it a no-op.
     */
    public void scrollToItem(int index, boolean scrolling) {

        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;

        }


        int itemCount = viewAdapter.getCount();

        if (index < 0 || index >= itemCount) {
            if (cyclic) {

                // Cyclic wheels wrap out-of-range indices: with 10 items, -3 becomes 7 and 12
                // becomes 2. Non-cyclic wheels ignore them.
                while (index < 0) {
                    index = index + itemCount;
                }
                index = index % itemCount;

            } else {
                return;
            }
        }
        if (index != currentItem) {
            if (scrolling) {

                int itemsToScroll = index - currentItem;

                if (cyclic) {

                    // Takes the shorter way round on a cyclic wheel: with 10 items, currentItem 1
                    // and index 9, the direct path is +8 but scroll is 10 + 1 - 9 = 2, so the
                    // wheel moves -2 items instead.
                    final int scroll = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);

                    if (scroll < Math.abs(itemsToScroll)) {

                        if (itemsToScroll<0) {

                            itemsToScroll =  scroll;

                        } else {
                            itemsToScroll =  -scroll;
                        }
                    }
                }

                // Only starts the scroller; currentItem changes later, row by row, as doScroll
                // receives the deltas.
                scrollBy(itemsToScroll, 0);

            } else {
                // The immediate path drops any partial offset before switching the item, and
                // listeners get the old and new index.
                scrollOffset = 0;
                    int old = currentItem;

                currentItem = index;



                notifyChangingListeners(old, currentItem);

                invalidate();
            }
        }
    }



    /**
     * Sets the current item w/o animation. Does nothing when index is wrong.
     * 
     * @param index the item index
     */
    public void setCurrentItem(int index) {
        scrollToItem(index, false);
    }

    /**
     * Returns whether the wheel is cyclic
     */
    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * Set wheel cyclic flag
     * 
     * @param isCyclic the flag to set
     */
    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        // Rebuild because the cyclic flag decides whether out-of-range positions get real items or
        // header views.
        rebuildItems(false);
    }

    /**
     * @param drawShadows the drawShadows to set
     */
    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
    }

    /**
     * @param wheelBackground the wheelBackground to set
     */
    public void setWheelBackground(int wheelBackground) {
        this.wheelBackgroundRes = wheelBackground;
        setBackgroundResource(wheelBackgroundRes);
    }

    /**
     * @param wheelForeground the wheelForeground to set
     */
    public void setWheelForeground(int wheelForeground) {
        this.wheelForegroundRes = wheelForeground;
        // Loaded at once; initForeground only loads a drawable when none is set yet.
        foregroundDrawable = getContext().getResources().getDrawable(wheelForegroundRes);
    }

    /**
     * Rebuilds wheel items. Clears or recycles the current views.
     */
    public void rebuildItems(boolean recycleAll) {
        // recycleAll discards the recycler cache, empties the container and zeroes the offset;
        // otherwise the current children are handed to the recycler for reuse. Either way the rows
        // are refilled on the next onDraw through ensureItems.
        if (recycleAll) {
            itemsHelper.clearViews();
            if (itemsContainer != null) {
                itemsContainer.removeAllViews();
            }
            scrollOffset = 0;
        } else if (itemsContainer != null) {
            // recycle all items that are currently visible
            itemsHelper.recycleItems(itemsContainer,
                    firstItemIndex,
                    new IndexRange());
        }
        invalidate();
    }

    /**
     * Initializes foreground and background 
     */
    private void initForeground() {
        if (foregroundDrawable == null) {
            foregroundDrawable = getContext().getResources().getDrawable(wheelForegroundRes);
        }

        setBackgroundResource(wheelBackgroundRes);
    }

    /**
     * Evaluates the height of wheel items
     * 
     * @param layout the container layout
     * @return the item height
     */
    private int calculateItemsHeight(LinearLayout layout) {
        // Caches the first child's measured height as the row height; with no children the last
        // known value is kept.
        if (layout != null && layout.getChildAt(0) != null) {
            itemHeight = layout.getChildAt(0).getMeasuredHeight();
        }

        // Desired height is visibleItems rows, but never below the suggested minimum: 5 rows of 60
        // px give 300 px.
        int result = Math.max(visibleItems * itemHeight - itemHeight * 0 / 50, getSuggestedMinimumHeight());
        return result;
    }

    /**
     * Returns height of wheel item
     * 
     * @return the item height
     */
    private int getItemHeight() {
        // Prefers the cached height, then the first child's laid-out height, and falls back to an
        // even share of the view: a 300 px view with 5 visible items gives 60.
        if (itemHeight != 0) {
            return itemHeight;
        } else if (itemsContainer != null && itemsContainer.getChildAt(0) != null) {
            itemHeight = itemsContainer.getChildAt(0).getHeight();
            return itemHeight;
        }
        return getHeight() / visibleItems;
    }

    /**
     * Measures width of layout specification
     * @param specWidth the layout width
     * @param mode specification mode
     * @return specification width
     */
    private int measureWidth(int specWidth, int mode) {
        // Relies on itemsContainer existing, which buildItems or updateItems ensures before this
        // is called.
        int result = specWidth;
        initForeground();

        int desired = 0;
        itemsContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsContainer.measure(MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        desired = itemsContainer.getMeasuredWidth();

        // Unless the width is exact, 20 px of side padding are added to the container's natural
        // width. Under AT_MOST the padded width is used only if it fits: a 150 px container
        // becomes 170, which AT_MOST 200 accepts, while AT_MOST 150 keeps 150.
        if (mode != MeasureSpec.EXACTLY) {
            desired += 20;
            int max = Math.max(desired, getSuggestedMinimumWidth());
            if (mode != MeasureSpec.AT_MOST || specWidth >= max) {
                result = max;
            }
        }

        // The container is then fixed 20 px narrower than the view, matching the width layoutItems
        // gives it and the 10 px left shift in drawItems.
        itemsContainer.measure(MeasureSpec.makeMeasureSpec(result - 20, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize;
        int height;

        // Builds the children first, since measureWidth and calculateItemsHeight measure them.
        buildItems();

        width = measureWidth(widthSize, widthMode);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = calculateItemsHeight(itemsContainer);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed,
            int l,
            int t,
            int r,
            int b) {
        layoutItems(r-l,b-t);
    }

    private void layoutItems(int width,int height){
        // Lays the container out with the same 20 px reduction used while measuring.
        itemsContainer.layout(0,0, width-20,height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ensureItems runs first so the container holds the rows for the current range before it
        // is drawn.
        if (viewAdapter != null && viewAdapter.getCount() > 0) {
            ensureItems();
            drawItems(canvas);
            drawForeground(canvas);
        }
    }

    private void drawItems(Canvas canvas) {
        canvas.save();

        // Top of the slice to show, so currentItem lands in the centre: with 60 px rows, a 300 px
        // view, currentItem 5 and firstItemIndex 3, top is 2 * 60 + (60 - 300) / 2 = 0.
        // scrollOffset then shifts the content, with positive values moving it down.
        int top = (currentItem - firstItemIndex) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(10, -top + scrollOffset);

        itemsContainer.draw(canvas);
        canvas.restore();

    }

    private void drawForeground(Canvas canvas) {
        int centerLine = getHeight() / 2;

        // The band reaches 1.2 half-rows each side of the centre: a 60 px row gives 36 px each
        // way, a 72 px band.
        int offset = (int)(getItemHeight() / 2 * 1.2);
        foregroundDrawable.setBounds(0, centerLine - offset, getWidth(), centerLine + offset);
        foregroundDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are swallowed without scrolling when the view is disabled or has no adapter.
        if (!isEnabled() || getViewAdapter() == null) {
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Stops a scrolling parent from taking over the vertical drag.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;

        case MotionEvent.ACTION_UP:
            if (!isScrolling) {
                // Rounds the tap's distance from the centre to whole rows: with a 300 px view and
                // 60 px rows, y = 250 gives (100 + 30) / 60 = 2 rows below. y = 160 gives 40 / 60
                // = 0, a tap on the centre row that reports nothing.
                int distance = (int)event.getY() - getHeight() / 2;
                if (distance > 0) {
                    distance += getItemHeight() / 2;
                } else {
                    distance -= getItemHeight() / 2;
                }
                int items = distance / getItemHeight();

                if (items != 0 && isItemValid(currentItem + items)) {
                    notifyClickingListeners(currentItem+items);
                }
            }
            break;
        }

        // Every event, including the ones handled above, also reaches the scroller, whose result
        // is returned.
        return scroller.onTouchEvent(event);
    }

    /**
     * Adds delta to the offset, converts whole rows of offset into a change of currentItem and
     * keeps only the remaining pixels; a positive offset moves towards lower indices.
     */
    private void doScroll(int delta) {
        scrollOffset += delta;

        int itemHeight = getItemHeight();
        int scrolledItems = scrollOffset / itemHeight;
        int itemPos = currentItem - scrolledItems; 

        int itemCount = viewAdapter.getCount();

        // A remainder beyond half a row counts as one more row: with 60 px rows and an offset of
        // 100, 1 row plus 40 px becomes 2 rows, and the offset left is 100 - 120 = -20.
        int fixPos = scrollOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                itemPos--;
                scrolledItems++;
            } else if (fixPos < 0) {
                itemPos++;
                scrolledItems--;
            }
            // fix position by rotating
            while (itemPos < 0) {
                itemPos += itemCount;
            }
            itemPos %= itemCount;
        } else {
            // Without cycling, the target is clamped to the first or last item, and scrolledItems
            // is set to the rows actually available.
            if (itemPos < 0) {
                scrolledItems = currentItem;
                itemPos = 0;
            } else if (itemPos >= itemCount) {
                scrolledItems = currentItem - itemCount + 1;
                itemPos = itemCount - 1;
            } else if (itemPos > 0 && fixPos > 0) {
                itemPos--;
                scrolledItems++;
            } else if (itemPos < itemCount - 1 && fixPos < 0) {
                itemPos++;
                scrolledItems--;
            }
        }

        // scrollToItem with false zeroes scrollOffset, so the offset is saved first and then
        // reduced by the rows consumed.
        int oldOffset = scrollOffset;
        if (itemPos != currentItem) {
            scrollToItem(itemPos, false);
        } else {
            invalidate();
        }

        // update offset
        scrollOffset = oldOffset - scrolledItems * itemHeight;
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * Scroll the wheel
     * 
     * @param itemsToSkip items to scroll
     * @param time scrolling duration
     */
    public void scrollBy(int itemsToSkip, int time) {
        // Subtracting the current offset makes the scroll end aligned on a row: 2 rows of 60 px
        // with 20 px already scrolled gives 100 px.
        int distance = itemsToSkip * getItemHeight() - scrollOffset;

        scroller.startScroll(distance, time);
    }

    /**
     * Calculates range for wheel items
     * 
     * @return the items range
     */
    private IndexRange getItemsRange() {
        // Without a row height no range can be computed, and null is returned.
        if (getItemHeight() == 0) {
            return null;
        }

        int first = currentItem;
        int count = 1;

        // Grows the range one row above and below currentItem until it covers the view: a 300 px
        // view with 60 px rows stops at count 5, starting two items above currentItem.
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2; // top + bottom items
        }

        // During a scroll one more row is partly visible, added above the range when the offset is
        // positive.
        if (scrollOffset != 0) {
            if (scrollOffset > 0) {
                first--;
            }

            count++;

            // process the case when scrolling is performed and extra item is partially visible
            int itemsToScroll = scrollOffset / getItemHeight();
            first -= itemsToScroll;
            count = (int)(count + Math.asin(itemsToScroll));
        }
        return new IndexRange(first, count);
    }

    /**
     * Updates view. Rebuilds items 
     */
    private boolean updateItems() {
        // Recycles children outside the new range, then prepends missing rows above firstItemIndex
        // or jumps to the range start, and finally appends rows until the child count matches the
        // range length. The result tells ensureItems whether the container must be measured and
        // laid out again.
        boolean updated;
        IndexRange range = getItemsRange();

        if (itemsContainer != null) {
            int nexFirstItem = itemsHelper.recycleItems(itemsContainer,
                    firstItemIndex,
                    range);

            updated = firstItemIndex != nexFirstItem;
            firstItemIndex = nexFirstItem;
        } else {
            ensureContainer();
            updated = true;
        }

        if (!updated) {
            updated = firstItemIndex != range.getStart() || itemsContainer.getChildCount() != range.getLength();
        }
 
        if (firstItemIndex > range.getStart() && firstItemIndex <= range.getEnd()) {
            for (int i = firstItemIndex - 1; i >= range.getStart(); i--) {
                if (addItem(i, true)) {
                    firstItemIndex = i;
                } else {
                    break;
                }
            }
        } else {
            firstItemIndex = range.getStart();
        }

        int first = firstItemIndex;
        int count = itemsContainer.getChildCount();
        while (count < range.getLength()) {
            // If a row cannot be created and the container is still empty, the first index moves
            // past it.
            if (!addItem(firstItemIndex + count, false) && itemsContainer.getChildCount() == 0) {
                first++;
            }
            count++;
        }
        firstItemIndex = first;

        return updated;
    }

    /**
     * Updates view items 
     */
    private void ensureItems() {
        // Newly added children have no size yet, so they are measured at the current width and
        // laid out before drawing.
        if (updateItems()) {
            measureWidth(getWidth(),MeasureSpec.EXACTLY);
            layoutItems(getWidth(),getHeight());
        }
    }

    private void ensureContainer() {
        if (itemsContainer == null) {
            // The container is never added as a child of this View; only this class measures, lays
            // out and draws it.
            itemsContainer = new LinearLayout(getContext());
            itemsContainer.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Rebuilds all items: recycles the current views and adds the
     * visible items to the layout.
     */
    private void buildItems() {
        if (itemsContainer != null) {
            itemsHelper.recycleItems(itemsContainer,
                    firstItemIndex,
                    new IndexRange());
        } else {
            ensureContainer();
        }

        // Adds visibleItems rows centred on currentItem, from the bottom up at position 0 so the
        // container ends in ascending order: currentItem 7 with 5 visible items adds 9 down to 5,
        // leaving firstItemIndex 5.
        int first = currentItem + visibleItems / 2;
        for (int i = first; i >= currentItem - visibleItems/2; i--) {
            if (addItem(i, true)) {
                firstItemIndex = i;
            }
        }
    }

    /**
     * Adds view for some item to layout 
     * 
     * @param index the item index
     * @param first the flag indicates if view should be first
     * @return true if corresponding item exists and is added
     */
    private boolean addItem(int index, boolean first) {
        View view = getItemView(index);
        if (view != null) {
            if (first) {
                itemsContainer.addView(view, 0);
            } else {
                itemsContainer.addView(view);
            }
            return true;
        }

        return false;
    }

    /**
     * Checks whether intem index is valid
     * 
     * @param index the item index
     * @return true if item index is not out of bounds or the wheel is cyclic
     */
    private boolean isItemValid(int index) {
        return viewAdapter != null && viewAdapter.getCount() > 0 && (cyclic || (index >= 0 && index < viewAdapter.getCount()));
    }

    /**
     * Returns view for specified item
     * 
     * @param index the item index
     * @return item view or empty view if index is out of bounds
     */
    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return null;
        }
        int count = viewAdapter.getCount();
        if (!isItemValid(index)) {
            // Positions outside a non-cyclic list get a header view built from a recycled view, so
            // the ends of the wheel show filler rows.
            return viewAdapter.getHeaderView(itemsHelper.getRecycledView(), itemsContainer);
        } else {
            // Wraps cyclic indices into range: with 10 items, -1 becomes 9, and 13 becomes 3 after
            // the modulo below.
            while (index < 0) {
                index = count + index;
            }
        }

        index %= count;
        return viewAdapter.getItemView(index, itemsHelper.getCachedView(), itemsContainer);
    }
}

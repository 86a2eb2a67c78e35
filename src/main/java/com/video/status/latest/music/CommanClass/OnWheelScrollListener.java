package com.video.status.latest.music.CommanClass;

/**
 * An interface notified when wheel scrolling starts and finishes
 */
public interface OnWheelScrollListener {
    /**
     * Paired with onScrollingFinished and called once for each scroll gesture.
     */
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}

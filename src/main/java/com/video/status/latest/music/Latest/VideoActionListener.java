package com.video.status.latest.music.Latest;

/**
 * Callbacks for an action on one item by index, or on none.
 */
public interface VideoActionListener {
    public void onActionAt(int index);
    public void onAction();
}

package com.video.status.latest.music.FullScreen.model;

import com.google.a.a.c_2;

import java.util.List;

/**
 * Holds the list exactly as assigned. getItems returns null when nothing was set.
 */
public class StatusVideoResponse {

    @c_2(a = "array")
    private List<StatusVideoItem> items;

    public List<StatusVideoItem> getItems() {
        return items;
    }
}

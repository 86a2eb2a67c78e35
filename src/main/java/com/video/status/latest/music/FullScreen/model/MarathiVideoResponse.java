package com.video.status.latest.music.FullScreen.model;

import com.google.a.a.c_2;

import java.util.List;

/**
 * getItems returns null if no list was set, and addAll on null throws NullPointerException.
 */
public class MarathiVideoResponse {

    @c_2(a = "array")
    private List<MarathiVideoItem> items;

    public List<MarathiVideoItem> getItems() {
        return items;
    }
}

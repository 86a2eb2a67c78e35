package com.video.status.latest.music.FullScreen.model;

import com.google.a.a.c_2;

import java.util.List;

/**
 * getItems returns null if no list was set, and addAll on null throws NullPointerException.
 */
public class EnglishVideoResponse {

    @c_2(a = "array")
    private List<EnglishVideoItem> items;

    public List<EnglishVideoItem> getItems() {
        return items;
    }
}

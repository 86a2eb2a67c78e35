package com.video.status.latest.music.FullScreen.model;

import com.google.a.a.c_2;

import java.util.List;

public class LoveVideoResponse {

    @c_2(a = "array")
    private List<LoveVideoItem> items;

    public List<LoveVideoItem> getItems() {
        return items;
    }
}

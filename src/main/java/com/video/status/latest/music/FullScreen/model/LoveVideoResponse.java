package com.video.status.latest.music.FullScreen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoveVideoResponse {

    @SerializedName("array")
    private List<LoveVideoItem> items;

    public List<LoveVideoItem> getItems() {
        return items;
    }
}

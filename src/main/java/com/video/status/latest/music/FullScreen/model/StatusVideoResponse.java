package com.video.status.latest.music.FullScreen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the list exactly as assigned. getItems returns null when nothing was set.
 */
public class StatusVideoResponse {

    @SerializedName("array")
    private List<StatusVideoItem> items;

    public List<StatusVideoItem> getItems() {
        return items;
    }
}

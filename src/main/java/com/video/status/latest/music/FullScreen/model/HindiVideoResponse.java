/*
 * Gson maps the JSON key array to items; when the key is absent, getItems returns null.
 */
package com.video.status.latest.music.FullScreen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HindiVideoResponse {

    @SerializedName("array")
    private List<HindiVideoItem> items;

    public List<HindiVideoItem> getItems() {
        return items;
    }
}

/*
 * Gson wrapper whose JSON key "array" fills the item list, which stays null when that key is
 * absent.
 */
package com.video.status.latest.music.FullScreen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TamilVideoResponse {

    @SerializedName("array")
    private List<TamilVideoItem> items;

    public List<TamilVideoItem> getItems() {
        return items;
    }
}

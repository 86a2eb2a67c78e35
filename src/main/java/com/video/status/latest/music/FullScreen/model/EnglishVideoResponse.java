/*
 * Gson wrapper whose items come from the JSON key array; if that key is absent, getItems returns
 * null.
 */
package com.video.status.latest.music.FullScreen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnglishVideoResponse {

    @SerializedName("array")
    private List<EnglishVideoItem> items;

    public List<EnglishVideoItem> getItems() {
        return items;
    }
}

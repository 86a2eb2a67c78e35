/*
 * Gson wrapper whose items list is read from the JSON key array; it stays null if that key is
 * absent.
 */
package com.video.status.latest.music.FullScreen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PunjabiVideoResponse {

    @SerializedName("array")
    private List<PunjabiVideoItem> items;

    public List<PunjabiVideoItem> getItems() {
        return items;
    }
}

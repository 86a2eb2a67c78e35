/*
 * Gson model of one list entry whose JSON keys Image, Video and Name fill the three fields, and a
 * key the response omits leaves its field null.
 */
package com.video.status.latest.music.FullScreen.model;

import com.google.gson.annotations.SerializedName;

public class TamilVideoItem {

    @SerializedName("Image")
    public String image;

    @SerializedName("Video")
    public String video;

    @SerializedName("Name")
    public String name;

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getName() {
        return name;
    }
}

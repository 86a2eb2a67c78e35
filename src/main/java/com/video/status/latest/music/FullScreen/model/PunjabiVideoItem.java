/*
 * One video entry parsed by Gson, with the JSON keys Image, Video and Name filling the three
 * public fields; a missing key leaves its field null.
 */
package com.video.status.latest.music.FullScreen.model;

import com.google.gson.annotations.SerializedName;

public class PunjabiVideoItem {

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

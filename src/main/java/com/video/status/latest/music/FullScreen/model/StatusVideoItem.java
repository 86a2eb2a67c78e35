package com.video.status.latest.music.FullScreen.model;

import com.google.a.a.c_2;

/**
 * One entry of the status list. Any field the response leaves unset stays null.
 */
public class StatusVideoItem {

    @c_2(a = "Image")
    public String image;

    @c_2(a = "Video")
    public String video;

    @c_2(a = "Name")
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

/*
 * Serializable holder for a video's title, thumbnail, ids and path, where each field starts as an
 * empty string rather than null.
 */
package com.video.status.latest.music.CommanClass;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    /**
     * Only thumbnail and videoId have getters; title, id and videoPath can be set but not read
     * through this class.
     */
    String title = "";
    String thumbnail = "";
    String id = "";
    String videoId = "";
    String videoPath = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

}

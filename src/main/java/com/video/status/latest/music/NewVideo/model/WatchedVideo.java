package com.video.status.latest.music.NewVideo.model;

/**
 * Mutable holder of a watched video row. videoId is a String, so it is kept exactly as it was
 * set.
 */
public class WatchedVideo {

    String id;
    String imageUrl;
    String title;
    String videoUrl;
    String videoId;


    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

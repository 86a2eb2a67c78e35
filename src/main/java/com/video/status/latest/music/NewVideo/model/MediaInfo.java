/*
 * Mutable holder for one media entry: an image URL, id, video id, video URL and title, all strings
 * filled through setters. The id has a setter but no getter, so it cannot be read back through
 * this class.
 */
package com.video.status.latest.music.NewVideo.model;

public class MediaInfo {

    String imageUrl;
    String id;
    String videoId;
    String videoUrl;
    String title;

    public void setTitle(String title) {
        this.title = title;
    }


    public String getTitle() {
        return title;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}

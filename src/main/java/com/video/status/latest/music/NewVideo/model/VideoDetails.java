/*
 * Mutable holder for one video's details: video id, URL, image URL, title, id and view count, all
 * strings set one at a time. The id can be set but has no getter, and views keeps whatever text it
 * was given.
 */
package com.video.status.latest.music.NewVideo.model;

public class VideoDetails {

    String videoId;
    String url;
    String imageUrl;
    String title;
    String id;
    String views;


    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}

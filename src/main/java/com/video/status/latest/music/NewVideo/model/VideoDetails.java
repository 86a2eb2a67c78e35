package com.video.status.latest.music.NewVideo.model;

/**
 * Mutable holder of display strings. Each field stays null until a setter writes to it.
 */
public class VideoDetails {

    String title;
    String url;
    String channel;
    String duration;
    String videoId;
    String views;


    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel(String channel) {
        this.title = channel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannel() {
        return channel;
    }

    public void setDuration(String duration) {
        this.channel = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setDurationText(String duration) {
        this.duration = duration;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}

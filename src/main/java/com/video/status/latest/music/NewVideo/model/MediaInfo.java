package com.video.status.latest.music.NewVideo.model;

/**
 * Plain mutable holder filled through setters. A field whose setter never runs reads back as null.
 */
public class MediaInfo {

    String title;
    String thumbnail;
    String link;
    String description;
    String category;

    public void setCategory(String category) {
        this.category = category;
    }


    public String getCategory() {
        return category;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

}

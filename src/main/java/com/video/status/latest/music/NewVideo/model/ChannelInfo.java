package com.video.status.latest.music.NewVideo.model;

/**
 * Mutable holder of channel text. subscribers is a String, so any count formatting is kept exactly
 * as it was set.
 */
public class ChannelInfo {

    String channelId;
    String channelName;
    String description;
    String banner;
    String subscribers;


    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubscribers() {
        return subscribers;
    }

    public void setSubscribers(String subscribers) {
        this.subscribers = subscribers;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

}

/*
 * Gson model for a video list reply: "VideoData" maps to a list of VideoItem and "success" to an
 * int. VideoItem uses the same JSON keys and types as VideoDataResponse.VideoEntry, so one JSON
 * body can be read into either class; this one also keeps the success value.
 */
package com.video.status.latest.music.NewVideo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse {
    @SerializedName("VideoData")
    @Expose
    private List<VideoItem> videos;

    /**
     * Has no initializer, so when the key is absent Gson leaves it at the int default 0.
     */
    @SerializedName("success")
    @Expose
    private int success;


    /**
     * Null rather than an empty list when the reply lacks "VideoData".
     */
    public List<VideoItem> getVideos() {
        return videos;
    }

    public int getSuccess() {
        return success;
    }

    public static class VideoItem {

        @SerializedName("VideoID")
        @Expose
        private int videoId;
        @SerializedName("VideoTitle")
        @Expose
        private String videoTitle;
        @SerializedName("VideoUrl")
        @Expose
        private String videoUrl;
        @SerializedName("ThumbUrl")
        @Expose
        private String thumbUrl;
        @SerializedName("Tag")
        @Expose
        private String tag;
        @SerializedName("View")
        @Expose
        private String view;

        public String getView() {
            return view;
        }

        public String getTag() {
            return tag;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public int getVideoId() {
            return videoId;
        }

    }
}

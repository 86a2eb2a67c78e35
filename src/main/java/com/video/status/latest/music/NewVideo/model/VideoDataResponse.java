/*
 * Gson model for a reply whose "VideoData" array becomes a list of VideoEntry objects. Each entry
 * carries an integer video id plus title, video URL, thumbnail URL, tag and view count. No success
 * field is mapped, so Gson skips such a key in the JSON.
 */
package com.video.status.latest.music.NewVideo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDataResponse {

    @SerializedName("VideoData")
    @Expose
    private  List<VideoEntry> videos;

    public static class VideoEntry {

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
        /**
         * The view count stays a String exactly as sent, so no number parsing happens here; a
         * missing key leaves it null.
         */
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

    /**
     * Gson leaves this null, not an empty list, when the reply has no "VideoData" key.
     */
    public List<VideoEntry> getVideos() {
        return videos;
    }
}

/*
 * Holds one video's metadata (id, title, a main thumbnail, eight further image URLs, a file path
 * or URL, tags, likes, byte size and a favourite flag) so adapters can read it row by row, and it
 * can be passed whole as a Serializable. Several accessors reach the same field: videoId through
 * getVideoId and getId, title through setTitle and setVideoName, thumbImage through getThumbImage
 * and getThumbUrl, and videoPath through the path and URL pairs. Values arrive either through the
 * setters or through the nested Builder, which fills a fresh instance in one step.
 */
package com.video.status.latest.music.Latest;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoModel implements Serializable {

    /**
     * Three public lists, each created empty per instance, so callers can add to them without a
     * null check.
     */
    public ArrayList<String> links = new ArrayList<>();
    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * All text fields start null; thumbImage is the single main thumbnail, while thumbImage2 to
     * thumbImage9 hold the eight images that a category row shows.
     */
    private String videoId, title, thumbImage, videoPath, tags, likes,thumbImage2,thumbImage3,thumbImage4,thumbImage5,thumbImage6,
            thumbImage7,thumbImage8,thumbImage9;
    /**
     * Size in bytes, 0 until set; RelatedVideosAdapter turns it into B, KB or MB text.
     */
    private long size = 0;
    private boolean favorite = false;
    private String category;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getThumbImage2() {
        return thumbImage2;
    }

    public void setThumbImage2(String thumbImage2) {
        this.thumbImage2 = thumbImage2;
    }

    public String getThumbImage3() {
        return thumbImage3;
    }

    public void setThumbImage3(String thumbImage3) {
        this.thumbImage3 = thumbImage3;
    }

    public String getThumbImage4() {
        return thumbImage4;
    }

    public void setThumbImage4(String thumbImage4) {
        this.thumbImage4 = thumbImage4;
    }

    public String getThumbImage5() {
        return thumbImage5;
    }

    public void setThumbImage5(String thumbImage5) {
        this.thumbImage5 = thumbImage5;
    }

    public String getThumbImage6() {
        return thumbImage6;
    }

    public void setThumbImage6(String thumbImage6) {
        this.thumbImage6 = thumbImage6;
    }

    public String getThumbImage7() {
        return thumbImage7;
    }

    public void setThumbImage7(String thumbImage7) {
        this.thumbImage7 = thumbImage7;
    }

    public String getThumbImage8() {
        return thumbImage8;
    }

    public void setThumbImage8(String thumbImage8) {
        this.thumbImage8 = thumbImage8;
    }

    public String getThumbImage9() {
        return thumbImage9;
    }

    public void setThumbImage9(String thumbImage9) {
        this.thumbImage9 = thumbImage9;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Reads videoId, the same field as getVideoId; setId writes it too.
     */
    public String getId() {
        return videoId;
    }

    public void setId(String id) {
        this.videoId = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Writes the title field, so getTitle returns this name afterwards.
     */
    public void setVideoName(String videoName) {
        this.title = videoName;
    }

    public String getThumbUrl() {
        return thumbImage;
    }

    /**
     * The video URL is the video path: its last segment names the downloaded file.
     */
    public String getVideoUrl() {
        return videoPath;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoPath = videoUrl;
    }

    /**
     * The eight images of a category row, read back as thumbImage2 to thumbImage9 in this order.
     */
    public void setFirstImage(String image) {
        this.thumbImage2 = image;
    }

    public void setSecondImage(String image) {
        this.thumbImage3 = image;
    }

    public void setThirdImage(String image) {
        this.thumbImage4 = image;
    }

    public void setFourthImage(String image) {
        this.thumbImage5 = image;
    }

    public void setFifthImage(String image) {
        this.thumbImage6 = image;
    }

    public void setPreviewImage(String image) {
        this.thumbImage7 = image;
    }

    public void setCoverImage(String image) {
        this.thumbImage8 = image;
    }

    public void setBannerImage(String image) {
        this.thumbImage9 = image;
    }

    /**
     * Same field as setVideoUrl, so whichever of the two is called last wins.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Leaves out size, category and the eight extra images, and the text starts with ModelVideo
     * rather than the class name.
     */
    @Override
    public String toString() {
        return "ModelVideo{" +
                "videoID='" + videoId + '\'' +
                ", title='" + title + '\'' +
                ", thumbImage='" + thumbImage + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", tags='" + tags + '\'' +
                ", likes='" + likes + '\'' +
                ", isFav=" + favorite +
                '}';
    }

    /**
     * Chained with-methods store values, and build copies them onto a new VideoModel in one pass.
     * No with-method sets the eight extra images, so build copies them as they stand in the
     * builder, which is null; favorite and category are not copied and keep false and null.
     */
    public static class Builder {
        private String likes, tags, thumbImage,thumbImage2,thumbImage3,thumbImage4,thumbImage5,thumbImage6,thumbImage7,thumbImage8,thumbImage9, title, videoId, videoPath;
        private long size;

        public Builder() {
        }

        public Builder withLikes(String likes) {
            this.likes = likes;
            return this;
        }

        public Builder withTags(String tags) {
            this.tags = tags;
            return this;
        }

        public Builder withThumbImage(String thumbImage) {
            this.thumbImage = thumbImage;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder withVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Builder withSize(long size) {
            this.size = size;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several models with the same
         * values.
         */
        public VideoModel build() {
            VideoModel ob = new VideoModel();
            ob.likes = likes;
            ob.tags = tags;
            ob.thumbImage = thumbImage;
            ob.thumbImage2 = thumbImage2;
            ob.thumbImage3 = thumbImage3;
            ob.thumbImage4 = thumbImage4;
            ob.thumbImage5 = thumbImage5;
            ob.thumbImage6 = thumbImage6;
            ob.thumbImage7 = thumbImage7;
            ob.thumbImage8 = thumbImage8;
            ob.thumbImage9 = thumbImage9;
            ob.title = title;
            ob.videoId = videoId;
            ob.videoPath = videoPath;
            ob.size = size;
            return ob;
        }
    }
}

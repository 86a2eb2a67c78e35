/*
 * Keeps every video record as one JSON array string in preferences and rebuilds fresh models from
 * it on each read. Each change reads the whole array, edits the list and writes the whole array
 * back, and the methods synchronize on the store instance, so one object's read-modify-write steps
 * do not interleave. Entries are matched by video id, and a key missing from a stored object reads
 * back as an empty string or as zero.
 */
package com.video.status.latest.music.Latest;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The store of downloaded videos, newest first. It is kept as JSON in the "DownloadedVideos"
 * preferences, so the list survives restarts.
 */
public class DownloadStore {

    private final SharedPreferences preferences;

    public DownloadStore(Context context) {
        preferences = context.getSharedPreferences("DownloadedVideos", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new list on each call, so callers may clear and refill their own.
     */
    public synchronized ArrayList<VideoModel> getVideos() {
        ArrayList<VideoModel> videos = new ArrayList<>();
        try {
            // An absent key reads as an empty array, so a fresh install gets an empty list.
            JSONArray array = new JSONArray(preferences.getString("videos", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                videos.add(new VideoModel.Builder()
                        .withVideoId(object.optString("id"))
                        .withTitle(object.optString("title"))
                        .withThumbImage(object.optString("thumb"))
                        .withVideoPath(object.optString("path"))
                        .withSize(object.optLong("size"))
                        .build());
            }
        } catch (JSONException e) {
            // A malformed stored string stops parsing at that point, and the entries read before
            // it are still returned.
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Adds the video at the top, replacing an entry with the same id.
     */
    public synchronized void addVideo(VideoModel video) {
        ArrayList<VideoModel> videos = getVideos();
        removeById(videos, video.getVideoId());
        videos.add(0, video);
        save(videos);
    }

    public synchronized void deleteVideo(String videoId) {
        ArrayList<VideoModel> videos = getVideos();
        removeById(videos, videoId);
        save(videos);
    }

    private static void removeById(ArrayList<VideoModel> videos, String videoId) {
        // Walks backwards so a removal does not shift the entries still to be checked, and every
        // match is removed, not just the first.
        for (int i = videos.size() - 1; i >= 0; i--) {
            if (videos.get(i).getVideoId().equals(videoId)) {
                videos.remove(i);
            }
        }
    }

    private void save(ArrayList<VideoModel> videos) {
        JSONArray array = new JSONArray();
        try {
            for (VideoModel video : videos) {
                array.put(new JSONObject()
                        .put("id", video.getVideoId())
                        .put("title", video.getTitle())
                        .put("thumb", video.getThumbImage())
                        .put("path", video.getVideoPath())
                        .put("size", video.getSize()));
            }
        } catch (JSONException e) {
            // A JSONException stops adding entries, and the partial array is still written below.
            e.printStackTrace();
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new string, so the next getVideos sees it.
        preferences.edit().putString("videos", array.toString()).apply();
    }
}

/*
 * Keeps a static map from video id to a Download, which is both the record of a running task and
 * its OkDownload listener. startDownload builds the task, registers it, tells the started listener
 * and then enqueues it. progress and taskEnd act only while the map still points at that same
 * Download, so a cancelled or replaced download reports nothing more. A completed task leaves the
 * map and is saved to its store, while any other end deletes the target file.
 */
package com.video.status.latest.music.Latest;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.video.status.latest.music.CommanClass.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the video downloads with OkDownload, one per video id, into the app folder. OkDownload
 * calls back on the main thread; a finished video is added to the store it was started with, and
 * its share-target code (0 to 6, as for AppUtils.shareVideo) is kept for the screen that shows it.
 */
public class DownloadTracker {

    public interface DownloadListener {
        void onDownloadStarted(VideoModel video);
    }

    /**
     * Holds at most one Download per video id; starting the same id again replaces the entry, and
     * the older task's callbacks are then ignored.
     */
    private static final Map<String, Download> downloads = new HashMap<>();
    private static DownloadListener downloadListener;

    /**
     * Returns the live map, not a copy, so callers see later changes and can change it.
     */
    public static Map<String, Download> getDownloads() {
        return downloads;
    }

    public static Download getDownload(String videoId) {
        return downloads.get(videoId);
    }

    public static boolean isDownloading(String videoId) {
        return downloads.containsKey(videoId);
    }

    /**
     * Removing before cancel makes the task's taskEnd find itself absent and return early, so it
     * neither deletes the file nor stores the video.
     */
    public static void cancelDownload(String videoId) {
        Download download = downloads.remove(videoId);
        if (download != null) {
            download.task.cancel();
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null stops the
     * notifications.
     */
    public static void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void startDownload(VideoModel video, int shareCode, DownloadStore store) {
        // The file name is the URL text after the last slash, so a path ending in /clips/a.mp4
        // saves as a.mp4.
        File file = AppUtils.getAppFile(video.getVideoPath().substring(video.getVideoPath().lastIndexOf('/') + 1));
        // Progress callbacks arrive at most once every 500 ms.
        Download download = new Download(video, shareCode, store, new com.liulishuo.okdownload.DownloadTask.Builder(
                video.getVideoPath(), file.getParentFile()).setFilename(file.getName())
                .setMinIntervalMillisCallbackProcess(500).build());
        // Registered before enqueue so that the first callbacks already find this Download in the
        // map.
        downloads.put(video.getVideoId(), download);
        if (downloadListener != null) {
            downloadListener.onDownloadStarted(video);
        }
        download.task.enqueue(download);
    }

    public static class Download extends DownloadListener1 {
        private final VideoModel video;
        private final int shareCode;
        private final DownloadStore store;
        private final com.liulishuo.okdownload.DownloadTask task;
        /**
         * Null means progress is not reported; the screen showing the download may attach or
         * replace it while the download runs.
         */
        private DownloadProgressListener progressListener;

        Download(VideoModel video, int shareCode, DownloadStore store, com.liulishuo.okdownload.DownloadTask task) {
            this.video = video;
            this.shareCode = shareCode;
            this.store = store;
            this.task = task;
        }

        public int getShareCode() {
            return shareCode;
        }

        public void setProgressListener(DownloadProgressListener listener) {
            progressListener = listener;
        }

        @Override
        public void taskStart(com.liulishuo.okdownload.DownloadTask task, Listener1Assist.Listener1Model model) {
        }

        @Override
        public void retry(com.liulishuo.okdownload.DownloadTask task, ResumeFailedCause cause) {
        }

        @Override
        public void connected(com.liulishuo.okdownload.DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        }

        @Override
        public void progress(com.liulishuo.okdownload.DownloadTask task, long currentOffset, long totalLength) {
            // totalLength > 0 keeps the division safe when the length is unknown; 3,000,000 of
            // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
            if (progressListener != null && totalLength > 0 && downloads.get(video.getVideoId()) == this) {
                // a late start report can count the first bytes twice
                progressListener.onProgress((int) Math.min(100, currentOffset * 100 / totalLength));
            }
        }

        @Override
        public void taskEnd(com.liulishuo.okdownload.DownloadTask task, EndCause cause, Exception realCause,
                            Listener1Assist.Listener1Model model) {
            // A cancelled download was already taken out of the map
            if (downloads.get(video.getVideoId()) != this) {
                return;
            }
            // Removed before the listener runs, so isDownloading already returns false inside
            // onComplete.
            downloads.remove(video.getVideoId());
            if (cause != EndCause.COMPLETED) {
                // A failed download leaves no partial file behind
                if (realCause != null) {
                    realCause.printStackTrace();
                }
                task.getFile().delete();
            }
            // Called on both success and failure, so it does not by itself mean the video was
            // saved.
            if (progressListener != null) {
                progressListener.onComplete();
            }
            // The store is written after onComplete, so a listener reading the store inside
            // onComplete does not yet see this video.
            if (cause == EndCause.COMPLETED) {
                store.addVideo(video);
            }
        }
    }
}

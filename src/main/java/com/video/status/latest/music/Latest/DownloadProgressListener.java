package com.video.status.latest.music.Latest;

/**
 * Callbacks of a running download: its progress in percent, then its completion.
 */
public interface DownloadProgressListener {
    public void onProgress(int percent);
    public void onComplete();
}

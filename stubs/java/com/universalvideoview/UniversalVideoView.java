// Stand-in for UniversalVideoView of the universalvideoview library (not served): an
// android.widget.VideoView that drives a UniversalMediaController and reports start, pause,
// buffering and orientation changes to a VideoViewCallback.
package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private MediaPlayer player;
    private VideoViewCallback callback;
    private UniversalMediaController controller;
    private boolean startWanted;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnInfoListener(this);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    /** With auto rotation the screen follows the device's orientation sensor. */
    public void setAutoRotation(boolean auto) {
        if (auto && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player = mp;
        // playback asked for before the stream was ready starts now
        if (startWanted) {
            start();
        }
    }

    @Override
    public void start() {
        boolean playing = isPlaying();
        startWanted = true;
        super.start();
        if (player != null && !playing) {
            started();
        }
    }

    private void started() {
        if (controller != null) {
            controller.updatePlayState();
        }
        if (callback != null) {
            callback.onStart(player);
        }
    }

    @Override
    public void pause() {
        startWanted = false;
        super.pause();
        if (controller != null) {
            controller.updatePlayState();
        }
        if (callback != null && player != null) {
            callback.onPause(player);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            callback.onBufferingStart(mp);
        } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            callback.onBufferingEnd(mp);
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (callback != null) {
            callback.onScaleChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }
}

// Stand-in for UniversalMediaController of the universalvideoview library (not served): a title
// bar and a play/pause button over a UniversalVideoView, shown for three seconds at a time.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UniversalMediaController extends FrameLayout {

    private final TextView title;
    private final Button playPause;
    private UniversalVideoView videoView;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            title.setVisibility(GONE);
            playPause.setVisibility(GONE);
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.parseColor("#80000000"));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        playPause = new Button(context);
        playPause.setText("Play");
        playPause.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            show();
        });
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    void updatePlayState() {
        playPause.setText(videoView.isPlaying() ? "Pause" : "Play");
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void show() {
        title.setVisibility(VISIBLE);
        playPause.setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, 3000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            show();
        }
        return true;
    }
}

/*
 * Converts touch input into vertical scroll deltas for a ScrollListener. Drags are reported
 * directly from move events, while flings and programmatic scrolls are animated by a Scroller. A
 * Handler drives each animation by reading the Scroller's position and re-posting the same message
 * until it finishes. A finished fling calls finishFling, which notifies the listener and posts
 * MSG_STOP. Any scroll the listener starts there keeps running under MSG_STOP, because postMessage
 * drops the pending MSG_FLING, and its end calls endScroll; isScrolling pairs onScrollStarted with
 * onScrollStopped.
 */
package com.video.status.latest.music.CommanClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

@SuppressLint("HandlerLeak") 
public class FlingScroller {
	// Messages
	private final int MSG_STOP = 1;
	private final int MSG_FLING = 0;

	private Context context;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private ScrollListener listener;

	private boolean isScrolling;
	private int lastY;
	private float lastTouchY;

	public FlingScroller(Context context, ScrollListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);

		this.listener = listener;
		this.context = context;
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}

	public void startScroll(int distance, int duration) {
		scroller.forceFinished(true);
		lastY = 0;
		// A zero duration falls back to 400 ms. Deltas reach the listener as lastY minus currY, so
		// a distance of 100 arrives as deltas summing to -100.
		scroller.startScroll(0, 0, 0, distance, duration != 0 ? duration : 400);
		postMessage(MSG_FLING);
		beginScroll();
	}

	public void stopScroll() {
		scroller.forceFinished(true);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// A new touch halts any running animation and drops queued steps, but leaves isScrolling
		// set, so the gesture stays one scroll session.
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			cancelMessages();
			break;

		case MotionEvent.ACTION_MOVE:
			// perform scrolling
			int distanceY = (int) (event.getY() - lastTouchY);
			if (distanceY != 0) {
				beginScroll();
				listener.onScrolled(distanceY);
				lastTouchY = event.getY();
			}
			break;
		}

		// When the detector leaves the lift unhandled, as when no fling is recognised, the fling
		// stage is finished at once so the stop pass still runs.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			finishFling();
		}

		return true;
	}

	private void postMessage(int msgId) {
		cancelMessages();
		handler.sendEmptyMessage(msgId);
	}

	private void cancelMessages() {
		handler.removeMessages(MSG_FLING);
		handler.removeMessages(MSG_STOP);
	}

	private void finishFling() {
		listener.onFlingFinished();
		postMessage(MSG_STOP);
	}

	private void beginScroll() {
		if (!isScrolling) {
			isScrolling = true;
			listener.onScrollStarted();
		}
	}

	void endScroll() {
		if (isScrolling) {
			listener.onScrollStopped();
			isScrolling = false;
		}
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastY = 0;
			// Velocity is negated and the Y range left unbounded, so deltas of lastY minus currY
			// follow the finger's direction.
			scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);

			postMessage(MSG_FLING);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastY - currY;
			lastY = currY;
			if (delta != 0) {
				listener.onScrolled(delta);
			}
			
			// scrolling is not finished when it comes to final Y
			// so, finish it manually
			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				currY = scroller.getFinalY();
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				handler.sendEmptyMessage(msg.what);
			} else if (msg.what == MSG_FLING) {
				finishFling();
			} else {
				endScroll();
			}
		}
	};

	public interface ScrollListener {
		void onScrollStarted();
		void onScrolled(int delta);
		void onFlingFinished();
		void onScrollStopped();
	}
}

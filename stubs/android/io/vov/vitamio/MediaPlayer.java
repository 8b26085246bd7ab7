package io.vov.vitamio;

import android.os.SystemClock;

/**
 * Stand-in for the Vitamio media player (a video renderer, not rebuilt here). It decodes and shows
 * nothing; it keeps the play state and the position that a player of the opened stream would have.
 */
public class MediaPlayer {

	public static final int MEDIA_ERROR_UNKNOWN = 1;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	private boolean playing;
	private long position;
	private long startedAt;
	private float speed = 1.0f;

	public void start() {
		if (!playing) {
			startedAt = SystemClock.uptimeMillis();
			playing = true;
		}
	}

	public void pause() {
		position = getCurrentPosition();
		playing = false;
	}

	public void seekTo(long msec) {
		position = msec;
		startedAt = SystemClock.uptimeMillis();
	}

	/**
	 * The position grows without limit here; a real player stops at the stream's end.
	 */
	public long getCurrentPosition() {
		return playing ? position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : position;
	}

	public void setPlaybackSpeed(float speed) {
		position = getCurrentPosition();
		startedAt = SystemClock.uptimeMillis();
		this.speed = speed;
	}
}

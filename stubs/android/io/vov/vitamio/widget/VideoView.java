package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the Vitamio video view (a video renderer, not rebuilt here). It draws no video. It
 * opens the stream it is given as a player does: the URL is fetched off the main thread, then the
 * prepared listener is called on the main thread, or the error listener when the fetch fails. While
 * its window is hidden the stream is let go, and it is opened again when the window shows, as a
 * video surface is.
 */
public class VideoView extends View {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer player;
	private MediaPlayer opening;
	private String path;
	private boolean startWhenPrepared;
	private long seekWhenPrepared;
	private boolean hidden;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		this.path = path;
		seekWhenPrepared = 0;
		open();
	}

	private void open() {
		player = null;
		final MediaPlayer mp = new MediaPlayer();
		final String url = path;
		opening = mp;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = fetch(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (opening != mp)
							return;
						opening = null;
						if (ok)
							prepared(mp);
						else if (errorListener != null)
							errorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
					}
				});
			}
		}).start();
	}

	private static boolean fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// Only one byte is read: an empty answer fails, and the stream is never parsed as a
			// real player would parse it.
			return in.read() != -1;
		} catch (Exception e) {
			Log.e("VideoView", "cannot open " + url + ": " + e);
			return false;
		}
	}

	private void prepared(MediaPlayer mp) {
		player = mp;
		mp.seekTo(seekWhenPrepared);
		if (startWhenPrepared)
			mp.start();
		if (preparedListener != null)
			preparedListener.onPrepared(mp);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility != VISIBLE && path != null) {
			hidden = true;
			seekWhenPrepared = getCurrentPosition();
			player = null;
			opening = null;
		} else if (visibility == VISIBLE && hidden && path != null) {
			hidden = false;
			open();
		}
	}

	/** Nothing is drawn, so there are no controls to show. */
	public void setMediaController(MediaController controller) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	/** Nothing is drawn, so there is no video to lay out. */
	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void start() {
		startWhenPrepared = true;
		if (player != null)
			player.start();
	}

	public void pause() {
		startWhenPrepared = false;
		if (player != null)
			player.pause();
	}

	public void stopPlayback() {
		startWhenPrepared = false;
		path = null;
		player = null;
		opening = null;
	}

	public void seekTo(long msec) {
		seekWhenPrepared = msec;
		if (player != null)
			player.seekTo(msec);
	}

	public long getCurrentPosition() {
		return player != null ? player.getCurrentPosition() : seekWhenPrepared;
	}
}

/*
 * Plays one live stream in a Vitamio VideoView, with a loading spinner and a panel that appears
 * when playback fails. init inflates livestreamview and then looks up the children. setModel picks
 * the stream from a list and hands its m3u8 URL to autoPlay. autoPlay attaches a media controller,
 * the shared prepare listener that starts playback, and an error listener.
 */
package com.ixnelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnelia.model.StreamDTO;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

import uk.co.umusictv.R;

public class LiveStreamView extends LinearLayout
{
	public VideoView videoView;	
	private View view;
	private LinearLayout ll_desc, ll_no_internet;
	private StreamDTO currentStream; 
	public ProgressBarCircular pb_loading, pb_video;
	
	public LiveStreamView(Context context) {
		super(context);
		init();
	}
	
	public LiveStreamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void getUIref()
	{	
		view = findViewById(R.id.view);
		ll_no_internet = findViewById(R.id.ll_no_internet);
		pb_loading = findViewById(R.id.pb_loading);
		pb_loading.setBackgroundColor(getResources().getColor(R.color.yellow));
		videoView = findViewById(R.id.video_main);
		ll_desc = findViewById(R.id.ll_desc);
	}
	
	/**
	 * Shows or hides the no-video panel; the error listener in autoPlay also calls this with
	 * VISIBLE.
	 */
	public void setNoVideoVisibility(int visible)
	{
		ll_no_internet.setVisibility(visible);
	}
	
	public void setDescriptionVisibility(int visibility)
	{
		ll_desc.setVisibility(visibility);
	}
	
	/**
	 * isTMV selects index 1, otherwise index 0. The list therefore needs at least two streams when
	 * isTMV is true and at least one otherwise, or get throws IndexOutOfBoundsException.
	 */
	public void setModel(ArrayList<StreamDTO> data,boolean isTMV)
	{
		
		if(isTMV){
			
			currentStream = data.get(1);
		}else{
			
			currentStream = data.get(0);
		}
		autoPlay(currentStream.getM3u8());
		Log.d("TANDIDM", currentStream.getM3u8());
	}
	/**
	 * Starts playback and hides the loading indicator once the stream is prepared.
	 */
	public MediaPlayer.OnPreparedListener prepareListener = new MediaPlayer.OnPreparedListener() {
		@Override
	    public void onPrepared(MediaPlayer mediaPlayer) 
		{
			mediaPlayer.start();
			mediaPlayer.setPlaybackSpeed(1.0f);
			pb_loading.setVisibility(View.GONE);
		}
		
	};
	
		/**
		 * Each call sets a new path and replaces the controller and both listeners. pb_loading is
		 * not made visible here; the listeners only hide it.
		 */
		private void autoPlay(String url){
		
		Log.e("video_response", url);
		view.setVisibility(View.GONE);
		videoView.setVideoPath(url);
		videoView.requestFocus();
		videoView.setMediaController(new MediaController(getContext()));
		videoView.setOnPreparedListener(prepareListener);
	
		// The error stops the loading spinner and shows the no-video state; returning true marks it
		// as handled, so the player shows no error dialog of its own.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("error_listener", "error_listener");
				pb_loading.setVisibility(View.GONE);
				setNoVideoVisibility(View.VISIBLE);
				return true;
			}
		});
		
	}
	
	private void init()
	{
		inflateLayout();
		getUIref();

	}
	private void inflateLayout() 
	{
		LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.livestreamview, this);
	}
}

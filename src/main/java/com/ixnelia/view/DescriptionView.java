/*
 * Shows one item's title, description and, for schedule entries, its duration. It plays the item's
 * stream in a Vitamio VideoView, with a circular progress bar until the player is prepared. Both
 * constructors run init, which inflates descriptionview into this layout before looking up the
 * children, because findViewById finds nothing before inflation. setModel accepts a FileDTO or a
 * ScheduleDTO and hands the stream URL to autoPlay.
 */
package com.ixnelia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.model.FileDTO;
import com.ixnelia.model.PlaylistDTO;
import com.ixnelia.model.ScheduleDTO;
import com.ixnelia.utils.UmtvUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import uk.co.umusictv.R;

public class DescriptionView extends LinearLayout
{
	public VideoView videoView;
	private TextView tvTitle, tv_desc;
	private View view;
	private TextView tv_duration;
	private LinearLayout ll_main, ll_duration, ll_category;
	private RelativeLayout frame, rl_desc,rl_video;
	public ProgressBarCircular pb_video;
		
	
	public DescriptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
		
	public DescriptionView(Context context) {
		super(context);
		init();
	}
	
	private void getUIref()
	{
		pb_video = findViewById(R.id.pb_video);
		pb_video.setBackgroundColor(getResources().getColor(R.color.yellow));
		view = findViewById(R.id.view);
		ll_duration = findViewById(R.id.ll_duration);
		ll_category = findViewById(R.id.ll_category);
		tv_duration = findViewById(R.id.tv_duration);
		ll_main = findViewById(R.id.ll_main);	
		frame = findViewById(R.id.frame);
		rl_desc = findViewById(R.id.rl_desc);
		rl_video = findViewById(R.id.rl_video);
		videoView = findViewById(R.id.video);
		tvTitle = findViewById(R.id.tv_video_title);
		tv_desc = findViewById(R.id.tv_desc);
	
		// Padding is 6% of the screen width on every side: a 1080-pixel-wide screen gives 1080 *
		// .06 = 64.8, which is cast down to 64.
		int width = UmtvUtils.getWidth(getContext());
		int padd = (int) (width * .060);		
		setPadd(padd, padd, padd, padd);
	}
	
	/**
	 * Sets, rather than reports, the visibility of the description block; pass View.VISIBLE,
	 * INVISIBLE or GONE.
	 */
	public void isVisible(int visibility)
	{
		rl_desc.setVisibility(visibility);
	}
	
	/**
	 * View.setBackground exists only from API level 16; the annotation silences lint's check for
	 * it.
	 */
	@SuppressLint("NewApi")
	public void setFrameBackground(Drawable draw)
	{
		frame.setBackground(draw);
		
	}

	/**
	 * Parameters come in left, right, top, bottom order and are reordered for setPadding, which
	 * takes left, top, right, bottom.
	 */
	public void setPadd(int left, int right, int top, int bottom)
	{
		ll_main.setPadding(left, top, right, bottom);
	}
	
	/**
	 * Gives the video container, the frame and the VideoView the same size by changing their
	 * existing layout params in place.
	 */
	public void setFrameSize(int width,int height)
	{
		rl_video.getLayoutParams().height = height;
		rl_video.getLayoutParams().width = width;
		
		frame.getLayoutParams().height = height;
		frame.getLayoutParams().width = width;
		
		videoView.getLayoutParams().width = width;
		videoView.getLayoutParams().height = height;
	
	}
	
	/**
	 * Anything that is not a FileDTO is cast to ScheduleDTO, so another type throws
	 * ClassCastException. A file hides both the category and the duration. A schedule takes its
	 * title and description from the current playlist entry, but its stream comes from the
	 * schedule's own m3u8 URL.
	 */
	public void setModel(Object object) 
	{

		if (object instanceof FileDTO) 
		{
			FileDTO model = (FileDTO) object;

			tvTitle.setText(model.getTitle());
			tv_desc.setText(model.getDescription());
			ll_category.setVisibility(View.GONE);
			ll_duration.setVisibility(View.GONE);
			autoPlay(model.getUrl());
		}
		else
		{
			ScheduleDTO model = (ScheduleDTO) object;
			PlaylistDTO submodel = model.getCurrentDTO();
			tvTitle.setText(submodel.getSdVdName());
			tv_desc.setText(submodel.getSdVdDesc());		
			autoPlay(model.getM3u8());
			ll_category.setVisibility(View.GONE);			
			if (String.valueOf(submodel.getDuration()).equals(""))
				ll_duration.setVisibility(LinearLayout.GONE);
			else
			{
				tv_duration.setText(getTime(submodel.getDuration()));
			}
		}
	}

	/**
	 * Formats seconds as minutes and seconds without padding: 125 gives 2m5sec and 61 gives
	 * 1m1sec. 60 stays 60sec because the test is strictly greater than 60.
	 */
	private String getTime(long seconds)
	{
		String time = null;
		if (seconds > 60) 
		{
			long min = seconds / 60;
			long sec = seconds % 60;
			time = min + "m" + sec + "sec";
		} 
		else 
		{
			time = seconds + "sec";
		}

		return time;
	}
	
	
	
	@SuppressLint("ResourceAsColor")
	private void autoPlay(String url){

		view.setVisibility(View.GONE);
		pb_video.setVisibility(View.VISIBLE);


	
		videoView.setVideoPath(url);
		videoView.requestFocus();
		videoView.setMediaController(new MediaController(getContext()));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp) 
			{
				videoView.setBackgroundDrawable(null);
				// If setPlaybackSpeed throws, the exception is printed and the progress bar stays
				// visible, because hiding it comes after that call.
				try{
					mp.setPlaybackSpeed(1.0f);
					pb_video.setVisibility(View.GONE);
				}catch(Exception e){
					e.printStackTrace();
				}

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
		inflate.inflate(R.layout.descriptionview, this);
	}
}

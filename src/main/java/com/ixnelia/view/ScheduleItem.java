/*
 * Shows one schedule entry as a title and a thumbnail loaded through the app-wide image loader.
 * The launcher icon appears while loading, for an empty URL and on failure. init inflates
 * schedule_item, looks up the views and builds per-instance display options. setData fills them
 * from the schedule's current playlist entry or from its full playlist, depending on the isCurrent
 * flag given at construction.
 */
package com.ixnelia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.raltetix.app.UmtvApp;
import com.ixnelia.model.PlaylistDTO;
import com.ixnelia.model.ScheduleDTO;

import java.util.ArrayList;

import uk.co.umusictv.R;

public class ScheduleItem extends LinearLayout
{
	private ImageView iv_thumb;
	private TextView tv_title, tv_time;
	private DisplayImageOptions options;
	private boolean isCurrent;

		
	public ScheduleItem(Context context,ScheduleDTO model,boolean isCurrent) {
		super(context);
		this.isCurrent = isCurrent;
		init();
	}

	/**
	 * This constructor leaves isCurrent false, so setData walks the playlist.
	 */
	public ScheduleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public void setData(ScheduleDTO model)
	{
		if(isCurrent)
		{
			PlaylistDTO current = model.getCurrentDTO();
			displayImage(current.getThumb());
			tv_title.setText(current.getSdVdName()); 
		} 	
		else
		{
			ArrayList<PlaylistDTO> playlist = model.getArrPlaylist();
			
			// Each pass overwrites the same title and image, so the row ends with the last entry's
			// name and the last requested thumbnail; an empty playlist leaves both as they were.
			for(int i =0;i<playlist.size();i++)
			{
				tv_title.setText(playlist.get(i).getSdVdName()); 
				displayImage(playlist.get(i).getThumb()); 
			}
			
		}
	}

	/**
	 * Config image display options.
	 */
	private void configDisplayOptions()
	{
		// Create default options which will be used for every thumbnail
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
	
	private void displayImage(String url)
	{
		
		
		UmtvApp.imageLoader.displayImage(url, iv_thumb, options);
		
	}
	
	private void getUIref() 
	{
		tv_title = findViewById(R.id.tv_title);
		iv_thumb = findViewById(R.id.iv_thumb);
		tv_time = findViewById(R.id.tv_time);
	}
	
	private void init()
	{
		inflateLayout();	
		getUIref();
		// The options include new Handler(), which binds to the calling thread's Looper, so rows
		// must be built on a thread that has one.
		configDisplayOptions();
	}
	
	private void inflateLayout() 
	{

		LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.schedule_item, this);
			
	}
}

/*
 * Shows one on-demand file as a title over a thumbnail. The thumbnail is loaded through the
 * app-wide image loader and sized to 15% of the screen height. Only the constructor that takes a
 * FileDTO runs init, which inflates item_file, looks up the title and image views and builds the
 * display options. setData then fills those views.
 */
package com.ixnelia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.raltetix.app.UmtvApp;
import com.ixnelia.model.FileDTO;
import com.ixnelia.utils.UmtvUtils;

import uk.co.umusictv.R;

/**
 * Custom view for On Demand
 * 
 */
public class OnDemandItem extends LinearLayout
{
	private ImageView ivThumb;
	private TextView tv_title;
	/**
	 * Static, so all instances share one set of options; each new item rebuilds it and overwrites
	 * it with the same settings.
	 */
	public static DisplayImageOptions options;			

	/**
	 * This constructor skips init, so the child views stay null and setData would fail with
	 * NullPointerException.
	 */
	public OnDemandItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OnDemandItem(Context context, FileDTO file) 
	{
		super(context);
		init();
	}	

	public void setData(FileDTO model)
	{
		tv_title.setText(model.getTitle());
		displayImage(model);
	}

	/**
	 * Config image display options.
	 */
	private void configDisplayOptions()
	{
		// Create default options which will be used for every thumbnail
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.dark_green)
				.showImageForEmptyUri(R.color.dark_green)
				.showImageOnFail(R.color.dark_green).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
	
	private void displayImage(FileDTO model)
	{
		int height = UmtvUtils.getHeight(getContext());
		// A 1920-pixel-tall screen gives 1920 * .15 = 288 pixels for the thumbnail height; the
		// width fills the parent.
		int heightImage = (int) (height * .15);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,heightImage);

		ivThumb.setLayoutParams(param);
		
		UmtvApp.imageLoader.displayImage(model.getThumb(), ivThumb, options);
	}
	
	private void getUIref()
	{
		tv_title = findViewById(R.id.tv_title);
		ivThumb = findViewById(R.id.iv_thumb);
	}
	private void init()
	{
		inflateLayout();	
		getUIref();
		// The options include new Handler(), which binds to the calling thread's Looper, so items
		// must be built on a thread that has one, such as the main thread.
		configDisplayOptions();
	}
	
	private void inflateLayout() 
	{

		LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.item_file, this);
			
	}
}

/*
 * Lists on-demand files in a grid inside a swipe-to-refresh layout. setData stores the list and
 * builds a fresh AdpOnDemand for the grid, and addNewData appends to that adapter. A click opens
 * ActDescription with the tapped file. Column width and spacing are set once from the screen width
 * when the view is built.
 */
package com.ixnelia.view;

import android.content.Context;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixnelia.ActDescription;
import com.ixnelia.adapter.AdpOnDemand;
import com.ixnelia.fragment.Fr_LiveStream;
import com.ixnelia.fragment.Fr_Schedule;
import com.ixnelia.model.FileDTO;
import com.ixnelia.utils.UmtvUtils;

import java.util.ArrayList;

import uk.co.umusictv.R;

public class OnDemandView extends LinearLayout implements AdapterView.OnItemClickListener
{
	
	/**
	 * Static, so every instance shares the last list given to setData; clicks read from the adapter,
	 * which search results replace.
	 */
	public static ArrayList<FileDTO> model;	
	public GridView gridVideos;	
	public SwipeRefreshLayout swipe_refresh_layout;
	
	public AdpOnDemand adapter;

	
	public OnDemandView(Context context) {
		super(context);
		init();
	}
	
	public OnDemandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void getUIref()
	{
		swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
		gridVideos = findViewById(R.id.gridVideos);
		int colWidth;
		int width = UmtvUtils.getWidth(getContext());
		
		// On a 1080-pixel-wide screen, tablets get 540-pixel columns and phones 486, with 32
		// pixels of spacing from the 3% below.
		if (UmtvUtils.isTablet(getContext())) 
		{
			colWidth = (int) (width * .5);
		} 
		else
		{
			colWidth = (int) (width * .45);
		}
		
		gridVideos.setColumnWidth(colWidth);
		
		int space = (int) (width * .03);
		gridVideos.setHorizontalSpacing(space);
	}
	
	/**
	 * Each call builds a new adapter over the given list and sets it on the grid.
	 */
	public void setData(ArrayList<FileDTO> files)
	{
		this.model = files; 
		setAdapter();
	}
	
	/**
	 * adapter stays null until setData has run, so this must be called after it.
	 */
	public void addNewData(ArrayList<FileDTO> files)
	{		
		adapter.addAll(files);
		adapter.notifyDataSetChanged();
	}


	private void setAdapter()
	{
		adapter = new AdpOnDemand(getContext(),R.layout.item_file, model);
		
		gridVideos.setSmoothScrollbarEnabled(true);
		gridVideos.setAdapter(adapter);		
		gridVideos.setOnItemClickListener(this);	
		
	}

	
	private void init()
	{
		inflateLayout();	
		getUIref();
			
	}
	private void inflateLayout() 
	{
		LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.ondemanview, this);
	}

	/**
	 * The schedule fragment's progress bar is hidden only when both static fragment references are
	 * set. The file is read from the adapter, and putting it in the Intent requires FileDTO to be
	 * Serializable or Parcelable.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(Fr_LiveStream.Fr_LiveStream_ref!= null){
			if(Fr_Schedule.fr_schedule!= null)
				Fr_Schedule.fr_schedule.isProgressBarCircularVisible(View.GONE);
		}
		FileDTO dto = adapter.getItem(position);
		Intent intent = new Intent(getContext(),ActDescription.class);
		intent.putExtra("fileDTO", dto);
		getContext().startActivity(intent);
	}
}

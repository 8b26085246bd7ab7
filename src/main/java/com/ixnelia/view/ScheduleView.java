/*
 * Fills a floating-group expandable list inside a swipe-to-refresh layout from a list of
 * schedules. setData stores the list and wraps a SampleAdapter over it in the library's
 * WrapperExpandableListAdapter. It then sets that wrapper on the list and expands each group.
 */
package com.ixnelia.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.ixnelia.adapter.SampleAdapter;
import com.ixnelia.model.ScheduleDTO;

import java.util.ArrayList;

import uk.co.umusictv.R;

/**
 * Schedule list shown as an expandable list with all groups expanded.
 * 
 */
public class ScheduleView extends LinearLayout
{
	
	public SwipeRefreshLayout swipe_refresh_layout;
	public FloatingGroupExpandableListView lv_schedule;
	
	private ArrayList<ScheduleDTO> arrSchedule;

	public ScheduleView(Context context) {
		super(context);
		init();
	}
	
	public ScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void getUIref()
	{
		swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
		lv_schedule = findViewById(R.id.lv_schedule); 
		
	}
	
	
	public void setData(ArrayList<ScheduleDTO> schedules)
	{
		this.arrSchedule = schedules;
		
		setAdapter(schedules);
	}
	
	/**
	 * The adapter is built from the arrSchedule field, not from the parameter, so the field must
	 * be set first, as setData does.
	 */
	private void setAdapter(ArrayList<ScheduleDTO> schedules)
	{
		SampleAdapter adapter = new SampleAdapter(getContext(),arrSchedule);
		WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
		lv_schedule.setAdapter(wrapperAdapter);		
		
		// The group count is read from the wrapper once it is on the list, so an empty list
		// expands nothing.
		for (int i = 0; i < wrapperAdapter.getGroupCount(); i++)
			lv_schedule.expandGroup(i);
		
		// Both notifications run after the groups are expanded, telling the list to rebuild its
		// rows from the adapter.
		wrapperAdapter.notifyDataSetInvalidated();
		wrapperAdapter.notifyDataSetChanged();
		
	}
	
	private void init()
	{
		inflateLayout();	
		getUIref();
			
	}
	private void inflateLayout() 
	{
		LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.scheduleview, this);
	}	
}

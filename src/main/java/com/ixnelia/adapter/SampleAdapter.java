/*
 * Presents one schedule as a two-group expandable list, "Current" and "Upcoming", built once in
 * the constructor from the first ScheduleDTO. Group rows show the header name. Child rows show a
 * title and a thumbnail loaded through the app-wide image loader with the options set up here.
 * Counts, items and ids all come from each header's own list.
 */
package com.ixnelia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.raltetix.app.UmtvApp;
import com.ixnelia.model.HeaderListItemView;
import com.ixnelia.model.ScheduleDTO;

import java.util.ArrayList;

import uk.co.umusictv.R;

public class SampleAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private final LayoutInflater mLayoutInflater;
	ArrayList<ScheduleDTO> schedules = new ArrayList<ScheduleDTO>();
	private ArrayList<HeaderListItemView> arrayList = new ArrayList<HeaderListItemView>();
	DisplayImageOptions options;
	
	class Holder_header {
		TextView text;
	}

	Holder_header holder_header;

	public SampleAdapter(final Context context, ArrayList<ScheduleDTO> schedules) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.schedules=schedules;

		// Placeholders for loading, empty URIs and failures all use the dark green colour. Where a
		// setting is given twice, the later call takes effect, so views are not reset before
		// loading and scaling uses powers of two.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.cacheOnDisk(true)	
		.resetViewBeforeLoading(true) 	
		.showImageOnLoading(R.color.dark_green)
		.showImageForEmptyUri(R.color.dark_green) 
		.showImageOnFail(R.color.dark_green) 
		.cacheInMemory(true)
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler()) 		
		.build();
		
		// The list must hold at least one entry. Only the first entry is used, and its current
		// item becomes the lone child of the first group.
		ScheduleDTO dto = schedules.get(0);
		HeaderListItemView current = new HeaderListItemView();
		current.headername = "Current";
		current.arrayList.add(dto.getCurrentDTO());
		arrayList.add(current);

		HeaderListItemView upcoming = new HeaderListItemView();
		upcoming.headername = "Upcoming";

		// up to five upcoming entries, skipping the first playlist item
		for(int i =1;i<6;i++){
			// A playlist of three items adds indices 1 and 2, while a playlist of size one or less
			// leaves Upcoming with no children.
			if(i<dto.getArrPlaylist().size())
				upcoming.arrayList.add(dto.getArrPlaylist().get(i));
		}
		arrayList.add(upcoming);
	}

	@Override
	public int getGroupCount() {
		return arrayList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return arrayList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call, but for a recycled view it is replaced by the one
		// stored in the view's tag.
		holder_header = new Holder_header();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.simple_list_item_1, parent, false);
			holder_header.text = convertView.findViewById(R.id.tv_header);
			convertView.setTag(holder_header);
		} else {
			holder_header = (Holder_header) convertView.getTag();
		}
		holder_header.text.setText(arrayList.get(groupPosition).headername);

		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	class Holder_rows {
		TextView text;
		ImageView imageView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return arrayList.get(groupPosition).arrayList.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return arrayList.get(groupPosition).arrayList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Holder_rows holder_rows;
		if (convertView == null) {
			holder_rows = new Holder_rows();
			convertView = mLayoutInflater.inflate(R.layout.schedule_item, parent, false);
			holder_rows.text = convertView.findViewById(R.id.tv_title);
			holder_rows.imageView = convertView.findViewById(R.id.iv_thumb);
			convertView.setTag(holder_rows);
		} else {
			holder_rows = (Holder_rows) convertView.getTag();
		}


		holder_rows.text.setText(arrayList.get(groupPosition).arrayList.get(childPosition).getSdVdName());
		
		// The row's image view receives this child's thumbnail, and the dark green placeholder
		// from the options shows while it loads or if it fails.
		UmtvApp.imageLoader.displayImage(arrayList.get(groupPosition).arrayList.get(childPosition).getThumb(), holder_rows.imageView,options);
		return convertView;
	}

}

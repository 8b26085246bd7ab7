/*
 * Feeds a list of FileDTO rows into OnDemandItem views, reading counts and items from its own list
 * reference so that setFileDTO can swap the data in place.
 */
package com.ixnelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixnelia.model.FileDTO;
import com.ixnelia.view.OnDemandItem;

import java.util.List;

public class AdpOnDemand extends ArrayAdapter<FileDTO>{

	private List<FileDTO> model;

	public AdpOnDemand(Context context, int resource, List<FileDTO> m) {
		super(context, resource, m);
		model = m;
	}

	@Override
	public FileDTO getItem(int position) {
		return model.get(position);
	}

	@Override
	public int getCount() {
		return model.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OnDemandItem item;

		final FileDTO row = getItem(position);

		if (convertView==null) {
			item = new OnDemandItem(getContext(),row);
		} else {
			item = (OnDemandItem)convertView;
		}

		item.setData(row);
		return item;
	}

	/**
	 * Replaces the list reference that getItem and getCount read, then notifies observers so the
	 * list view redraws from the new data.
	 */
	public void setFileDTO(List<FileDTO> model) {
		this.model = model;
		notifyDataSetChanged();
	}
}

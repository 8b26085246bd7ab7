/*
 * Builds ScheduleItem rows for a ScheduleDTO list, striping their backgrounds by position and
 * passing a flag to each newly built row.
 */
package com.ixnelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixnelia.model.ScheduleDTO;
import com.ixnelia.view.ScheduleItem;

import java.util.List;

import uk.co.umusictv.R;

public class AdpSchedule extends ArrayAdapter<ScheduleDTO> {

	private boolean isCurrent;

	public AdpSchedule(Context context, int resource, List<ScheduleDTO> sc, boolean planned) {
		super(context, resource, sc);
		isCurrent = planned;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ScheduleItem item;

		final ScheduleDTO row = getItem(position);

		if (convertView==null) {
			// The flag reaches a row only when the row is first built, so a recycled row keeps the
			// flag it was created with.
			item = new ScheduleItem(getContext(),row,isCurrent);
		} else {
			item = (ScheduleItem)convertView;
		}
		// Even positions get green and odd ones dark green, so position 4 is green and position 5
		// is dark green.
		int i = position%2;
		if(i == 0)
			item.setBackgroundColor(getContext().getResources().getColor(R.color.green));
		else
			item.setBackgroundColor(getContext().getResources().getColor(R.color.dark_green));
		item.setData(row);

		return item;
	}
}

/*
 * Checks that the schedule page, reached through the main screen's pager, fills its floating-group
 * list from a guest_Schedule call with two expanded groups: one "Current" programme and five
 * "Upcoming" ones, the first starting before a different next one.
 */
package com.ixnelia;

import static org.junit.Assert.*;

import android.widget.ExpandableListAdapter;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.ixnelia.model.HeaderListItemView;
import com.ixnelia.model.PlaylistDTO;

import org.junit.Test;

import uk.co.umusictv.R;

public class ScheduleTest extends AppTest {

	@Test
	public void showsTheCurrentAndUpcomingProgrammes() {
		MainActivity main = start(MainActivity.class);
		// Page 1 is selected first and the list awaited, because findViewById gives null for a
		// view not yet made; only then is page 2 selected and the list fetched.
		main.pager.setCurrentItem(1);
		waitFor("the schedule tab to be made", () -> main.findViewById(R.id.lv_schedule) != null);
		main.pager.setCurrentItem(2);
		FloatingGroupExpandableListView list = main.findViewById(R.id.lv_schedule);
		waitFor("the schedule", () -> list.getExpandableListAdapter() != null);
		assertTrue(server.calls.contains("guest_Schedule"));

		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());
		assertEquals("Current", ((HeaderListItemView) groups.getGroup(0)).headername);
		assertEquals("Upcoming", ((HeaderListItemView) groups.getGroup(1)).headername);
		assertEquals(1, groups.getChildrenCount(0));
		assertEquals(5, groups.getChildrenCount(1));
		PlaylistDTO current = (PlaylistDTO) groups.getChild(0, 0);
		PlaylistDTO next = (PlaylistDTO) groups.getChild(1, 0);
		assertTrue(current.getStart().compareTo(next.getStart()) < 0);
		assertNotEquals(current.getSdVdName(), next.getSdVdName());
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
	}
}

package com.ixnelia;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelia.fragment.Fr_OnDemand;
import com.ixnelia.model.FileDTO;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class OnDemandTest extends AppTest {

	@Test
	public void pagesSearchesAndOpensAFile() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.pager.setCurrentItem(1);
		GridView grid = Fr_OnDemand.frOndemand.ondemandView.gridVideos;
		// A content page holds 50 files.
		waitFor("the first page", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 50);
		FileDTO first = (FileDTO) grid.getAdapter().getItem(0);
		assertEquals("Acoustic Session", first.getTitle());
		assertEquals(1, first.getArrFileDTO().size());
		assertEquals("Acoustic Session (trailer)", first.getArrFileDTO().get(0).getTitle());
		// a file sent without assets is kept, with none
		assertNull(((FileDTO) grid.getAdapter().getItem(1)).getArrFileDTO());

		// Selecting the last loaded item reaches the end of the grid and fetches page two, which
		// holds 5.
		grid.setSelection(49);
		waitFor("the next page", () -> grid.getAdapter().getCount() == 55);
		assertEquals("Golden Encore", ((FileDTO) grid.getAdapter().getItem(54)).getTitle());

		// A pull to refresh at the top reloads page one, whose end fetches page two again; no view
		// has focus, so there is no keyboard to hide.
		grid.setSelection(0);
		pull(Fr_OnDemand.frOndemand.ondemandView.swipe_refresh_layout);
		// A count of 50 again shows that page one replaced the list instead of being added to it.
		waitFor("page one again", () -> grid.getAdapter().getCount() == 50);
		assertEquals(first.getId(), ((FileDTO) grid.getAdapter().getItem(0)).getId());
		grid.setSelection(49);
		waitFor("page two again", () -> grid.getAdapter().getCount() == 55);
		Set<Integer> ids = new HashSet<Integer>();
		// No repeated id in the 55 shows that page two came back only once after the refresh.
		for (int i = 0; i < 55; i++)
			assertTrue(ids.add(((FileDTO) grid.getAdapter().getItem(i)).getId()));

		// Cleared so the count below sees only the calls made by the search.
		server.calls.clear();
		main.img_search.performClick();
		main.edt_search.setText("golden");
		main.edt_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Five titles match "golden".
		waitFor("the search results", () -> grid.getAdapter().getCount() == 5);
		ListAdapter results = grid.getAdapter();
		for (int i = 0; i < results.getCount(); i++)
			assertTrue(((FileDTO) results.getItem(i)).getTitle().startsWith("Golden"));
		// the end of the results fetches no content page
		long settled = System.currentTimeMillis() + 500;
		waitFor("the results to settle", () -> System.currentTimeMillis() > settled);
		// The single call is the search itself; a second one would be a page fetch.
		assertEquals(1, Collections.frequency(server.calls, "guest_getMyContent"));

		grid.performItemClick(null, 2, 2);
		Intent opened = nextStarted();
		assertEquals(ActDescription.class.getName(), opened.getComponent().getClassName());
		// The file is put in the Intent as a Serializable under the key fileDTO.
		assertEquals(((FileDTO) results.getItem(2)).getTitle(), ((FileDTO) opened.getSerializableExtra("fileDTO")).getTitle());
	}

	/** What the layout does once a pull passes its distance; its touch path needs a drawn screen. */
	private static void pull(SwipeRefreshLayout layout) throws Exception {
		// If the library has no field by this name, getDeclaredField throws NoSuchFieldException
		// and the test errors.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}
}

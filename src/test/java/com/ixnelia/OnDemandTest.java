package com.ixnelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixnelia.fragment.Fr_OnDemand;
import com.ixnelia.model.FileDTO;

import org.junit.Test;

public class OnDemandTest extends AppTest {

	@Test
	public void pagesSearchesAndOpensAFile() {
		MainActivity main = start(MainActivity.class);
		main.pager.setCurrentItem(1);
		GridView grid = Fr_OnDemand.frOndemand.ondemandView.gridVideos;
		waitFor("the first page", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 50);
		FileDTO first = (FileDTO) grid.getAdapter().getItem(0);
		assertEquals("Acoustic Session", first.getTitle());
		assertEquals(1, first.getArrFileDTO().size());
		assertEquals("Acoustic Session (trailer)", first.getArrFileDTO().get(0).getTitle());

		grid.setSelection(49);
		waitFor("the next page", () -> grid.getAdapter().getCount() == 55);
		assertEquals("Golden Encore", ((FileDTO) grid.getAdapter().getItem(54)).getTitle());

		main.img_search.performClick();
		shadowOf(main).setCurrentFocus(main.edt_search);
		main.edt_search.setText("golden");
		main.edt_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(server.calls.contains("guest_getMyContent"));
		waitFor("the search results", () -> grid.getAdapter().getCount() == 5);
		ListAdapter results = grid.getAdapter();
		for (int i = 0; i < results.getCount(); i++)
			assertTrue(((FileDTO) results.getItem(i)).getTitle().startsWith("Golden"));

		grid.performItemClick(null, 2, 2);
		Intent opened = nextStarted();
		assertEquals(ActDescription.class.getName(), opened.getComponent().getClassName());
		assertEquals(((FileDTO) results.getItem(2)).getTitle(), ((FileDTO) opened.getSerializableExtra("fileDTO")).getTitle());
	}
}

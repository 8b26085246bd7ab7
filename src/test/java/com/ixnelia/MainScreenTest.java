/*
 * Robolectric tests of the main screen: its tabs and the start of the live page, a stream that
 * fails to open, search mode, and the menu path through the upload screens. Requests run as
 * AsyncTasks, whose executor the tests swap to hold or drop them. The test server records each
 * call in server.calls for the checks.
 */
package com.ixnelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;

import com.ixnelia.fragment.Fr_LiveStream;
import com.ixnelia.fragment.Fr_OnDemand;
import com.ixnelia.fragment.Fr_Schedule;
import com.ixnelia.model.StreamDTO;
import com.ixnelia.view.LiveStreamView;
import com.ixnelia.view.UploadSelectView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uk.co.umusictv.R;

public class MainScreenTest extends AppTest {

	@Test
	public void startsOnTheLivePageAndPlaysTheGuestStream() {
		// requests are held back until the first look at the screen
		List<Runnable> held = new ArrayList<Runnable>();
		// Tasks queued now are stored, not run, so the loading state can be checked before any
		// answer comes.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		MainActivity main = start(MainActivity.class);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) main.pager.getAdapter();
		assertEquals("Live", adapter.getPageTitle(0));
		assertEquals("On Demand", adapter.getPageTitle(1));
		assertEquals("Schedule", adapter.getPageTitle(2));
		// getItem builds a new fragment on each call, so these checks make extra instances rather
		// than reading the shown pages.
		assertTrue(adapter.getItem(0) instanceof Fr_LiveStream);
		assertTrue(adapter.getItem(1) instanceof Fr_OnDemand);
		assertTrue(adapter.getItem(2) instanceof Fr_Schedule);
		assertEquals(0, main.pager.getCurrentItem());
		Fr_LiveStream live = Fr_LiveStream.Fr_LiveStream_ref;
		assertEquals(View.VISIBLE, live.liveStream.pb_loading.getVisibility());
		assertEquals(View.GONE, main.img_search.getVisibility());

		// Later tasks go to the thread pool and the held ones are then run there; waitFor idles
		// the main looper so their results are delivered.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		waitFor("the stream to be prepared", () -> live.liveStream.pb_loading.getVisibility() == View.GONE);
		// calls holds method names for API requests and "GET" plus the file name for media
		// fetches.
		assertTrue(server.calls.contains("guest_livestreams"));
		assertTrue(server.calls.contains("GET live1.m3u8"));
	}

	@Test
	public void aStreamThatCannotBeOpenedShowsTheNoVideoState() {
		// the guest request is never answered; the live page is given a stream the server lacks
		ShadowPausedAsyncTask.overrideExecutor(request -> { });
		start(MainActivity.class);
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		LiveStreamView view = Fr_LiveStream.Fr_LiveStream_ref.liveStream;
		assertEquals(View.VISIBLE, view.pb_loading.getVisibility());
		StreamDTO stream = new StreamDTO();
		// Swapping the API path for a media path keeps the test server's host and port.
		stream.setM3u8(server.url().replace("/app/api", "/media/missing.m3u8"));
		Fr_LiveStream.Fr_LiveStream_ref.setData(new ArrayList<StreamDTO>(List.of(stream)), false);
		// A stream that cannot be opened must show ll_no_internet and also hide the loader.
		waitFor("the no-video state", () -> view.findViewById(R.id.ll_no_internet).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view.pb_loading.getVisibility());
		assertTrue(server.calls.contains("GET missing.m3u8"));
	}

	@Test
	public void searchIconOpensSearchMode() {
		MainActivity main = start(MainActivity.class);
		// The on-demand tab is what shows the search icon, so the test waits for it before opening
		// search mode.
		main.pager.setCurrentItem(1);
		waitFor("the on-demand tab", () -> main.img_search.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.edt_search.getVisibility());

		main.img_search.performClick();
		assertEquals(View.VISIBLE, main.edt_search.getVisibility());
		assertTrue(main.edt_search.hasFocus());
		assertEquals(View.VISIBLE, main.img_back.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_title).getVisibility());
		assertEquals(View.GONE, main.img_search.getVisibility());

		// no view has focus: leaving search mode has no keyboard to hide
		main.img_back.performClick();
		// Leaving search mode makes the box INVISIBLE, not GONE as it was before the first search.
		assertEquals(View.INVISIBLE, main.edt_search.getVisibility());
		assertEquals(View.VISIBLE, main.img_search.getVisibility());
		assertEquals(View.GONE, main.img_back.getVisibility());
	}

	@Test
	public void menuLeadsThroughTheUploadScreensBackToMain() {
		MainActivity main = start(MainActivity.class);
		android.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
		// performIdentifierAction fires the toolbar's menu listener: sign-in maps to ActLogin and
		// any other item to ActUpload.
		toolbar.getMenu().performIdentifierAction(R.id.action_sign_in, 0);
		assertEquals(ActLogin.class.getName(), nextStarted().getComponent().getClassName());

		toolbar.getMenu().performIdentifierAction(R.id.action_upload, 0);
		// Each screen is built from the intent the previous one started, walking upload, terms and
		// thanks without a real activity stack.
		ActUpload upload = Robolectric.buildActivity(ActUpload.class, nextStarted()).setup().get();
		((UploadSelectView) upload.findViewById(R.id.upload_select)).ll_upload.performClick();
		Intent terms = shadowOf(upload).getNextStartedActivity();
		ActTerms termsScreen = Robolectric.buildActivity(ActTerms.class, terms).setup().get();
		termsScreen.findViewById(R.id.ll_upload).performClick();
		Intent thanks = shadowOf(termsScreen).getNextStartedActivity();
		ActThanks thanksScreen = Robolectric.buildActivity(ActThanks.class, thanks).setup().get();
		thanksScreen.findViewById(R.id.iv_thanks).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(thanksScreen).getNextStartedActivity().getComponent().getClassName());
		// The thanks screen must start the main screen and also finish itself.
		assertTrue(thanksScreen.isFinishing());
	}
}

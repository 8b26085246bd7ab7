/*
 * Checks two views inside their screens. A tap at each end of the main screen's search field
 * reports only the left drawable to its listener. The description screen, opened with a FileDTO
 * extra, shows the file's title and fetches and prepares its video from the server.
 */
package com.ixnelia;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.event.DrawableClickListener.DrawablePosition;
import com.ixnelia.model.FileDTO;
import com.ixnelia.view.CustomEditText;
import com.ixnelia.view.DescriptionView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.umusictv.R;

public class ViewsTest extends AppTest {

	@Test
	public void tapOnTheSearchIconReachesTheListener() {
		MainActivity main = start(MainActivity.class);
		CustomEditText search = main.edt_search;
		List<DrawablePosition> taps = new ArrayList<DrawablePosition>();
		search.setDrawableClickListener(taps::add);
		float y = search.getHeight() / 2f;
		// Taps 2 px in from the left and from the right edge at mid-height; only one LEFT is
		// expected, so the right-edge tap must give no callback.
		for (float x : new float[] { 2, search.getWidth() - 2 }) {
			long now = SystemClock.uptimeMillis();
			search.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			search.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		}
		assertEquals(List.of(DrawablePosition.LEFT), taps);
	}

	@Test
	public void descriptionPlaysTheFileItIsGiven() {
		FileDTO file = new FileDTO();
		file.setTitle("Studio Set");
		file.setDescription("Studio Set, an on-demand video.");
		// The media file's path replaces the API path in the server's URL, so the video is served
		// by the same server.
		file.setUrl(server.url().replace("/app/api", "/media/vod2.m3u8"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActDescription.class).putExtra("fileDTO", file);
		ActDescription screen = Robolectric.buildActivity(ActDescription.class, intent).setup().get();
		assertEquals("Studio Set", ((TextView) screen.findViewById(R.id.tv_video_title)).getText().toString());
		DescriptionView description = screen.findViewById(R.id.descriptionview);
		// The progress bar going away marks the video as prepared.
		waitFor("the video to be prepared", () -> description.pb_video.getVisibility() == View.GONE);
		assertTrue(server.calls.contains("GET vod2.m3u8"));
	}
}

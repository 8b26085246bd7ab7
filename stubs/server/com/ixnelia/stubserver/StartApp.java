package com.ixnelia.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.MainActivity;
import com.ixnelia.fragment.Fr_LiveStream;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program here: the API server's stand-in on loopback, then the main screen under
 * Robolectric (the app's host on this machine) pointed at it. Once the live page has prepared the
 * stream it fetched, the screen is written to target/main-screen.png and its texts are printed.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		ApiServer server = ApiServer.start();
		System.setProperty("api.baseurl", server.url());
		System.out.println("API server stand-in at " + server.url());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		long end = System.currentTimeMillis() + 20000;
		while (Fr_LiveStream.Fr_LiveStream_ref.liveStream.pb_loading.getVisibility() == View.VISIBLE) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no stream was prepared; calls: " + server.calls);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("Calls to the server: " + server.calls);

		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
		printTexts(screen);
		server.stop();
	}

	private static void printTexts(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("Screen shows: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}

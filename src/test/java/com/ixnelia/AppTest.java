package com.ixnelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixnelia.fragment.Fr_LiveStream;
import com.ixnelia.fragment.Fr_OnDemand;
import com.ixnelia.fragment.Fr_Schedule;
import com.ixnelia.stubserver.ApiServer;
import com.raltetix.db.SharedPrefsDB;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the API server's stand-in, which is started before the
 * app's Constants are read and points them at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final ApiServer server;

	static {
		try {
			// The static block runs before any test, so the property is set before Constants is
			// first loaded.
			server = ApiServer.start();
		} catch (Exception e) {
			// A failed start fails class loading, so every test in the class errors.
			throw new IllegalStateException(e);
		}
		// Constants reads its API base URL from this property.
		System.setProperty("api.baseurl", server.url());
	}

	/** Each test starts as a new process of the app would: signed out, with no screens left. */
	@Before
	public void freshStart() {
		// These statics outlive a single test in the same JVM; if left set, they would still point
		// at the last test's screens.
		MainActivity.mainAct = null;
		Fr_LiveStream.Fr_LiveStream_ref = null;
		Fr_OnDemand.frOndemand = null;
		Fr_Schedule.fr_schedule = null;
		// Clearing the preferences signs the user out.
		SharedPrefsDB.getInstance(RuntimeEnvironment.getApplication()).clear();
		// So that each test's checks of calls see only its own requests.
		server.calls.clear();
	}

	/** Lets the main looper run until the condition holds, for ten seconds at most. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Ten seconds. The condition is checked after each idle and before the deadline test, so
		// it gets one last check past the deadline.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the queued main-thread work, so results posted from background threads take
			// effect before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				// Gives background threads time to run between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T start(Class<T> screen) {
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The activity that the app started last, or null. */
	public static Intent nextStarted() {
		// Each call removes the intent it returns, so the next call gives the next one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}

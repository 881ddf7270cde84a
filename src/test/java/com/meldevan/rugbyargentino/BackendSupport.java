package com.meldevan.rugbyargentino;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevan.rugbyargentino.activities.MainActivity;
import com.meldevan.rugbyargentino.activities.SplashActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * Points the app at the backend stand-in (started once per JVM) and waits for its answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendSupport {

	protected static BackendServer server;

	/** The main screen that openMain opened last. */
	private static ActivityController<MainActivity> mainScreen;

	@BeforeClass
	public static void startBackend() {
		server = BackendServer.start();
		System.setProperty("rugbyargentino.base_url", server.baseUrl());
		System.setProperty("twitter4j.oauth.requestTokenURL", server.baseUrl() + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", server.baseUrl() + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", server.baseUrl() + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", server.baseUrl() + "/oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", server.baseUrl() + "/1.1/");
	}

	@Before
	public void resetBackend() {
		server.reset();
	}

	/** Runs the main looper until the condition holds (answers arrive from loopj's threads), or fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, because idling the looper does not move real time.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			// Runs the tasks that loopj's threads have posted so far; the sleep gives those
			// threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected static void advance(long millis) {
		// Moves the paused looper's clock and runs the tasks that fall due; advance(0) runs only
		// what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Starts the app at SplashActivity and opens the MainActivity that it launches, once its home screen has
	 * listed the featured items and the latest news.
	 */
	protected static MainActivity openMain() throws Exception {
		final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Moves the clock 2 s, so tasks the splash posts with a delay up to that run.
		advance(2000);
		final Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so the first non-null one is kept in the
		// array; a local captured by the lambda would have to be final.
		waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// setup takes the screen through create, start and resume until it is visible.
		mainScreen = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
		MainActivity main = mainScreen.get();
		final ViewPager featured = (ViewPager) main.findViewById(R.id.pagerdesta);
		final ListView news = (ListView) main.findViewById(R.id.noticias);
		waitFor(() -> featured.getAdapter() != null && featured.getAdapter().getCount() > 0
				&& news.getAdapter().getCount() > 0);
		return main;
	}

	/**
	 * Recreates the main screen that openMain opened, as the system does after a rotation, and returns the
	 * screen that it restored in R.id.container.
	 */
	protected static Fragment recreated() {
		// Needs an earlier openMain in the same run; otherwise mainScreen is null.
		mainScreen.recreate();
		// Runs the fragment transactions posted while recreating, so the container holds the
		// restored screen.
		advance(0);
		return mainScreen.get().getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Opens the activity that from started last, with the intent that it built. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Takes that activity's next started intent off the queue, so a second call gets the one
		// after it. from must have started an activity with an explicit component.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The text of the TextView with that id in view (View.NO_ID: view itself). */
	protected static String text(View view, int id) {
		// View.findViewById(View.NO_ID) returns null rather than the view, hence the separate
		// case.
		return ((TextView) (id == View.NO_ID ? view : view.findViewById(id))).getText().toString();
	}

	/** Taps the leaf menu entry with that id and returns the view of the screen that it puts in R.id.container. */
	protected static View select(final MainActivity main, int id, final Class<?> screen) throws Exception {
		main.selectItem(false, id);
		waitFor(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)));
		return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
	}
}

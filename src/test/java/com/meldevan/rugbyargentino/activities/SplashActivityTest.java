/*
 * Launches SplashActivity against the test server and checks device registration, storage of the
 * menu tree through DBHandler, the hand-off to MainActivity and the install-referrer flow.
 * MainActivity starts only after both the 2-second timer has run and the menu request has
 * answered, whichever comes last. The tests drive each order with advance and with the server's
 * hold and release.
 */
package com.meldevan.rugbyargentino.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.utilities.DBHandler;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends BackendSupport {

	@Test
	public void firstLaunchRegistersStoresTheMenuAndWaitsForTheTimer() throws Exception {
		final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// getMenu(-1) returns the root entries and getMenu(id) returns the children of that entry
		// id.
		final DBHandler db = new DBHandler(splash, null, null, 2);
		// Both the registration and all eleven root entries must have arrived before the stored
		// values are checked.
		waitFor(() -> !server.devices().isEmpty() && db.getMenu(-1).size() == 11);

		SharedPreferences prefs = splash.getSharedPreferences("com.meldevan.rugbyargentino.sprefs", 0);
		Map<String, String> device = server.devices().get(0);
		// The token the server received is the registration id saved in the sprefs preferences.
		assertEquals(prefs.getString("com.meldevan.rugbyargentino.devregid", ""), device.get("token"));
		// With no referrer broadcast, the registration sends the text "no referrer".
		assertEquals("no referrer", device.get("referrer"));
		// Root position 7 holds the /zona entry, whose id 8 has three children.
		assertEquals("/zona", db.getMenu(-1).get(7).getAction());
		assertEquals(3, db.getMenu(8).size());

		// the menu answered first: MainActivity waits for the 2 s timer
		assertNull(shadowOf(splash).getNextStartedActivity());
		advance(2000);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEntryWithoutAnIconIsStoredWithItsChildren() throws Exception {
		// The only root entry has no iconURL field. It must still be stored, with a null icon, and
		// its child must be stored under parent id 11.
		server.respond("/services/menu", 200, "{\"response\":{\"categories\":[{\"children\":["
				+ "{\"id\":11,\"name\":\"CLUBES\",\"parent_id\":-1,\"URL\":\"/clubes/urba\",\"children\":["
				+ "{\"id\":111,\"name\":\"CASI\",\"parent_id\":11,\"URL\":\"/clubes/casi\"}]}]}]}}");
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		final DBHandler db = new DBHandler(splash, null, null, 2);
		waitFor(() -> db.getMenu(-1).size() == 1);
		assertNull(db.getMenu(-1).get(0).getIconURL());
		assertEquals("CASI", db.getMenu(11).get(0).getTitle());
	}

	@Test
	public void afterTheTimerMainWaitsForTheMenuAnswerEvenAFailedOrMalformedOne() throws Exception {
		// Each pair is a status and a body for /services/menu. A null body keeps the default
		// answer; the other two are a server error and a truncated JSON body.
		String[][] answers = { { "200", null }, { "500", "" }, { "200", "{\"response\":" } };
		for (String[] answer : answers) {
			if (answer[1] != null) {
				server.respond("/services/menu", Integer.parseInt(answer[0]), answer[1]);
			}
			// hold keeps the answer back, so the 2-second timer runs out first and nothing is
			// started until release.
			server.hold();
			final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
			advance(2000);
			assertNull(shadowOf(splash).getNextStartedActivity());
			server.release();
			final Intent[] started = new Intent[1];
			// The lambda writes through a one-element array because it can only capture
			// effectively final variables. getNextStartedActivity consumes the intent, so it must
			// be kept the first time it is seen.
			waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
			assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		}
	}

	@Test
	public void theInstallReferrerIsStoredAndSentWithTheRegistrationAndALaterLaunchSendsTheStoredId() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=hinchas");
		// the receiver the manifest registers for the broadcast
		ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(referrer, 0).get(0);
		((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, referrer);
		// The manifest's receiver stores the referrer under "referrer" in myPrefs.
		assertEquals("utm_source=hinchas", app.getSharedPreferences("myPrefs", 0).getString("referrer", null));

		// Two launches register twice. Both registrations must carry the same stored token,
		// version 1 and the saved referrer.
		Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> server.devices().size() == 1);
		Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> server.devices().size() == 2);
		String regid = app.getSharedPreferences("com.meldevan.rugbyargentino.sprefs", 0)
				.getString("com.meldevan.rugbyargentino.devregid", "");
		for (Map<String, String> device : server.devices()) {
			assertEquals(regid, device.get("token"));
			assertEquals("1", device.get("version"));
			assertEquals("utm_source=hinchas", device.get("referrer"));
		}
	}
}

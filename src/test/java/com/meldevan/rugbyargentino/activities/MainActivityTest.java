/*
 * Drives MainActivity against the test server and checks the side menu, the fragment in the
 * container, the banner, the back-press exit rule and the share dialog raised by an activity
 * result. Each test gets the activity from openMain. Menu rows are read by asking the list adapter
 * for a new view at a position, so the colours and texts checked reflect the adapter's current
 * state rather than views already on screen. Tests that change the screen check the container only
 * after advance(0).
 */
package com.meldevan.rugbyargentino.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.fragments.ClubesFragment;
import com.meldevan.rugbyargentino.fragments.HomeFragment;
import com.meldevan.rugbyargentino.utilities.DBHandler;
import com.meldevan.rugbyargentino.utilities.Extras;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends BackendSupport {

	/**
	 * The eleven root entries in display order. Position 0 is the home entry and position 10 is
	 * CLUBES, which the submenu test clicks.
	 */
	private static final String[] ROOT_MENU = { "INICIO", "PROGRAMACIÓN TV", "HINDÚ CLUB", "GALERÍA TOP 12 URBA",
			"VIDEOS TOP 12 URBA", "TWITTER", "FIXTURE TOP 12 URBA", "SÚPER RUGBY AMÉRICAS", "POSICIONES TOP 12 URBA",
			"EL CLUB", "CLUBES" };

	@Test
	public void opensWithTheRootMenuTheHomeScreenAndTheBanner() throws Exception {
		MainActivity main = openMain();

		ListView menu = (ListView) main.findViewById(R.id.listmenu);
		assertEquals(Arrays.asList(ROOT_MENU), titles(menu));
		for (int i = 0; i < ROOT_MENU.length; i++) {
			// Only row 0, the home entry that is current on opening, has the green background.
			// Every other row is expected to be transparent.
			assertEquals(i == 0 ? main.getResources().getColor(R.color.verde_rugby) : Color.TRANSPARENT, background(row(menu, i)));
		}
		// Child 1 of the slide menu is visible on opening. The submenu test shows it turns GONE
		// once a leaf is picked and is visible again after menuLeft is clicked.
		assertEquals(View.VISIBLE, main.getSlideMenu().getChildAt(1).getVisibility());
		// the entries' medium font is drawn at its own weight
		assertEquals(Typeface.NORMAL, ((TextView) row(menu, 0).findViewById(R.id.textView1)).getTypeface().getStyle());

		// On opening, HomeFragment fills the container and the first child of llponele is the
		// AdView banner.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
		assertTrue(((ViewGroup) main.findViewById(R.id.llponele)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void withAStoredRegistrationTheAlertsAreStored() throws Exception {
		// Launching SplashActivity first registers the device with the server, so MainActivity
		// starts with a stored registration.
		Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> server.devices().size() == 1);
		final MainActivity main = openMain();
		// Opens the app database with version 2, the same arguments every test here passes, to
		// read the alarmas table directly.
		final SQLiteDatabase db = new DBHandler(main, null, null, 2).getReadableDatabase();
		// waitFor polls until both alerts are stored. The row whose id_server is 2 is expected to
		// point at program 5.
		waitFor(() -> DatabaseUtils.queryNumEntries(db, "alarmas") == 2);
		Cursor alarma = db.query("alarmas", null, "id_server = ?", new String[] { "2" }, null, null, null);
		alarma.moveToFirst();
		assertEquals(5, alarma.getInt(alarma.getColumnIndex("id_programa")));
		alarma.close();

		// The alert list now holds only alert 2, moved to program 6. After a second MainActivity
		// launch, program 6 must appear without the table growing past two rows.
		server.respond("/alerts/all", 200, "{\"response\":[{\"alert_id\":2,\"program_id\":6,\"name\":\"EL TERCER TIEMPO\","
				+ "\"type\":2,\"before_time\":30}]}");
		Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> DatabaseUtils.queryNumEntries(db, "alarmas", "id_programa = 6") == 1);
		assertEquals(2, DatabaseUtils.queryNumEntries(db, "alarmas"));
	}

	@Test
	public void theMenuOpensSubmenusGoesBackHomeAndSwapsTheScreenForALeaf() throws Exception {
		MainActivity main = openMain();
		ListView menu = (ListView) main.findViewById(R.id.listmenu);
		row(menu, 10).performClick(); // CLUBES, with children
		// A submenu lists a back entry, the opened parent and its children. The parent row at
		// position 1 gets the green background, and the child rows get green text.
		assertEquals(Arrays.asList("VOLVER AL INICIO", "CLUBES", "CASI", "SIC"), titles(menu));
		int blanco = main.getResources().getColor(R.color.blanco);
		int verde = main.getResources().getColor(R.color.verde_rugby);
		assertEquals(verde, background(row(menu, 1)));
		assertEquals(verde, ((TextView) row(menu, 2).findViewById(R.id.textView1)).getCurrentTextColor());

		row(menu, 3).performClick(); // SIC, with children of its own
		// Opening SIC keeps CLUBES at position 1 and puts SIC above its own children. SIC, now the
		// opened parent rather than a child, is drawn in white.
		assertEquals(Arrays.asList("VOLVER AL INICIO", "CLUBES", "SIC", "SIC PLANTEL SUPERIOR", "SIC M19"), titles(menu));
		assertEquals(blanco, ((TextView) row(menu, 2).findViewById(R.id.textView1)).getCurrentTextColor());
		row(menu, 4).performClick(); // SIC M19, a leaf
		// The chosen leaf is highlighted with a green background and white text, and the slide
		// menu's child 1 is hidden.
		assertEquals(verde, background(row(menu, 4)));
		assertEquals(blanco, ((TextView) row(menu, 4).findViewById(R.id.textView1)).getCurrentTextColor());
		assertEquals(View.GONE, main.getSlideMenu().getChildAt(1).getVisibility());
		advance(0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ClubesFragment);

		// menuLeft shows the menu again with the submenu still listed, so row 0 is VOLVER AL
		// INICIO. Clicking it restores the root entries and HomeFragment.
		main.findViewById(R.id.menuLeft).performClick();
		assertEquals(View.VISIBLE, main.getSlideMenu().getChildAt(1).getVisibility());
		row(menu, 0).performClick(); // VOLVER AL INICIO
		assertEquals(Arrays.asList(ROOT_MENU), titles(menu));
		advance(0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
	}

	@Test
	public void backClosesTheScreenOnlyWhenPressedTwiceWithinThreeSeconds() throws Exception {
		MainActivity main = openMain();
		// The first press only shows the toast and leaves the activity running.
		main.onBackPressed();
		assertEquals("Volver a presionar para salir.", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		advance(3000);
		// Clears the recorded toasts so the next assertion sees a toast from the new press, not
		// the first one. After advance(3000) the earlier press no longer counts.
		ShadowToast.reset();
		main.onBackPressed();
		assertEquals("Volver a presionar para salir.", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A second press straight after the toast finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aResultOpensTheShareDialog() throws Exception {
		MainActivity main = openMain();
		Intent video = new Intent().putExtra(Extras.VIDEO_URL, "kT3vQ9xLm2A");
		// The result is raised twice. The first dialog is closed with btnShareCerrar and the
		// second with btnShare, so both buttons are exercised.
		for (int boton : new int[] { R.id.btnShareCerrar, R.id.btnShare }) {
			main.onActivityResult(1, Activity.RESULT_OK, video);
			Dialog dialogo = ShadowDialog.getLatestDialog();
			assertTrue(dialogo.isShowing());
			dialogo.findViewById(boton).performClick();
		}
		// The first dialog, closed by btnShareCerrar, must no longer be showing.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		// The share intent is a plain-text ACTION_SEND whose text is YOUTUBE_BASE followed by the
		// video id from the result extra.
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(Extras.YOUTUBE_BASE + "kT3vQ9xLm2A", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Passes no view to recycle, so the adapter builds a new row from its current state.
	 */
	private static View row(ListView menu, int position) {
		return menu.getAdapter().getView(position, null, menu);
	}

	/**
	 * Collects each row's textView1 text in adapter order, covering every position up to getCount.
	 */
	private static List<String> titles(ListView menu) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			titles.add(text(row(menu, i), R.id.textView1));
		}
		return titles;
	}

	/**
	 * Reads the colour of the llgroup background. The cast fails if that background is not a
	 * ColorDrawable.
	 */
	private static int background(View row) {
		return ((ColorDrawable) row.findViewById(R.id.llgroup).getBackground()).getColor();
	}
}

/*
 * Opens the TV schedule screen and checks that its list shows, in order, every programme the
 * backend's grid data file holds for today, each as start and end times and a name.
 */
package com.meldevan.rugbyargentino.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ProgramacionFragmentTest extends BackendSupport {

	/** Menu entry 2 is "/tv". */
	private static final int MENU = 2;

	@Test
	public void listsTodaysProgrammes() throws Exception {
		View grilla = select(openMain(), MENU, ProgramacionFragment.class);
		final ListView lista = (ListView) grilla.findViewById(R.id.lstprogramas);
		waitFor(() -> lista.getAdapter().getCount() > 0);
		assertEquals(View.GONE, grilla.findViewById(R.id.progress).getVisibility());

		// Today's Calendar number, 1 for Sunday to 7 for Saturday, is the key of the programme
		// list in grid.json.
		String hoy = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		JSONArray programas = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data/grid.json")),
				"UTF-8")).getJSONArray(hoy);
		assertEquals(programas.length(), lista.getAdapter().getCount());
		for (int i = 0; i < programas.length(); i++) {
			JSONObject programa = programas.getJSONObject(i);
			// Each adapter item is a string: start and end joined by a spaced dash, then two
			// spaces before the name.
			assertEquals(programa.getString("start") + " - " + programa.getString("end") + "  " + programa.getString("name"),
					lista.getAdapter().getItem(i));
		}
	}
}

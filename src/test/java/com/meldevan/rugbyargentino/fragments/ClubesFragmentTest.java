/*
 * Opens the club news screen from menu entry 3 and checks its list, the detail it opens, its state
 * after the fragment is recreated, and the empty message on a server error. select picks the entry
 * in MainActivity and returns a view of the expected fragment type.
 */
package com.meldevan.rugbyargentino.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.DetalleNoticiaActivity;
import com.meldevan.rugbyargentino.activities.MainActivity;

import org.junit.Test;

public class ClubesFragmentTest extends BackendSupport {

	/** Menu entry 3 is "/clubes/hindu". */
	private static final int MENU = 3;

	@Test
	public void listsTheClubNewsAndOpensTheirDetail() throws Exception {
		MainActivity main = openMain();
		View club = select(main, MENU, ClubesFragment.class);
		final ListView lista = (ListView) club.findViewById(R.id.noticias);
		// Waits until the three news items are listed. By then the progress view must be GONE.
		waitFor(() -> lista.getAdapter().getCount() == 3);
		assertEquals(View.GONE, club.findViewById(R.id.progress).getVisibility());
		assertEquals("HINDÚ RECUPERA A SU APERTURA", text(lista.getAdapter().getView(0, null, lista), R.id.titulo1));

		// Clicking the first item starts DetalleNoticiaActivity with that item's id, 201, as a
		// long extra.
		shadowOf(lista).performItemClick(0);
		Intent detalle = shadowOf(main).getNextStartedActivity();
		assertEquals(DetalleNoticiaActivity.class.getName(), detalle.getComponent().getClassName());
		assertEquals(201L, detalle.getLongExtra("id", 0));
	}

	@Test
	public void aRecreatedClubScreenListsTheSameClubsNews() throws Exception {
		final ListView antes = (ListView) select(openMain(), MENU, ClubesFragment.class).findViewById(R.id.noticias);
		waitFor(() -> antes.getAdapter().getCount() == 3);
		// The recreated fragment must load the same club's list again, so the chosen entry
		// survives recreation.
		final ListView lista = (ListView) recreated().getView().findViewById(R.id.noticias);
		waitFor(() -> lista.getAdapter().getCount() == 3);
		assertEquals("HINDÚ RECUPERA A SU APERTURA", text(lista.getAdapter().getView(0, null, lista), R.id.titulo1));
	}

	@Test
	public void aServerFailureShowsTheEmptyMessage() throws Exception {
		MainActivity main = openMain();
		// The news request is set to fail before the entry is picked, so the screen shows
		// nonoticias and hides the progress view.
		server.respond("/services/news", 500, "");
		final View club = select(main, MENU, ClubesFragment.class);
		waitFor(() -> club.findViewById(R.id.nonoticias).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, club.findViewById(R.id.progress).getVisibility());
	}
}

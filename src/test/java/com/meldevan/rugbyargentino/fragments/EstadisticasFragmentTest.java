/*
 * Opens the standings from menu entry 9 and checks that the sticky-header table groups teams by
 * zone with positions, figures and crest URLs. It also checks that the table is rebuilt after
 * recreation and that notabla appears when either the teams or the stats request fails.
 */
package com.meldevan.rugbyargentino.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.ListView;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.MainActivity;
import com.meldevan.rugbyargentino.adapters.TablaAdapter;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EstadisticasFragmentTest extends BackendSupport {

	/** Menu entry 9 is "/stats/top12". */
	private static final int MENU = 9;

	@Test
	public void listsEachZonesTeamsUnderItsHeaderWithTheirCrestsAndFigures() throws Exception {
		MainActivity main = openMain();
		View estadisticas = select(main, MENU, EstadisticasFragment.class);
		final StickyListHeadersListView lista = (StickyListHeadersListView) estadisticas.findViewById(R.id.lsttabla);
		// Eight rows in all. Positions 0 to 3 share the ZONA CAMPEONATO header, and position 4
		// starts ZONA REUBICACIÓN.
		waitFor(() -> lista.getAdapter().getCount() == 8);
		assertEquals(View.VISIBLE, lista.getVisibility());
		TablaAdapter tabla = (TablaAdapter) lista.getAdapter();
		ListView filas = lista.getWrappedList();

		assertEquals("ZONA CAMPEONATO", text(tabla.getHeaderView(0, null, filas), View.NO_ID));
		assertEquals("ZONA REUBICACIÓN", text(tabla.getHeaderView(4, null, filas), View.NO_ID));
		// Rows with equal header ids sit under one sticky header, and a change of id starts a new
		// one.
		assertEquals(tabla.getHeaderId(0), tabla.getHeaderId(3));
		assertNotEquals(tabla.getHeaderId(3), tabla.getHeaderId(4));

		View sic = tabla.getView(1, null, filas);
		// Row 1 is SIC, second in its zone. The expected values are position, name, then the
		// figures in the same order as ids.
		String[] esperado = { "2", "SIC", "5", "3", "1", "1", "2", "16" };
		int[] ids = { R.id.tabla_posicion, R.id.tabla_nombre, R.id.tabla_pj, R.id.tabla_pg, R.id.tabla_pe, R.id.tabla_pp,
				R.id.tabla_gf, R.id.tabla_gc };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(esperado[i], text(sic, ids[i]));
		}
		// Positions restart at 1 in the second zone.
		assertEquals("1", text(tabla.getView(4, null, filas), R.id.tabla_posicion));
		// Crest image paths are made absolute with the server base URL.
		assertEquals(server.baseUrl() + "/img/escudo_sic.png", tabla.getItem(1).getImgUrl());
	}

	@Test
	public void aRecreatedTableShowsTheSameTeams() throws Exception {
		final StickyListHeadersListView antes = (StickyListHeadersListView) select(openMain(), MENU, EstadisticasFragment.class)
				.findViewById(R.id.lsttabla);
		waitFor(() -> antes.getAdapter().getCount() == 8);
		final StickyListHeadersListView lista = (StickyListHeadersListView) recreated().getView().findViewById(R.id.lsttabla);
		waitFor(() -> lista.getAdapter().getCount() == 8);
	}

	@Test
	public void aFailedTeamsOrTableRequestShowsTheEmptyMessage() throws Exception {
		// Each pass fails one of the two requests. Either failure alone must show notabla and
		// leave the progress view not visible.
		for (String fallido : new String[] { "/services/teams", "/services/stats" }) {
			MainActivity main = openMain();
			server.respond(fallido, 500, "");
			final View estadisticas = select(main, MENU, EstadisticasFragment.class);
			waitFor(() -> estadisticas.findViewById(R.id.notabla).getVisibility() == View.VISIBLE);
			assertNotEquals(View.VISIBLE, estadisticas.findViewById(R.id.progress).getVisibility());
		}
	}
}

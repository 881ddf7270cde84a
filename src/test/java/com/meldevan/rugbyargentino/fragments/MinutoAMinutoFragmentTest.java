/*
 * Checks the live-matches screen, opened from the main activity's menu and fed by the local
 * backend, through its sticky-header adapter. One test waits for nine rows and checks the day
 * headers, each row's teams, score, period box and status or live ticker, and that reused row
 * views get their own period box and colours. The other makes the matches request fail and expects
 * the empty message.
 */
package com.meldevan.rugbyargentino.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MinutoAMinutoFragmentTest extends BackendSupport {

	/** Menu entry 7 is "/matches/top12". */
	private static final int MENU = 7;

	/**
	 * Formats a time given in epoch seconds with the default locale and time zone, as the
	 * adapter's header and status texts are expected to read; the long multiply turns seconds into
	 * the milliseconds Date takes.
	 */
	private static String fecha(String pattern, long seconds) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	@Test
	public void listsTheMatchesUnderADayHeaderPerGroupAsEachStatusShows() throws Exception {
		MainActivity main = openMain();
		final StickyListHeadersListView lista = (StickyListHeadersListView) select(main, MENU, MinutoAMinutoFragment.class)
				.findViewById(R.id.lstpartidos);
		waitFor(() -> lista.getAdapter().getCount() == 9);
		StickyListHeadersAdapter partidos = lista.getAdapter();
		ListView filas = lista.getWrappedList();

		String dia = fecha("EEEE dd/MM/yy", 1718476200);
		// The expected header is the long weekday and date of the first match's time, with its
		// first character upper-cased whatever case the locale gives the weekday name.
		assertEquals(dia.substring(0, 1).toUpperCase() + dia.substring(1), text(partidos.getHeaderView(0, null, filas), View.NO_ID));
		// Rows 0 and 3 share a header id while 3 and 4 differ, so rows 0 to 3 sit under one day
		// header and a new one starts at row 4.
		assertEquals(partidos.getHeaderId(0), partidos.getHeaderId(3));
		assertNotEquals(partidos.getHeaderId(3), partidos.getHeaderId(4));

		String[][] esperado = {
				// local, visitante, goles, período, estado
				{ "CASI", "SIC", "27-20", "END", fecha("EEE dd/MM", 1718476200) + " " + fecha("HH:mm", 1718476200) },
				null,
				{ "NEW", "ADR", "", "-", "Pospuesto" },
				{ "LTI", "LPR", "07-03", "-", "Suspendido" },
				{ "SIC", "HIN", "12-07", "LIVE", null },
				{ "BAC", "CASI", "20-15", "ST", null },
				{ "NEW", "ALU", "10-10", "ET", null },
				{ "RBV", "BUE", "", null, fecha("EEE dd/MM", 1719081000) + " " + fecha("HH:mm", 1719081000) },
				{ "A confirmar", "A confirmar", "", null, fecha("EEE dd/MM", 1719088200) + " " + fecha("HH:mm", 1719088200) } };
		for (int i = 0; i < esperado.length; i++) {
			if (esperado[i] == null) {
				continue;
			}
			View fila = partidos.getView(i, null, filas);
			assertEquals(esperado[i][0], text(fila, R.id.nombreLocal));
			assertEquals(esperado[i][1], text(fila, R.id.nombreVisitante));
			// An empty expected score means the goal views are hidden with GONE (only golLocal's
			// visibility is checked); otherwise the two goal texts joined by a dash must match,
			// e.g. 27 and 20 give 27-20.
			boolean conGoles = !esperado[i][2].isEmpty();
			assertEquals(conGoles ? View.VISIBLE : View.GONE, fila.findViewById(R.id.golLocal).getVisibility());
			if (conGoles) {
				assertEquals(esperado[i][2], text(fila, R.id.golLocal) + "-" + text(fila, R.id.golVisitante));
			}
			if (esperado[i][3] != null) {
				assertEquals(esperado[i][3], text(fila, R.id.tpartido));
			}
			// A null status marks a live row: its ticker is VISIBLE, while rows with a status keep
			// the ticker INVISIBLE, still taking its space, and show the status text.
			boolean enVivo = esperado[i][4] == null;
			assertEquals(enVivo ? View.VISIBLE : View.INVISIBLE, fila.findViewById(R.id.minaminmarq).getVisibility());
			if (!enVivo) {
				assertEquals(esperado[i][4], text(fila, R.id.info_estado));
			}
		}
		assertEquals("[4' Try SIC, 15' Try HIN, 28' Try SIC]", text(partidos.getView(4, null, filas), R.id.minaminmarq));

		// rows recycled from a finished match show a scheduled match's and an unconfirmed one's own period box and bars
		assertEquals("-", text(partidos.getView(7, partidos.getView(0, null, filas), filas), R.id.tpartido));
		// Passing row 0's view, a finished match, as the view to reuse makes the adapter refill
		// it, so the period text, its colour and the side bar must be set for the new row rather
		// than kept from row 0.
		View aConfirmar = partidos.getView(8, partidos.getView(0, null, filas), filas);
		assertEquals("-", text(aConfirmar, R.id.tpartido));
		assertEquals(main.getResources().getColor(R.color.verde_oscuro_tabla_rugby),
				((ColorDrawable) aConfirmar.findViewById(R.id.tpartido).getBackground()).getColor());
		assertEquals(main.getResources().getColor(R.color.verde_rugby),
				((ColorDrawable) aConfirmar.findViewById(R.id.ll_barra_izquierda).getBackground()).getColor());
	}

	@Test
	public void aServerFailureShowsTheEmptyMessage() throws Exception {
		MainActivity main = openMain();
		// Set before the screen is selected, so the fragment's first request gets status 500 with
		// an empty body.
		server.respond("/services/matches", 500, "");
		final View partidos = select(main, MENU, MinutoAMinutoFragment.class);
		waitFor(() -> partidos.findViewById(R.id.nopartidos).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, partidos.findViewById(R.id.progress).getVisibility());
	}
}

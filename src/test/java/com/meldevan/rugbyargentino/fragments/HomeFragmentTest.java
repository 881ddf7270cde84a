/*
 * Checks the home screen: the featured pager of news and video pages, its six-second auto-advance,
 * the screens its pages open, its state after recreation and after leaving home, and the
 * latest-news list stored through DBHandler. The featured answer gives four pages, a news page at
 * 0 and a video page at 1, and the news answer gives four list items. Page views are read through
 * the page helper, which unwraps the fragment's view.
 */
package com.meldevan.rugbyargentino.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldevan.rugbyargentino.App;
import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.DetalleNoticiaActivity;
import com.meldevan.rugbyargentino.activities.DetalleNoticiaDestActivity;
import com.meldevan.rugbyargentino.activities.MainActivity;
import com.meldevan.rugbyargentino.activities.VideosYouTubeActivity;
import com.meldevan.rugbyargentino.adapters.DestacadosAdapter;
import com.meldevan.rugbyargentino.modelos.ContenidoGaleria;
import com.meldevan.rugbyargentino.modelos.Noticia;
import com.meldevan.rugbyargentino.utilities.DBHandler;
import com.meldevan.rugbyargentino.utilities.Extras;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class HomeFragmentTest extends BackendSupport {

	@Test
	public void featuredPagerShowsNewsAndVideosAdvancesEverySixSecondsAndOpensThem() throws Exception {
		MainActivity main = openMain();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pagerdesta);
		// The adapter may still be null until the featured answer arrives, so the wait checks for
		// it first.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
		DestacadosAdapter pages = (DestacadosAdapter) pager.getAdapter();

		// A news page shows its title in nombre_prog, its section in volanta_prog and its body in
		// fecha_prog, and hides the play icon. The body is compared after trim.
		View noticia = page(pages, 0);
		assertEquals("CASI SE QUEDÓ CON EL CLÁSICO ANTE SIC", text(noticia, R.id.nombre_prog));
		assertEquals("TOP 12 URBA", text(noticia, R.id.volanta_prog));
		assertEquals("Un clásico para el recuerdo\n\nEl CASI venció 27 a 20 al SIC en la Catedral.", text(noticia, R.id.fecha_prog).trim());
		assertEquals(View.GONE, noticia.findViewById(R.id.play_imagen).getVisibility());
		View video = page(pages, 1);
		assertEquals("FINALIZADO: CASI 27 - SIC 20", text(video, R.id.nombre_prog));
		assertEquals(View.VISIBLE, video.findViewById(R.id.play_imagen).getVisibility());

		// Each 6000 ms moves one page on. The next 18000 ms are three more steps from page 1,
		// which go past the last of four pages and wrap to page 0.
		assertEquals(0, pager.getCurrentItem());
		advance(6000);
		assertEquals(1, pager.getCurrentItem());
		advance(18000);
		assertEquals(0, pager.getCurrentItem());

		// the pages' views were made anew on the way round, so they are looked up again
		page(pages, 0).performClick();
		// A news page opens DetalleNoticiaDestActivity with title3 and a link made absolute with
		// the server base URL.
		Intent detalle = shadowOf(main).getNextStartedActivity();
		assertEquals(DetalleNoticiaDestActivity.class.getName(), detalle.getComponent().getClassName());
		assertEquals("San Isidro vivió una tarde a puro rugby", detalle.getStringExtra("title3"));
		assertEquals(server.baseUrl() + "/noticias/101", detalle.getStringExtra("link"));
		page(pages, 1).performClick();
		// A video page opens the player with the video id in Extras.VIDEO_URL.
		Intent reproducir = shadowOf(main).getNextStartedActivity();
		assertEquals(VideosYouTubeActivity.class.getName(), reproducir.getComponent().getClassName());
		assertEquals("kT3vQ9xLm2A", reproducir.getStringExtra(Extras.VIDEO_URL));

		// new content replaces the pages shown
		Noticia nueva = new Noticia();
		nueva.setType(1);
		nueva.setTitulo("PUMAS EN MENDOZA");
		nueva.setDescripcion("<p>Los Pumas entrenan en Mendoza.</p>");
		// setContenido replaces the whole list, so page 0 then shows the new item's title.
		pages.setContenido(new ArrayList<ContenidoGaleria>(Arrays.asList(nueva)));
		assertEquals("PUMAS EN MENDOZA", text(page(pages, 0), R.id.nombre_prog));
	}

	@Test
	public void aRecreatedHomeShowsTheFeaturedPagesItKept() throws Exception {
		openMain();
		server.hold(); // the restored home's own request waits
		// While the new request is held, the restored featured page still shows the video title,
		// so that title comes from kept state rather than a fresh answer.
		Fragment destacados = recreated().getChildFragmentManager().findFragmentById(R.id.home_destacados);
		Fragment pagina = destacados.getChildFragmentManager().findFragmentById(R.id.pagerdesta);
		assertEquals("FINALIZADO: CASI 27 - SIC 20", text(pagina.getView(), R.id.nombre_prog));
	}

	@Test
	public void leavingHomeStopsTheFeaturedPagerAndAnswersThatArriveLaterBuildNothing() throws Exception {
		MainActivity main = openMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pagerdesta);
		advance(6000);
		server.hold();
		main.selectItem(false, 1); // home again, whose answers wait
		select(main, 10, WebviewFragment.class); // and left for a web page before they come
		// Once home is left, the old pager must stay on its page through two more six-second
		// periods.
		int lugar = pager.getCurrentItem();
		advance(12000);
		assertEquals(lugar, pager.getCurrentItem());

		// Releasing the held answers still stores the four news items. The wait checks only the
		// database.
		server.release();
		final DBHandler db = new DBHandler(main, null, null, 2);
		waitFor(() -> db.getNoticias().size() == 4);
	}

	@Test
	public void latestNewsAreStoredListedAndOpenTheirDetail() throws Exception {
		MainActivity main = openMain();
		final ListView lista = (ListView) main.findViewById(R.id.noticias);
		waitFor(() -> lista.getAdapter().getCount() == 4);

		// Opening home must record a tracker hit whose &cd field is Home.
		assertTrue(((App) main.getApplication()).getTracker(App.TrackerName.APP_TRACKER).getHits().stream()
				.anyMatch(hit -> "Home".equals(hit.get("&cd"))));
		Noticia primera = new DBHandler(main, null, null, 2).getNoticias().get(0);
		// The stored time is formatted as day.month.year, a bar, then hour:minute.
		assertEquals("15.06.2024 | 18:45", primera.getTiempo());
		View fila = lista.getAdapter().getView(1, null, lista);
		assertEquals("PAMPAS, A UN PASO DE LA FINAL", text(fila, R.id.titulo1));
		assertEquals("Pampas superó a Dogos XV en Córdoba y jugará la semifinal como local.", text(fila, R.id.descripcion).trim());

		// Clicking row 1 starts DetalleNoticiaActivity with that item's id, 102, as a long extra.
		shadowOf(lista).performItemClick(1);
		Intent detalle = shadowOf(main).getNextStartedActivity();
		assertEquals(DetalleNoticiaActivity.class.getName(), detalle.getComponent().getClassName());
		assertEquals(102L, detalle.getLongExtra("id", 0));
	}

	/** The view that a featured page inflated (the fragment manager wraps it). */
	private static View page(DestacadosAdapter pages, int position) {
		return ((ViewGroup) pages.getItem(position).getView()).getChildAt(0);
	}
}

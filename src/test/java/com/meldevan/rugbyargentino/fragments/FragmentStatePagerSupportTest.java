/*
 * Opens the matches pager from menu entry 8 and checks that it builds one MinutoAMinutoFragment
 * page per child entry and opens on the entry's page. It checks that each page's left and right
 * arrows move the pager by one page and are hidden at the ends. It also covers the pager after
 * recreation and the single-page case of an entry without children.
 */
package com.meldevan.rugbyargentino.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.MainActivity;

import org.junit.Test;

public class FragmentStatePagerSupportTest extends BackendSupport {

	/** Menu entry 8 is "/zona", with three child pages and viewpager_page 1. */
	private static final int MENU = 8;

	private static View page(ViewPager pager, int position) {
		// Reads a page's view through the adapter's instantiateItem for that position.
		return ((MinutoAMinutoFragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	@Test
	public void showsAPagePerChildOpeningOnTheEntrysPageAndTheArrowsMoveOnePage() throws Exception {
		MainActivity main = openMain();
		ViewPager pager = (ViewPager) select(main, MENU, FragmentStatePagerSupport.class).findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// The entry's viewpager_page of 1 makes the middle page current.
		assertEquals(1, pager.getCurrentItem());
		String[] titulos = { "FECHA 1", "FECHA 2", "FECHA 3" };
		// Expected left and right arrow visibility per page: the first page hides the left arrow
		// and the last page hides the right.
		int[][] flechas = { { View.INVISIBLE, View.VISIBLE }, { View.VISIBLE, View.VISIBLE }, { View.VISIBLE, View.INVISIBLE } };
		for (int i = 0; i < 3; i++) {
			// Jumps straight to page i without smooth scrolling and calls advance(0) before
			// reading its view.
			pager.setCurrentItem(i, false);
			advance(0);
			View pagina = page(pager, i);
			assertEquals(titulos[i], text(pagina, R.id.minamin_titulo));
			assertEquals(flechas[i][0], pagina.findViewById(R.id.minamin_izquierda).getVisibility());
			assertEquals(flechas[i][1], pagina.findViewById(R.id.minamin_derecha).getVisibility());
		}
		// The left arrow on page 2 moves back to 1, and the right arrow on page 1 moves on to 2.
		page(pager, 2).findViewById(R.id.minamin_izquierda).performClick();
		assertEquals(1, pager.getCurrentItem());
		page(pager, 1).findViewById(R.id.minamin_derecha).performClick();
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void aRecreatedPagerShowsTheSamePagesAndTheirArrowsStillMoveIt() throws Exception {
		select(openMain(), MENU, FragmentStatePagerSupport.class);
		// After recreation the pager keeps its three pages and page 1, and the restored page's
		// right arrow still drives the new pager.
		ViewPager pager = (ViewPager) recreated().getView().findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		View pagina = page(pager, 1);
		assertEquals("FECHA 2", text(pagina, R.id.minamin_titulo));
		pagina.findViewById(R.id.minamin_derecha).performClick();
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void anEntryWithoutChildPagesGivesOnePageOfItsOwnMatches() throws Exception {
		// Entry 8 now has no children and entry 9 has two, both with the /zona action.
		server.respond("/services/menu", 200, "{\"response\":{\"categories\":[{\"children\":[{\"id\":8,\"name\":\"ZONA\","
				+ "\"iconURL\":\"\",\"parent_id\":-1,\"URL\":\"/zona\"},{\"id\":9,\"name\":\"SRA\",\"iconURL\":\"\","
				+ "\"parent_id\":-1,\"URL\":\"/zona\",\"children\":[{\"id\":91,\"name\":\"FECHA 1\",\"iconURL\":\"\","
				+ "\"parent_id\":9,\"URL\":\"/matches/sra/1\"},{\"id\":92,\"name\":\"FECHA 2\",\"iconURL\":\"\","
				+ "\"parent_id\":9,\"URL\":\"/matches/sra/2\"}]}]}]}}");
		MainActivity main = openMain();
		// a pager built before keeps counting its own pages
		PagerAdapter antes = ((ViewPager) select(main, 9, FragmentStatePagerSupport.class).findViewById(R.id.pager)).getAdapter();
		// Going home in between means the next select builds a new pager for entry 8.
		select(main, 1, HomeFragment.class);
		ViewPager pager = (ViewPager) select(main, MENU, FragmentStatePagerSupport.class).findViewById(R.id.pager);
		// An entry without children yields one page carrying the entry's own action, with both
		// arrows hidden. The earlier pager still counts its two pages.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(2, antes.getCount());
		MinutoAMinutoFragment pagina = (MinutoAMinutoFragment) pager.getAdapter().instantiateItem(pager, 0);
		assertEquals("/zona", pagina.action);
		assertEquals(View.INVISIBLE, pagina.getView().findViewById(R.id.minamin_izquierda).getVisibility());
		assertEquals(View.INVISIBLE, pagina.getView().findViewById(R.id.minamin_derecha).getVisibility());
	}
}

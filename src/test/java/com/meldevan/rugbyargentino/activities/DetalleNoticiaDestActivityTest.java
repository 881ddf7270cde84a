/*
 * Checks the featured-article detail screen, which is opened by tapping the first page of the home
 * screen's featured pager and shows the article from its intent extras. Sharing is checked with
 * the helpers of DetalleNoticiaActivityTest.
 */
package com.meldevan.rugbyargentino.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.adapters.DestacadosAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DetalleNoticiaDestActivityTest extends BackendSupport {

	private static final String TITULO = "CASI SE QUEDÓ CON EL CLÁSICO ANTE SIC";

	/** Taps the first featured page, a news item, on the home screen. */
	private static DetalleNoticiaDestActivity openFeatured() throws Exception {
		MainActivity main = openMain();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pagerdesta);
		// All four featured pages are awaited, because openMain returns once the pager has any
		// page.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
		((ViewGroup) ((DestacadosAdapter) pager.getAdapter()).getItem(0).getView()).getChildAt(0).performClick();
		return follow(main, DetalleNoticiaDestActivity.class);
	}

	@Test
	public void showsTheFeaturedArticleFromTheIntentsExtras() throws Exception {
		View detalle = openFeatured().getWindow().getDecorView();
		assertEquals(TITULO, text(detalle, R.id.titulo1));
		assertEquals("TOP 12 URBA", text(detalle, R.id.titulo2));
		assertEquals("San Isidro vivió una tarde a puro rugby", text(detalle, R.id.titulo3));
		// Here the HTML is rendered to plain text with paragraph breaks; trim ignores leading and
		// trailing whitespace.
		assertEquals("Un clásico para el recuerdo\n\nEl CASI venció 27 a 20 al SIC en la Catedral.",
				text(detalle, R.id.descripcion).trim());
	}

	@Test
	public void sharesByMailFacebookGooglePlusAndTheLinkAloneOnTwitter() throws Exception {
		final DetalleNoticiaDestActivity detalle = openFeatured();
		String link = server.baseUrl() + "/noticias/101";
		// Mail keeps the description's HTML exactly, between the title and the link, with blank
		// lines around it.
		assertEquals(TITULO + "\n\n<h2>Un clásico para el recuerdo</h2><p>El <b>CASI</b> venció 27 a 20 al <b>SIC</b> en la Catedral.</p>\n\n" + link,
				DetalleNoticiaActivityTest.shareText(detalle, R.id.mshare, "message/rfc822"));
		assertEquals(TITULO + "\n" + link, DetalleNoticiaActivityTest.shareText(detalle, R.id.fbshare, "text/plain"));
		detalle.findViewById(R.id.gshare).performClick();
		ShadowActivity.IntentForResult plus = shadowOf(detalle).getNextStartedActivityForResult();
		assertEquals(13, plus.requestCode);
		assertEquals(TITULO + " " + link, plus.intent.getStringExtra(Intent.EXTRA_TEXT));

		DetalleNoticiaActivityTest.signInToTwitter(detalle);
		waitFor(() -> detalle.getString(R.string.share_correct).equals(ShadowToast.getTextOfLatestToast()));
		// Unlike the news detail screen, the tweet here is the link alone, without the title.
		assertEquals(link, server.tweets().get(0));
	}

	@Test
	public void anItemWithoutDescriptionOrLinkShowsItsTitleAndIsSharedByMailWithItAlone() throws Exception {
		// Only title1 is put in the extras, so there is no description or link to show or share.
		DetalleNoticiaDestActivity detalle = Robolectric.buildActivity(DetalleNoticiaDestActivity.class,
				new Intent().putExtra("title1", TITULO)).setup().get();
		assertEquals(TITULO, text(detalle.getWindow().getDecorView(), R.id.titulo1));
		// With no description and no link, the mail text is just the title followed by two
		// newlines.
		assertEquals(TITULO + "\n\n", DetalleNoticiaActivityTest.shareText(detalle, R.id.mshare, "message/rfc822"));
	}
}

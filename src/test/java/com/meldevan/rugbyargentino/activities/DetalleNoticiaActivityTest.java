package com.meldevan.rugbyargentino.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.utilities.DBHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DetalleNoticiaActivityTest extends BackendSupport {

	private static final String TITULO = "CASI SE QUEDÓ CON EL CLÁSICO ANTE SIC";

	/** Opens the first of the latest news from the home screen. */
	private static DetalleNoticiaActivity openArticle() throws Exception {
		MainActivity main = openMain();
		final ListView lista = (ListView) main.findViewById(R.id.noticias);
		// openMain only waits for a non-empty list, so all four news rows are awaited here before
		// a row is tapped.
		waitFor(() -> lista.getAdapter().getCount() == 4);
		shadowOf(lista).performItemClick(0);
		return follow(main, DetalleNoticiaActivity.class);
	}

	@Test
	public void showsTheStoredArticleWithoutMarkupAndOpensItsRelatedOnes() throws Exception {
		DetalleNoticiaActivity detalle = openArticle();
		assertEquals(TITULO, text(detalle.getWindow().getDecorView(), R.id.titulo1));
		assertEquals("TOP 12 URBA", text(detalle.getWindow().getDecorView(), R.id.titulo2));
		assertEquals("15.06.2024 | 18:45", text(detalle.getWindow().getDecorView(), R.id.fecha));
		Spanned descripcion = (Spanned) ((TextView) detalle.findViewById(R.id.descripcion)).getText();
		assertTrue(descripcion.toString().contains("El CASI venció 27 a 20 al SIC"));
		// No CharacterStyle spans means the description's HTML tags were dropped rather than
		// rendered as bold or other styling, while their text stays.
		assertEquals(0, descripcion.getSpans(0, descripcion.length(), CharacterStyle.class).length);

		final ListView relacionadas = (ListView) detalle.findViewById(R.id.lstrela);
		// Related articles arrive by a second request, so the adapter may still be null or empty
		// right after the screen opens.
		waitFor(() -> relacionadas.getAdapter() != null && relacionadas.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, detalle.findViewById(R.id.titrel).getVisibility());
		// the regular font is drawn at its own weight
		assertEquals(Typeface.NORMAL, ((TextView) detalle.findViewById(R.id.titrel)).getTypeface().getStyle());
		shadowOf(relacionadas).performItemClick(0);
		NoticiaRelacionadaActivity relacionada = follow(detalle, NoticiaRelacionadaActivity.class);
		assertEquals("PAMPAS, A UN PASO DE LA FINAL", text(relacionada.getWindow().getDecorView(), R.id.titulo1));

		// back on the screen, the related articles are asked for again and listed once
		final ListAdapter antes = relacionadas.getAdapter();
		// onResume is called directly to rerun the resume path. Comparing adapter identity detects
		// the new answer, and a count of 3 rather than 6 shows the list was replaced, not appended
		// to.
		new Instrumentation().callActivityOnResume(detalle);
		waitFor(() -> relacionadas.getAdapter() != antes);
		assertEquals(3, relacionadas.getAdapter().getCount());
	}

	@Test
	public void withoutRelatedArticlesTheListAndItsTitleAreHidden() throws Exception {
		MainActivity main = openMain();
		final ListView lista = (ListView) main.findViewById(R.id.noticias);
		waitFor(() -> lista.getAdapter().getCount() == 4);
		// The empty answer is set before the tap, so the related-articles request made by the
		// opened screen gets no rows.
		server.respond("/services/news", 200, "{\"response\":[]}");
		// Position 3 is the last of the four home rows.
		shadowOf(lista).performItemClick(3);
		final DetalleNoticiaActivity detalle = follow(main, DetalleNoticiaActivity.class);
		waitFor(() -> detalle.findViewById(R.id.titrel).getVisibility() != View.VISIBLE);
		// INVISIBLE rather than GONE: the hidden list still takes its place in the layout.
		assertEquals(View.INVISIBLE, detalle.findViewById(R.id.lstrela).getVisibility());
	}

	@Test
	public void sharesByMailFacebookGooglePlusAndTwitter() throws Exception {
		DetalleNoticiaActivity detalle = openArticle();
		String link = server.baseUrl() + "/noticias/101";
		String descripcion = (String) shareText(detalle, R.id.mshare, "message/rfc822");
		// Mail text is the title, a blank line, the description with its HTML kept, a blank line
		// and the link.
		assertTrue(descripcion.startsWith(TITULO + "\n\n<h2>Un clásico"));
		assertTrue(descripcion.endsWith("</p>\n\n" + link));
		assertEquals(TITULO + "\n" + link, shareText(detalle, R.id.fbshare, "text/plain"));
		detalle.findViewById(R.id.gshare).performClick();
		ShadowActivity.IntentForResult plus = shadowOf(detalle).getNextStartedActivityForResult();
		// Request code 13 identifies the Google+ share started for a result.
		assertEquals(13, plus.requestCode);
		assertEquals(TITULO + " " + link, plus.intent.getStringExtra(Intent.EXTRA_TEXT));

		signInToTwitter(detalle);
		waitFor(() -> detalle.getString(R.string.share_correct).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(TITULO + " " + link, server.tweets().get(0));
		// Twitter refuses the same status twice
		detalle.findViewById(R.id.twshare).performClick();
		waitFor(() -> detalle.getString(R.string.error_share).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.tweets().size());
	}

	@Test
	public void anArticleStoredWithoutALinkIsSharedByMailWithoutOne() throws Exception {
		// An article inserted straight into the cache with no URL column. It is then opened by id
		// 201, passed as a long extra, without going through the home screen.
		ContentValues articulo = new ContentValues();
		articulo.put("id_server", 201);
		articulo.put("titulo", "PUMAS EN MENDOZA");
		articulo.put("titulo2", "SELECCIÓN");
		articulo.put("descripcion", "<p>Los Pumas entrenan en Mendoza.</p>");
		// DBHandler ignores the name. The version must be the one the app opens with, since a
		// higher one makes onUpgrade drop and recreate all three tables.
		new DBHandler(RuntimeEnvironment.getApplication(), null, null, 2).insertNoticia(articulo);
		DetalleNoticiaActivity detalle = Robolectric.buildActivity(DetalleNoticiaActivity.class,
				new Intent().putExtra("id", 201L)).setup().get();
		// With no link, the text ends with the two separator newlines alone: title, blank line,
		// description, blank line.
		assertEquals("PUMAS EN MENDOZA\n\n<p>Los Pumas entrenan en Mendoza.</p>\n\n",
				shareText(detalle, R.id.mshare, "message/rfc822"));
	}

	/** Taps a share button and returns the text of the intent sent through the chooser, checking its type. */
	static Object shareText(Activity detalle, int boton, String tipo) {
		detalle.findViewById(boton).performClick();
		Intent chooser = shadowOf(detalle).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT; its type tells mail
		// (message/rfc822) from plain text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(tipo, share.getType());
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Taps Twitter while signed out: TWClass opens for request 8, signs in against the stand-in (the test plays the
	 * browser, following the authorize page's allow link) and its RESULT_OK goes back to the detail screen.
	 */
	static void signInToTwitter(Activity detalle) throws Exception {
		detalle.findViewById(R.id.twshare).performClick();
		ShadowActivity.IntentForResult login = shadowOf(detalle).getNextStartedActivityForResult();
		// receiveResult below reuses login.intent so the result matches this request.
		assertEquals(8, login.requestCode);
		final TWClass twitter = Robolectric.buildActivity(TWClass.class, login.intent).setup().get();
		final WebView web = (WebView) twitter.findViewById(R.id.webview_twitter);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
		// The allow link's id may come before or after its href, so there are two alternatives,
		// and group 1 or group 2 holds the URL.
		Matcher allow = Pattern.compile("id=\"allow\"[^>]*href=\"([^\"]+)\"|href=\"([^\"]+)\"[^>]*id=\"allow\"")
				.matcher(new Scanner(page, "UTF-8").useDelimiter("\\A").next());
		assertTrue(allow.find());
		String callback = allow.group(1) != null ? allow.group(1) : allow.group(2);
		// &amp; is turned back into & as a browser would. The WebViewClient must claim the
		// callback URL by returning true.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback.replace("&amp;", "&")));
		// Sign-in completes off the test thread, so TWClass is awaited until it finishes before
		// its result code is read.
		waitFor(() -> twitter.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(twitter).getResultCode());
		// The two activities were built separately, so the sign-in result is handed to the detail
		// screen by hand.
		shadowOf(detalle).receiveResult(login.intent, Activity.RESULT_OK, null);
	}
}

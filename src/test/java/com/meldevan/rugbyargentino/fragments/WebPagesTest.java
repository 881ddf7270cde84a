/*
 * Checks the two web-view screens, the tweets page and a page at a backend address, by calling
 * their web view clients directly through Robolectric. Each screen must load its address with
 * JavaScript on, hide the spinner when loading ends, and swap the page for a message after an
 * error. The page screen must also load its address again when the web login's success address
 * comes.
 */
package com.meldevan.rugbyargentino.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.MainActivity;

import org.junit.Test;

/** The Twitter page ("/tweet", menu entry 6) and a web page ("/url/...", menu entry 10). */
public class WebPagesTest extends BackendSupport {

	/** Finishes loading the page; after an error the no-page message shows instead of the page. */
	private static void finish(View pantalla, int web, boolean conError) {
		WebView webView = (WebView) pantalla.findViewById(web);
		// The client is taken from the shadow, so the callbacks run straight on the fragment's
		// client with no real loading.
		WebViewClient client = shadowOf(webView).getWebViewClient();
		if (conError) {
			// The error comes before onPageFinished, so the finish callback must already know that
			// the load failed.
			client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host", webView.getUrl());
		}
		client.onPageFinished(webView, webView.getUrl());
		assertEquals(View.GONE, pantalla.findViewById(R.id.progress).getVisibility());
		assertEquals(conError ? View.GONE : View.VISIBLE, webView.getVisibility());
		assertEquals(conError ? View.VISIBLE : View.GONE, pantalla.findViewById(R.id.notwebpage).getVisibility());
	}

	@Test
	public void theTwitterPageLoadsWithJavaScriptAndShowsWhenFinishedOrTheMessageAfterAnError() throws Exception {
		MainActivity main = openMain();
		View tweets = select(main, 6, TweetFragment.class);
		WebView web = (WebView) tweets.findViewById(R.id.webv);
		assertEquals(main.getString(R.string.tweet_tv_url), shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		finish(tweets, R.id.webv, false);
		finish(tweets, R.id.webv, true);
		// a page loaded after the failed one shows
		finish(tweets, R.id.webv, false);
	}

	@Test
	public void aWebPageLoadsItsAddressAgainAfterTheFacebookLogin() throws Exception {
		MainActivity main = openMain();
		View pagina = select(main, 10, WebviewFragment.class);
		WebView web = (WebView) pagina.findViewById(R.id.webView);
		String direccion = server.baseUrl() + "/pages/club.html";
		assertEquals(direccion, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		finish(pagina, R.id.webView, false);

		web.loadUrl("https://m.facebook.com/login.php");
		// the login's own page is not loaded over the address
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"https://m.facebook.com/plugins/login_success.php?refsrc=https%3A%2F%2Fm.facebook.com"));
		assertEquals(direccion, shadowOf(web).getLastLoadedUrl());
		// An error and then a success after the reload must switch the message on and off again.
		finish(pagina, R.id.webView, true);
		finish(pagina, R.id.webView, false);
	}

	@Test
	public void aRecreatedWebPageLoadsTheSameAddress() throws Exception {
		select(openMain(), 10, WebviewFragment.class);
		// The recreated fragment's web view must load the same address.
		WebView web = (WebView) recreated().getView().findViewById(R.id.webView);
		assertEquals(server.baseUrl() + "/pages/club.html", shadowOf(web).getLastLoadedUrl());
	}
}

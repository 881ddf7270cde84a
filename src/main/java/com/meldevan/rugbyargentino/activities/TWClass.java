package com.meldevan.rugbyargentino.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.modelos.Constantes;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in: shows the authorize page in a WebView and, when it redirects to the callback
 * URL, trades the verifier for an access token kept in the shared preferences. Returns RESULT_OK
 * on success and RESULT_CANCELED otherwise.
 */
public class TWClass extends Activity
{
	public static final String TWITTER_CALLBACK_URL = "oauth://rugbyargentino";

	private Twitter twitter;
	private RequestToken requestToken;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter);

		// ConfigurationBuilder starts from the twitter4j.* settings, so they can redirect the
		// OAuth URLs.
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(Constantes.TWITTER_CONSUMER_KEY);
		builder.setOAuthConsumerSecret(Constantes.TWITTER_CONSUMER_SECRET);
		twitter = new TwitterFactory(builder.build()).getInstance();

		webView = (WebView) findViewById(R.id.webview_twitter);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if (url.startsWith(TWITTER_CALLBACK_URL))
				{
					// The exchange is network work, so it leaves the main thread. The verifier
					// comes from the redirect's query.
					new AccessTokenTask().execute(Uri.parse(url).getQueryParameter("oauth_verifier"));
					return true;
				}
				return false;
			}
		});

		// The WebView stays blank until the request token arrives and its page loads.
		new RequestTokenTask().execute();
	}

	/**
	 * This is the shared end for both tasks on error: a toast, RESULT_CANCELED and close.
	 */
	private void fail()
	{
		Toast.makeText(this, getResources().getString(R.string.error_share), Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}

	/** Gets the request token off the main thread, then loads its authorize page. */
	class RequestTokenTask extends AsyncTask<Void, Void, RequestToken>
	{
		@Override
		protected RequestToken doInBackground(Void... args)
		{
			try
			{
				return twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RequestToken result)
		{
			if (result == null)
			{
				fail();
				return;
			}
			// This is kept so AccessTokenTask pairs the verifier with the same request token.
			requestToken = result;
			webView.loadUrl(requestToken.getAuthenticationURL());
		}
	}

	/** Trades the verifier for the access token and stores it. */
	class AccessTokenTask extends AsyncTask<String, Void, AccessToken>
	{
		@Override
		protected AccessToken doInBackground(String... verifier)
		{
			try
			{
				// requestToken is set before the authorize page loads, so it exists by the time
				// the callback arrives.
				return twitter.getOAuthAccessToken(requestToken, verifier[0]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(AccessToken accessToken)
		{
			if (accessToken == null)
			{
				fail();
				return;
			}
			SharedPreferences.Editor edit = getSharedPreferences("com.meldevan.rugbyargentino.sprefs", MODE_PRIVATE).edit();
			edit.putString("oauth_token", accessToken.getToken());
			edit.putString("oauth_token_secret", accessToken.getTokenSecret());
			edit.putBoolean("isTwitterLogedIn", true);
			// commit writes at once, so the token and flag are stored before the caller sees
			// RESULT_OK.
			edit.commit();
			setResult(RESULT_OK);
			finish();
		}
	}
}

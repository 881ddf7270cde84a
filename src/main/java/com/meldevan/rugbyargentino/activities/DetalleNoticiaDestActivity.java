/*
 * Shows one featured news item that arrives through Intent extras and lets the user share it by
 * Google+, mail, Twitter or a generic text chooser. onCreate copies the extras into a Noticia and
 * strips selected HTML tags with getEncoded before rendering the texts. It loads the photo with
 * Ion and wires each share button. For Twitter, a login flag in shared preferences decides the
 * path: when the flag is unset, TWClass is started for result 8 and onActivityResult retries on
 * success; when it is set, an AsyncTask posts the link with the stored token. Activity results
 * with codes other than 6, 8 and 13 are handed to the SimpleFacebook instance fetched in onResume.
 */
package com.meldevan.rugbyargentino.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.adapters.NoticiaRelacionadaAdapter;
import com.meldevan.rugbyargentino.modelos.Constantes;
import com.meldevan.rugbyargentino.modelos.Noticia;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.DBHandler;
import com.meldevan.rugbyargentino.views.BebasNeueTextView;
import com.meldevan.rugbyargentino.views.MavenProRegularTextView;
import com.meldevan.rugbyargentino.views.OpenSansBoldTextView;
import com.meldevan.rugbyargentino.views.OpenSansRegularTextView;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sromku.simple.fb.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class DetalleNoticiaDestActivity extends Activity {

	MavenProRegularTextView noticiasRelacionadasTitulo;
	BebasNeueTextView titulo1;
	OpenSansBoldTextView titulo2;
	TextView titulo3;

	OpenSansRegularTextView descripcion;
	ImageView foto;
	ImageView fbshare;
	ImageView twshare;
	ImageView gshare;
	ImageView mshare;
	DBHandler dbh;
	/**
	 * Static, so it is shared by every instance of this activity; each onCreate replaces it with a
	 * new client, and updateTwitterStatus sets the user token on it just before posting.
	 */
	private static Twitter twitter;
	TwitterFactory factory;
	boolean fbposted;
	boolean twposted;
	ListView listaRelacionadas;
	String title1;
	String title2;
	String title3;
	String description;
	String image;
	String link;
	long noticiaId;
	ArrayList<Noticia> relacionadas = new ArrayList<Noticia>();
	NoticiaRelacionadaAdapter adapter;
	ImageView back;
	Noticia noti;
	ConfigurationBuilder builder;
	Configuration configuration;
	boolean canPostFB = true;
	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute to choose the
	 * result toast; AsyncTask runs onPostExecute after doInBackground returns, so the written
	 * value is seen.
	 */
	boolean canPostTW = true;
	private SimpleFacebook mSimpleFacebook;
	private SharedPreferences mSharedPreferences;

	/**
	 * Requested through the SimpleFacebook configuration built in onCreate.
	 */
	private Permission[] permissions = new Permission[] { Permission.USER_PHOTOS,
			Permission.EMAIL, Permission.PUBLISH_ACTION, };

	/**
	 * A successful login goes straight to publishStory; failure, exception and the thinking state
	 * are ignored, so the user gets no message in those cases.
	 */
	OnLoginListener onLoginListener = new OnLoginListener() {

		@Override
		public void onFail(String reason) {
		}

		@Override
		public void onException(Throwable throwable) {
		}

		@Override
		public void onThinking() {
		}

		@Override
		public void onLogin() {
			Log.i("Example Facebook", "Logged in");
			publishStory();

		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			Log.w("Example Facebook", String.format("You didn't accept %s permissions", type.name()));
		}
	};

	protected void onResume() {
		super.onResume();
		// mSimpleFacebook is assigned only here; the configuration set in onCreate is already in
		// place because onCreate runs before onResume.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Analytics.screenDetalleNoticiaDest(this);
		dbh = new DBHandler(this, null, null, 2);

		// Set globally before SimpleFacebook.getInstance is first called in onResume.
		SimpleFacebookConfiguration fbconfiguration = new SimpleFacebookConfiguration.Builder()
		.setAppId(Constantes.FACEBOOK_APP_ID)
		.setNamespace(Constantes.FACEBOOK_NAME_SPACE)
		.setPermissions(permissions)
		.build();
		SimpleFacebook.setConfiguration(fbconfiguration);
		
		
		System.out.println("Key Hash: " + Utils.getHashKey(this));

		System.out.println("detallenoticia!!!!!!!!!");

		// The client gets only the app consumer credentials here; the user access token is added
		// per post in updateTwitterStatus.
		builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(Constantes.TWITTER_CONSUMER_KEY);
		builder.setOAuthConsumerSecret(Constantes.TWITTER_CONSUMER_SECRET);

		configuration = builder.build();
		factory = new TwitterFactory(configuration);
		twitter = factory.getInstance();

		super.onCreate(savedInstanceState);

		// The starting Intent must carry extras, or getExtras returns null and this call throws;
		// each string read may itself be null.
		this.title1 = this.getIntent().getExtras().getString("title1");
		Analytics.eventByName(this, "noticias", "noticia_titulo", title1); // Evento
																			// de
																			// Analytics
		this.title2 = this.getIntent().getExtras().getString("title2");
		this.title3 = this.getIntent().getExtras().getString("title3");
		this.description = this.getIntent().getExtras().getString("description");
		this.image = this.getIntent().getExtras().getString("image");
		this.link = this.getIntent().getExtras().getString("link");

		this.noti = new Noticia();
		this.noti.setTitulo(title1);
		this.noti.setTitulo2(title2);
		this.noti.setTitulo3(title3);
		this.noti.setDescripcion(description);
		this.noti.setFoto(image);
		this.noti.setLink(link);

		StringBuilder path = new StringBuilder();
		path.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
		path.append("fotos").append(File.separator);
		String basepath = path.toString();

		setContentView(R.layout.activity_detallenoticia);

		noticiasRelacionadasTitulo = (MavenProRegularTextView) findViewById(R.id.titrel);

		titulo1 = (BebasNeueTextView) findViewById(R.id.titulo1);
		titulo2 = (OpenSansBoldTextView) findViewById(R.id.titulo2);
		titulo3 = (TextView) findViewById(R.id.titulo3);

		descripcion = (OpenSansRegularTextView) findViewById(R.id.descripcion);
		foto = (ImageView) findViewById(R.id.foto);
		fbshare = (ImageView) findViewById(R.id.fbshare);
		twshare = (ImageView) findViewById(R.id.twshare);
		gshare = (ImageView) findViewById(R.id.gshare);
		mshare = (ImageView) findViewById(R.id.mshare);
		listaRelacionadas = (ListView) findViewById(R.id.lstrela);

		back = (ImageView) findViewById(R.id.image_back_activity_detalle_noticia);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		

		// Unlike the other texts, the main title is not null-checked; getEncoded passes null
		// through, so a missing title1 reaches Html.fromHtml as null.
		titulo1.setText(Html.fromHtml(getEncoded(noti.getTitulo())));
		if (noti.getTitulo2() != null){
			titulo2.setText(Html.fromHtml(getEncoded(noti.getTitulo2())));
		}
		if (noti.getTitulo3() != null){
			titulo3.setText(Html.fromHtml(getEncoded(noti.getTitulo3())));
		}

		if (noti.getDescripcion() != null){
			descripcion.setText(Html.fromHtml(getEncoded(noti.getDescripcion())));
		}

		// The same drawable shows while the photo loads and when loading fails.
		Ion.with(foto).placeholder(R.drawable.home_noticias_foto).error(R.drawable.home_noticias_foto)
				.load(noti.getFoto());

		gshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent;
				// The link is attached only when it is non-null and not the literal text "null";
				// otherwise only the title is shared. Both branches use request code 13, which
				// onActivityResult deliberately ignores.
				if (noti.getLink() != null && (!noti.getLink().equals(null)) && (!noti.getLink().equals("null"))) {
					shareIntent = new PlusShare.Builder(DetalleNoticiaDestActivity.this).setType("text/plain")
							.setText(noti.getTitulo()).setContentUrl(Uri.parse(noti.getLink())).getIntent();

					startActivityForResult(shareIntent, 13);
				} else {
					shareIntent = new PlusShare.Builder(DetalleNoticiaDestActivity.this).setType("text/plain")
							.setText(noti.getTitulo()).getIntent();

					startActivityForResult(shareIntent, 13);
				}

			}
		});

		mshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type narrows the chooser to apps that handle mail messages.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_SUBJECT, noti.getTitulo());

				// A missing description or link is left out of the text.
				String texto = noti.getTitulo().concat("\n\n");
				if (noti.getDescripcion() != null)
					texto = texto.concat(noti.getDescripcion()).concat("\n\n");
				if (noti.getLink() != null)
					texto = texto.concat(noti.getLink());

				i.putExtra(Intent.EXTRA_TEXT, texto);
				startActivity(Intent.createChooser(i, "Share by Mail"));
			}
		});

		twshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTwitter();
			}
		});

		fbshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button does not use SimpleFacebook; it sends the title and link, separated
				// by a newline, to any app that accepts plain text.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						noti.getTitulo() + "\n" + noti.getLink());
				startActivity(Intent.createChooser(sharingIntent, "Compartir con"));
			}
		});

	}

	/**
	 * Removes links, headings, images, bold and strong tags before rendering, keeping their inner
	 * text. For example, "<b>Pumas</b> win" becomes "Pumas win". The patterns are non-greedy, so
	 * each match stops at the first closing bracket; "<b\\b.*?>" leaves other tags starting with
	 * b, such as <br> or <blockquote>. Null is returned unchanged.
	 */
	private String getEncoded(String contenido) {
		if (contenido != null) {
			return contenido.replaceAll("<a.*?>", "").replaceAll("</a>", "").replaceAll("<h.*?>", "")
					.replaceAll("</h.*?>", "").replaceAll("<img.*?>.*?</img>", "").replaceAll("<img.*?/>", "")
					.replaceAll("<b\\b.*?>", "").replaceAll("</b>", "").replaceAll("<strong.*?>", "")
					.replaceAll("</strong>", "");

		} else {
			return contenido;
		}
	}

	private void shareTwitter() {
		// With the flag set, the post runs in the background; otherwise TWClass is opened for
		// request code 8, and a successful result calls this method again.
		if (isTwitterLoggedInAlready()) {
			updateTwitterStatus pts = new updateTwitterStatus();
			pts.execute();
		} else {
			Intent twIntent = new Intent(this, TWClass.class);
			startActivityForResult(twIntent, 8);
		}
	}

	/**
	 * Reads the same preferences file that holds the OAuth token and secret, so the flag and the
	 * stored token are expected to be kept in step; the default is false when the flag was never
	 * written.
	 */
	private boolean isTwitterLoggedInAlready() {

		// Shared Preferences
		SharedPreferences preferences = this.getSharedPreferences("com.meldevan.rugbyargentino.sprefs", MODE_PRIVATE);

		// Return Twitter's Login Status
		return preferences.getBoolean("isTwitterLogedIn", false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 6 only reports the outcome with a toast, code 8 is the Twitter login, code 13 is
		// Google+, and every other code goes to SimpleFacebook, which needs onResume to have run
		// so that mSimpleFacebook is set.
		if (requestCode == 6) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.share_correct),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_share),
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 8) { // Twitter
			if (resultCode == RESULT_OK) {
				// Retrying rechecks the login flag, so if TWClass returned OK without setting it,
				// the login screen opens again.
				shareTwitter();
			}
		} else if (requestCode == 13) {
			;// G+. Se realiza mediante una Activity, no es necesario hacer
				// nada.
		}
		else{
			mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	/**
	 * Runs the network call off the main thread, because twitter4j's updateStatus blocks until the
	 * server answers.
	 */
	class updateTwitterStatus extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void... args) {

			try {

				// Only the link is tweeted, not the title.
				String status = noti.getLink();

				// Access Token
				mSharedPreferences = getSharedPreferences("com.meldevan.rugbyargentino.sprefs", MODE_PRIVATE);

				// A missing token or secret reads as an empty string, and the post then fails
				// inside the try block.
				String access_token = mSharedPreferences.getString("oauth_token", "");

				// Access Token Secret
				String access_token_secret = mSharedPreferences.getString("oauth_token_secret", "");

				AccessToken accessToken = new AccessToken(access_token, access_token_secret);

				twitter.setOAuthAccessToken(accessToken);

				// Update status
				StatusUpdate userStatus = new StatusUpdate(status);
				twitter.updateStatus(userStatus);
				canPostTW = true;

			} catch (Exception e) {
				e.printStackTrace();
				canPostTW = false;
			}
			return null;
		}

		/**
		 * After completing background task
		 * **/
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			// onPostExecute runs on the UI thread, which is why the toast can be shown directly
			// here.
			if (!canPostTW) {
				Toast.makeText(DetalleNoticiaDestActivity.this, getResources().getString(R.string.error_share),
						Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(DetalleNoticiaDestActivity.this, getResources().getString(R.string.share_correct),
						Toast.LENGTH_SHORT).show();

			}

		}

	}
	
	/**
	 * In this class it is called only from onLoginListener.onLogin; the feed carries the title, a
	 * fixed caption, the description, the photo URL and the link.
	 */
	private void publishStory() {
		Feed feed = new Feed.Builder()
	    	.setName(noti.getTitulo())
	    	.setCaption(Constantes.FACEBOOK_CAPTION_SHARE)
	    	.setDescription(noti.getDescripcion())
	    	.setPicture(noti.getFoto())
	    	.setLink(noti.getLink())
	    	.build();

		// Completion and failure are not reported to the user; only onException forwards to the
		// superclass.
		mSimpleFacebook.publish(feed, true, new OnPublishListener() {
            @Override
            public void onComplete(String response) {
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onFail(String reason) {
            }

        });
	}

}

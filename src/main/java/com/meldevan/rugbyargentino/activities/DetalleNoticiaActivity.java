/*
 * Shows one news article, loaded from the local database by its id, and lets the user share it by
 * Google+, mail, Twitter or a plain-text chooser. onCreate builds the Twitter client and the
 * Facebook configuration, fills the views and wires the share buttons. Each onResume asks
 * ServicesRestCliente for related articles, and the response handler turns the JSON reply into the
 * list at the bottom. Twitter sharing depends on a saved login flag: without it TWClass is opened
 * and its result returns through onActivityResult; with it a background task posts using tokens
 * kept in shared preferences. Activity results that are not handled here are forwarded to
 * SimpleFacebook, whose login listener publishes a feed story.
 */
package com.meldevan.rugbyargentino.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.koushikdutta.ion.Ion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.adapters.NoticiaRelacionadaAdapter;
import com.meldevan.rugbyargentino.modelos.Constantes;
import com.meldevan.rugbyargentino.modelos.Noticia;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.DBHandler;
import com.meldevan.rugbyargentino.utilities.Extras;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class DetalleNoticiaActivity extends Activity {
	private String adSpace = Extras.FLURRY_ADD_SPACE; // Ad space name

	private String mApiKey = Extras.FLURRY_API_KEY; // Flurry API key

	FrameLayout mBanner;

	MavenProRegularTextView noticiasRelacionadasTitulo;

	BebasNeueTextView titulo1;

	OpenSansBoldTextView titulo2;

	TextView titulo3;

	OpenSansRegularTextView fecha;

	OpenSansRegularTextView descripcion;

	ImageView foto;

	ListView listaRelacionadas;

	long noticiaId;

	Noticia noti;

	ArrayList<Noticia> relacionadas = new ArrayList<Noticia>();

	NoticiaRelacionadaAdapter adapter;

	DBHandler dbh;

	TwitterFactory factory;

	ConfigurationBuilder builder;

	Configuration configuration;

	/**
	 * Static, so one client is shared by every instance of this activity; each onCreate replaces
	 * it with a client built from the app's consumer credentials, and updateTwitterStatus attaches
	 * the user's access token before posting.
	 */
	private static Twitter twitter;

	private SharedPreferences mSharedPreferences;

	boolean canPostFB = true;

	/**
	 * Outcome of the last Twitter post: doInBackground in updateTwitterStatus writes it, and
	 * onPostExecute reads it to choose the toast.
	 */
	boolean canPostTW = true;

	boolean fbposted;

	boolean twposted;

	// Facebook
	private SimpleFacebook mSimpleFacebook;

	/**
	 * Passed to the SimpleFacebook configuration built in onCreate.
	 */
	private Permission[] permissions = new Permission[] { Permission.USER_PHOTOS, Permission.EMAIL,
			Permission.PUBLISH_ACTION };

	ImageView fbshare;

	ImageView twshare;

	ImageView gshare;

	ImageView mshare;

	ImageView back;

	/**
	 * Called when the activity resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; each successful response replaces the related list.
		ServicesRestCliente.getNoticias(noticiaId, response);
		// Obtained after onCreate has set the configuration; onActivityResult forwards request
		// codes it does not handle itself to this instance.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
	}

	/**
	 * Called when the activity starts.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Called when the activity stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Analytics.screenDetalleNoticia(this);

		dbh = new DBHandler(this, null, null, 2);

		SimpleFacebookConfiguration fbconfiguration = new SimpleFacebookConfiguration.Builder()
				.setAppId(Constantes.FACEBOOK_APP_ID).setNamespace(Constantes.FACEBOOK_NAME_SPACE)
				.setPermissions(permissions).build();

		// Must be set before SimpleFacebook.getInstance is called, which happens in onResume after
		// onCreate.
		SimpleFacebook.setConfiguration(fbconfiguration);

		System.out.println("Key Hash: " + Utils.getHashKey(this));

		System.out.println("detallenoticia!!!!!!!!!");
		builder = new ConfigurationBuilder();

		// Only the app's consumer credentials are set here; the per-user access token is added
		// later in updateTwitterStatus.
		builder.setOAuthConsumerKey(Constantes.TWITTER_CONSUMER_KEY);

		builder.setOAuthConsumerSecret(Constantes.TWITTER_CONSUMER_SECRET);

		configuration = builder.build();

		factory = new TwitterFactory(configuration);

		twitter = factory.getInstance();

		super.onCreate(savedInstanceState);

		// The launching intent must carry the article id as a long extra named "id";
		// dbh.getNoticia uses it to load the stored article that fills every view below.
		noticiaId = getIntent().getExtras().getLong("id");

		noti = dbh.getNoticia(noticiaId);

		Analytics.eventByName(this, "noticias", "noticia_titulo", noti.getTitulo());

		setContentView(R.layout.activity_detallenoticia);

		mBanner = (FrameLayout) findViewById(R.id.banner);

		noticiasRelacionadasTitulo = (MavenProRegularTextView) findViewById(R.id.titrel);

		titulo1 = (BebasNeueTextView) findViewById(R.id.titulo1);

		titulo2 = (OpenSansBoldTextView) findViewById(R.id.titulo2);

		titulo3 = (TextView) findViewById(R.id.titulo3);
		
		fecha = (OpenSansRegularTextView) findViewById(R.id.fecha);

		descripcion = (OpenSansRegularTextView) findViewById(R.id.descripcion);

		foto = (ImageView) findViewById(R.id.foto);

		fbshare = (ImageView) findViewById(R.id.fbshare);

		twshare = (ImageView) findViewById(R.id.twshare);

		gshare = (ImageView) findViewById(R.id.gshare);

		mshare = (ImageView) findViewById(R.id.mshare);

		back = (ImageView) findViewById(R.id.image_back_activity_detalle_noticia);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		listaRelacionadas = (ListView) findViewById(R.id.lstrela);

		// Starts with the related articles stored with the article; each successful fetch clears
		// this same list and refills it.
		relacionadas = noti.getRelacionadas();

		// Titles and body go through getEncoded first, so links, headings, images and bold markup
		// are dropped before Html.fromHtml renders what remains.
		titulo1.setText(Html.fromHtml(getEncoded(noti.getTitulo())));

		titulo2.setText(Html.fromHtml(getEncoded(noti.getTitulo2())));
		
		fecha.setText(noti.getTiempo());

		// The third title is optional; when it is null or empty the view keeps its text from the
		// layout.
		if (noti.getTitulo3() != null && !noti.getTitulo3().equals(null)
				&& !noti.getTitulo3().equals("")) {
			titulo3.setText(Html.fromHtml(getEncoded(noti.getTitulo3())));
		}

		descripcion.setText(Html.fromHtml(getEncoded(noti.getDescripcion())));

		// Ion loads the image URL asynchronously, showing the news placeholder while loading and
		// after any load error.
		Ion.with(foto).placeholder(R.drawable.home_noticias_foto).error(R.drawable.home_noticias_foto)
				.load(noti.getFoto());

		gshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent;

				// A link is attached only when it is present and not the literal text "null";
				// otherwise only the title is shared. Both branches use request code 13, whose
				// result onActivityResult ignores.
				if (noti.getLink() != null && !noti.getLink().equals(null)
						&& !noti.getLink().equals("null")) {
					shareIntent = new PlusShare.Builder(DetalleNoticiaActivity.this)
							.setType("text/plain").setText(noti.getTitulo())
							.setContentUrl(Uri.parse(noti.getLink())).getIntent();

					startActivityForResult(shareIntent, 13);
				} else {
					shareIntent = new PlusShare.Builder(DetalleNoticiaActivity.this)
							.setType("text/plain").setText(noti.getTitulo()).getIntent();

					startActivityForResult(shareIntent, 13);
				}
			}
		});

		mshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(android.content.Intent.ACTION_SEND);

				intent.setType("message/rfc822");

				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, noti.getTitulo());

				// The mail body is the title, a blank line, the raw description, another blank
				// line and the link, e.g. title T, description D and link L give "T\n\nD\n\nL".
				String texto = noti.getTitulo().concat("\n\n");

				texto = texto.concat(noti.getDescripcion()).concat("\n\n");
				// An article stored without a link is shared without one.
				if (noti.getLink() != null)
					texto = texto.concat(noti.getLink());

				intent.putExtra(android.content.Intent.EXTRA_TEXT, texto);

				startActivity(Intent.createChooser(intent, "Share by Mail"));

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
				// Shares through the system chooser as plain text, with the title and link on
				// separate lines; the SimpleFacebook publish path is not used here.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, noti.getTitulo() + "\n"
						+ noti.getLink());
				startActivity(Intent.createChooser(sharingIntent, "Compartir con"));
			}
		});

	}
	
	/**
	 * Obtiene el codigo expurgado para ser insertado en la descripcion.
	 */
	private String getEncoded(String contenido) {
		// Strips the listed tags but keeps their inner text, then turns newlines into <br/> so
		// that line breaks survive Html.fromHtml; null comes back as null. For example "<a
		// href='x'>Pumas</a> <b>ganan</b>\nfin" becomes "Pumas ganan<br/>fin".
		String html = contenido;

		if (html != null) {
			// None of these patterns match across a newline, because . excludes line terminators
			// without DOTALL, so a tag split over two lines is kept.
			html = html.replaceAll("<a.*?>", "");
			html = html.replaceAll("</a>", "");
			// Removes any tag whose name starts with h, not only h1 to h6; for example <hr> is
			// removed too.
			html = html.replaceAll("<h.*?>", "");
			html = html.replaceAll("</h.*?>", "");
			// Paired img tags are removed together with their content before the self-closing form
			// is handled.
			html = html.replaceAll("<img.*?>.*?</img>", "");
			html = html.replaceAll("<img.*?/>", "");
			// The \b makes this match <b> and <b ...> but not <br> or <blockquote>, so line breaks
			// are kept.
			html = html.replaceAll("<b\\b.*?>", "");
			html = html.replaceAll("</b>", "");
			html = html.replaceAll("<strong.*?>", "");
			html = html.replaceAll("</strong>", "");
			// Newlines become <br/> only after the tags are stripped, so the patterns above stay
			// within one line.
			html = html.replaceAll("\n", "<br/>");
		}

		return html;

	}

	private void shareTwitter() {

		// Login state is a flag in the shared preferences file
		// "com.meldevan.rugbyargentino.sprefs". If it is not set, TWClass is opened with request
		// 8, and a RESULT_OK reply starts this method again to post.
		if (isTwitterLoggedInAlready()) {
			// Ya hay sesión iniciada en Twitter
			updateTwitterStatus pts = new updateTwitterStatus();

			// The post runs off the main thread in updateTwitterStatus, which shows its own result
			// toast.
			pts.execute();

		} else {

			Intent twIntent = new Intent(this, TWClass.class);

			startActivityForResult(twIntent, 8);
		}

	}

	/**
	 * Determina si previamente ya se loguaron
	 * */
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return getSharedPreferences("com.meldevan.rugbyargentino.sprefs", MODE_PRIVATE).getBoolean(
				"isTwitterLogedIn", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 6 only reports success or failure with a toast.
		if (requestCode == 6) {

			if (resultCode == RESULT_OK) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.share_correct),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_share),
						Toast.LENGTH_SHORT).show();

			}

		} else if (requestCode == 8) {

			// Any other result from TWClass posts nothing and shows no message.
			if (resultCode == RESULT_OK) {

				shareTwitter();
			}
		} else if (requestCode == 13) {

		} else {
			// Every other request code is handed to the SimpleFacebook instance obtained in
			// onResume.
			mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		}

	}

	/**
	 * Builds a feed post from the current article's title, description, photo and link plus the
	 * app's fixed caption, and publishes it. onLoginListener.onLogin calls it, and its completion
	 * and failure callbacks do nothing, so the user sees no result.
	 */
	private void publishStory() {

		// Create publish attachment
		Feed feed = new Feed.Builder().setName(noti.getTitulo())
				.setCaption(Constantes.FACEBOOK_CAPTION_SHARE).setDescription(noti.getDescripcion())
				.setPicture(noti.getFoto()).setLink(noti.getLink()).build();

		// publish the feed
		mSimpleFacebook.publish(feed, true, new OnPublishListener() {
			@Override
			public void onComplete(String postId) {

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

	/**
	 * Expects a JSON object whose "response" array holds items with id, description, title,
	 * category, link and image; category is stored as titulo2.
	 */
	private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String codigo) {

			try {
				JSONObject json = new JSONObject(codigo);
				JSONArray array = json.getJSONArray("response");
				// Cleared first so that stored or earlier related articles are replaced rather
				// than added to; if parsing fails partway, the items read so far remain.
				relacionadas.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);

					// This local variable shadows the noti field, which still holds the article on
					// screen.
					Noticia noti = new Noticia();

					noti.setId(item.getLong("id"));

					noti.setDescripcion(item.getString("description"));

					noti.setTitulo(item.getString("title"));
					noti.setTitulo2(item.getString("category"));
					noti.setLink(item.getString("link"));
					noti.setFoto(item.getString("image"));

					relacionadas.add(noti);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// Runs whether or not parsing succeeded, so the section matches whatever the list
				// now holds.
				if (relacionadas == null || relacionadas.isEmpty()) {
					listaRelacionadas.setVisibility(View.INVISIBLE);
					noticiasRelacionadasTitulo.setVisibility(View.INVISIBLE);

				} else {
					// A new adapter is created on every reply, over the same list object.
					adapter = new NoticiaRelacionadaAdapter(DetalleNoticiaActivity.this,
							R.layout.noti_det_item, relacionadas);
					listaRelacionadas.setAdapter(adapter);
					listaRelacionadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

							Intent i = new Intent(DetalleNoticiaActivity.this,
									NoticiaRelacionadaActivity.class);

							// Opens the related article by its id, under the same "id" extra this
							// activity reads.
							i.putExtra("id", relacionadas.get(position).getId());

							startActivity(i);
						}

					});

				}

			}

		}

		@Override
		public void onFailure(Throwable e) {
			e.printStackTrace();
			// Without related articles to show, the section is hidden as for an empty answer.
			if (relacionadas.isEmpty()) {
				listaRelacionadas.setVisibility(View.INVISIBLE);
				noticiasRelacionadasTitulo.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * After a successful Facebook login it publishes the current article as a feed story; the
	 * other callbacks only log or do nothing.
	 */
	OnLoginListener onLoginListener = new OnLoginListener() {

		@Override
		public void onThinking() {
		}

		@Override
		public void onFail(String reason) {
		}

		@Override
		public void onException(Throwable throwable) {
		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			Log.w("Example Facebook", String.format("You didn't accept %s permissions", type.name()));
		}

		@Override
		public void onLogin() {
			Log.i("Example Facebook", "Logged in");

			publishStory();

		}
	};

	/**
	 * Posts the article to Twitter on a background thread, then reports the outcome on the main
	 * thread.
	 */
	class updateTwitterStatus extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Publica el titulo y el link de la noticia en Twitter
		 * */
		@Override
		protected Void doInBackground(Void... args) {
			// The status is the title, a space and the link; any exception, including one from
			// Twitter, marks the post as failed.
			try {
				// Update status

				String status = noti.getTitulo() + " " + noti.getLink();

				// Access Token
				// Get access_toke
				mSharedPreferences = getSharedPreferences("com.meldevan.rugbyargentino.sprefs", MODE_PRIVATE);

				// Read from the same preferences file as the login flag; missing tokens default to
				// empty strings.
				String access_token = mSharedPreferences.getString("oauth_token",
						"");
				// Access Token Secret
				String access_token_secret = mSharedPreferences.getString(
						"oauth_token_secret", "");

				AccessToken accessToken = new AccessToken(access_token, access_token_secret);

				if (twitter == null)
					System.out.println("twitter es null");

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
		 * Muestra el resultado de la publicacion
		 * **/
		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// canPostTW is safe to read here because AsyncTask runs onPostExecute after
			// doInBackground has finished.
			if (!canPostTW) {
				Toast.makeText(DetalleNoticiaActivity.this,
						DetalleNoticiaActivity.this.getResources().getString(R.string.error_share),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DetalleNoticiaActivity.this,
						DetalleNoticiaActivity.this.getResources().getString(R.string.share_correct),
						Toast.LENGTH_SHORT).show();

			}

		}

	}
}

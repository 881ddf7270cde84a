/*
 * Plays one YouTube video whose id comes from the launching intent, and logs both the screen and
 * the play event. Play counts are kept in this activity's preferences so that a full-page
 * interstitial ad shows at intervals. Once the player initializes, the activity also acts as its
 * state listener. The first time the video ends it offers a share dialog, and a later end leaves
 * the screen.
 */
package com.meldevan.rugbyargentino.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.Extras;

public class VideosYouTubeActivity extends YouTubeBaseActivity
			implements YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener{	

	VideoView videoview;
	YouTubePlayerView videoyoutube;
	/**
	 * Holds a video id, not a full address: it is passed to loadVideo and appended to the short
	 * share link.
	 */
	String VideoURL;
	YouTubePlayer ytp;

	private String mApiKey = Extras.FLURRY_API_KEY;
	
	public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
	private InterstitialAd interstitial;
	/**
	 * Ad counter stored under the key "cantVideos"; it runs from 0 to 4 and then resets to 0.
	 */
	int cantVideos;
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	
	ProgressDialog pDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos);
		
		Analytics.screenVideosYoutube(this);
		
		Bundle b = getIntent().getExtras();
		// The caller must put the video id under Extras.VIDEO_URL in the intent extras.
		VideoURL = b.getString(Extras.VIDEO_URL);
		videoyoutube = (YouTubePlayerView) findViewById(R.id.player);
		
		Analytics.eventByName(this, "videos", "play_video", VideoURL);
		
		// Initialization is asynchronous and reports back through onInitializationSuccess or
		// onInitializationFailure on this activity.
		videoyoutube.initialize(API_KEY, this);

		// getPreferences returns a file private to this activity class, so the counter survives
		// restarts but no other screen shares it.
		sharedPref = getPreferences(Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		
		cantVideos = sharedPref.getInt("cantVideos", 0);
	    interstitial = new InterstitialAd(this); // Interstitial (pagina completa)
        interstitial.setAdUnitId(Extras.INTERSITIAL_AD_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The counter only moves when an ad finishes loading, so a failed load (onAdFailedToLoad)
        // leaves it unchanged.
        interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				
				// With a stored 4, the ad shows and 0 is saved; with a stored 2, 3 is saved and no
				// ad shows. Starting from 0, the ad therefore shows on the fifth successful load.
				if (cantVideos == 4) {
					displayInterstitial();
					// guardar con shared
					editor.putInt("cantVideos", 0);
					editor.commit();
				} else {
					cantVideos++;
					// guardar con shared
					editor.putInt("cantVideos", cantVideos);
					editor.commit();	
				}
				
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// si fallo la consulta
			}
        	
        });
		
	}

	/**
	 * The isLoaded check keeps show from running on an ad that is not ready.
	 */
	public void displayInterstitial(){
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
	      // On failure no video is loaded and only this toast is shown.
	      Toast.makeText(getApplicationContext(), "onInitializationFailure()", Toast.LENGTH_LONG).show();
	   }

	   @Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		
		// A restored player gets the state listener too, so its end still asks to share.
		ytp = player;
		ytp.setPlayerStateChangeListener(this);
		if(!wasRestored){			
			// A restored player keeps its own state, so the video is only loaded on a fresh start;
			// an empty id skips loading.
			if (!"".equals(VideoURL)) {
				
				ytp.loadVideo(VideoURL);
			}
			
		}

	}

	/**
	 * Set once the share dialog has been shown for this activity instance.
	 */
	boolean showDialog = false;
	
	@Override
	public void onAdStarted() {
		
	}

	@Override
	public void onError(YouTubePlayer.ErrorReason reason) {
		
	}

	@Override
	public void onLoaded(String videoId) {
		
	}

	@Override
	public void onLoading() {
		
	}

	@Override
	public void onVideoEnded() {
		System.out.println("se termino de reproducir el video");
		
		
		// A new dialog is built each time the video ends, but it is shown only on the first end.
		final Dialog dialog = new Dialog(VideosYouTubeActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_dialog);
		
		ImageView btnCerrar = (ImageView) dialog.findViewById(R.id.btnShareCerrar);
		ImageView btnShare = (ImageView) dialog.findViewById(R.id.btnShare);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		
		btnCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Share text is the short YouTube base, then the video id, then the fixed share
				// text, joined as plain text.
				sendIntent.putExtra(Intent.EXTRA_TEXT, Extras.YOUTUBE_BASE_CORTA+VideoURL+Extras.SHARE_TEXT);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});
		
		// First end: show the dialog and remember it. Any later end, such as after a replay,
		// finishes the screen through back navigation instead.
		if (!showDialog) {
			dialog.show();
			showDialog = true;
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onVideoStarted() {
		
		
	}
	  
}

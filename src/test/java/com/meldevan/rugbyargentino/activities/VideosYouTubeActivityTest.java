/*
 * Opens VideosYouTubeActivity with a video id extra and checks which video the player loads, how
 * often the interstitial ad is shown, and the share dialog and exit that follow the end of a
 * video. The activity counts openings in its own preferences under cantVideos, so successive
 * openings within a test build on each other.
 */
package com.meldevan.rugbyargentino.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.utilities.Extras;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class VideosYouTubeActivityTest extends BackendSupport {

	private static final String ID = "Xo5dJk1TgVu";

	/** The player screen as VideosFragment and the featured pager start it. */
	private static VideosYouTubeActivity play() throws Exception {
		// The id travels in Extras.VIDEO_URL, and the activity runs through setup. advance(0) is
		// called before returning so callers see the state after it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosYouTubeActivity.class);
		VideosYouTubeActivity player = Robolectric.buildActivity(VideosYouTubeActivity.class,
				intent.putExtra(Extras.VIDEO_URL, ID)).setup().get();
		advance(0);
		return player;
	}

	@Test
	public void loadsTheVideoAndShowsTheInterstitialOnEveryFifthOpening() throws Exception {
		// On openings 1 to 4 the ad stays loaded and the count reads 1 to 4. On the fifth the ad
		// is shown and the count wraps to 0 (5 % 5).
		for (int apertura = 1; apertura <= 5; apertura++) {
			VideosYouTubeActivity player = play();
			assertEquals(ID, ReflectionHelpers.getField(player.ytp, "videoId"));
			InterstitialAd anuncio = ReflectionHelpers.getField(player, "interstitial");
			// a shown interstitial is used up
			assertEquals(apertura < 5, anuncio.isLoaded());
			assertEquals(apertura % 5, player.getPreferences(0).getInt("cantVideos", -1));
		}
	}

	@Test
	public void theEndOffersToShareAndASecondEndClosesTheScreen() throws Exception {
		VideosYouTubeActivity player = play();
		player.onVideoEnded();
		// btnShare closes the dialog and shares the youtu.be link of the id followed by
		// SHARE_TEXT.
		Dialog dialogo = ShadowDialog.getLatestDialog();
		dialogo.findViewById(R.id.btnShare).performClick();
		assertFalse(dialogo.isShowing());
		Intent share = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("https://youtu.be/" + ID + Extras.SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));

		// In a new player, closing the dialog keeps the screen open, and the next end of the video
		// finishes it instead of asking again.
		player = play();
		player.onVideoEnded();
		dialogo = ShadowDialog.getLatestDialog();
		assertTrue(dialogo.isShowing());
		dialogo.findViewById(R.id.btnShareCerrar).performClick();
		assertFalse(dialogo.isShowing());
		assertFalse(player.isFinishing());
		player.onVideoEnded();
		assertTrue(player.isFinishing());
	}
}

// Stand-in for the YouTube Android Player API's YouTubePlayerView (com.google.android.youtube.player), which no
// registry serves: an empty view whose initialize answers on the main looper with a player that plays nothing
// but records the video it is asked to load.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context) {
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always succeeds and ignores the key; the real view can report failure.
				listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
			}
		});
	}

	private static class Player implements YouTubePlayer {
		private PlayerStateChangeListener stateListener;
		private String videoId;

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			stateListener = listener;
		}

		@Override
		public void loadVideo(String videoId) {
			this.videoId = videoId;
			stateListener.onLoading();
			stateListener.onLoaded(videoId);
		}
	}
}

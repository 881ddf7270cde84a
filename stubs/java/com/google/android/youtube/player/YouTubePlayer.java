// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player), which no
// registry serves: the methods and nested types VideosYouTubeActivity uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void loadVideo(String videoId);

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	enum ErrorReason {
		NETWORK_ERROR, NOT_PLAYABLE, UNKNOWN
	}
}

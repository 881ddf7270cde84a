// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which no registry serves.
package com.google.android.gms.ads;

/** Told on the main looper how an ad load ended; both methods do nothing unless overridden. */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}

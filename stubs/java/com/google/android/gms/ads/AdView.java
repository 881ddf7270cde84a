// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), which no registry serves: an empty
// banner view that fetches no ads; after loadAd it counts as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private String adUnitId;
	private AdSize adSize;
	private boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * The request is ignored and no AdListener is ever called, unlike Google's AdView.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	/** Nothing runs in the background, so there is nothing to pause or resume. */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		loaded = false;
	}
}

// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which no registry serves: a request
// with no targeting options.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

// Stand-in for Simple Facebook's SimpleFacebook (com.sromku.simple.fb), which no registry serves. The Facebook
// sign-in service is not rebuilt, so nobody is ever signed in and every publish fails with "not logged in".
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

public class SimpleFacebook {

	private static final SimpleFacebook instance = new SimpleFacebook();
	private static SimpleFacebookConfiguration configuration;

	private SimpleFacebook() {
	}

	public static SimpleFacebook getInstance(Activity activity) {
		return instance;
	}

	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
		SimpleFacebook.configuration = configuration;
	}

	public void publish(Feed feed, boolean withDialog, OnPublishListener listener) {
		// Always fails; the real one posts once logged in.
		listener.onFail("not logged in");
	}

	/** No sign-in flow is ever started here, so no result belongs to it. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}

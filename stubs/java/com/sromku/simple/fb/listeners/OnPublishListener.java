// Stand-in for Simple Facebook's OnPublishListener (com.sromku.simple.fb.listeners), which no registry serves.
package com.sromku.simple.fb.listeners;

import android.util.Log;

public abstract class OnPublishListener {

	public abstract void onComplete(String postId);

	public abstract void onFail(String reason);

	public void onException(Throwable throwable) {
		Log.e("SimpleFacebook", "publish failed", throwable);
	}
}

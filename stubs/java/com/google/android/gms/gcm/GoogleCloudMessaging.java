// Stand-in for Google Cloud Messaging's client (com.google.android.gms.gcm), which no registry serves: it hands
// out registration ids made on the device (package name, sender id, random UUID) and keeps them per sender.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private final String packageName;
	private final Map<String, String> ids = new HashMap<String, String>();

	private GoogleCloudMessaging(String packageName) {
		this.packageName = packageName;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getPackageName());
		}
		return instance;
	}

	/** Blocking, like the real client, which refuses to run on the main thread. */
	public synchronized String register(String... senderIds) throws IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IOException("MAIN_THREAD");
		}
		String senders = TextUtils.join(",", senderIds);
		String id = ids.get(senders);
		if (id == null) {
			// Made locally; the real client asks the GCM servers for one.
			id = packageName + ":" + senders + ":" + UUID.randomUUID();
			ids.put(senders, id);
		}
		return id;
	}
}

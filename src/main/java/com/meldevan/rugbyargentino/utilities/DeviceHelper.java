package com.meldevan.rugbyargentino.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;

import java.io.IOException;

/**
 * Push registration of the device.
 */
public class DeviceHelper {

	/** Placeholder sender id of the push project, not a real one. */
	private static final String SENDER_ID = "000000000000";

	/**
	 * Off the main thread, gets a registration id, stores it under
	 * "com.meldevan.rugbyargentino.devregid" and sends it to the backend. A failed registration
	 * is printed and nothing is stored.
	 */
	public static void registerDevice(final Context context, final String version, final String referrer) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String regid;
				try {
					// register blocks on the network, which is why this runs on its own thread.
					regid = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// commit writes synchronously, which is fine on this worker thread; the id is
				// stored before it is sent, so it stays stored even if the send fails.
				context.getSharedPreferences("com.meldevan.rugbyargentino.sprefs", Context.MODE_PRIVATE).edit()
						.putString("com.meldevan.rugbyargentino.devregid", regid).commit();
				// loopj answers on the looper of the thread that made the handler, so the handler
				// is made and the request sent on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ServicesRestCliente.sendDeviceId(regid, new AsyncHttpResponseHandler(), version, referrer);
					}
				});
			}
		}).start();
	}
}

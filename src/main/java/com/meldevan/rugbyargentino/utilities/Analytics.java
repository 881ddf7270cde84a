/*
 * Sends screen views and events to the Google Analytics tracker that the App application object
 * provides. Each screenX helper only fixes a screen name and delegates to screenByName. The
 * activity's getApplication() must return an App, or the cast throws ClassCastException.
 */
package com.meldevan.rugbyargentino.utilities;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.meldevan.rugbyargentino.App;

public class Analytics{
	public static void screenSplash(Activity activity){
        screenByName(activity, "Splash Activity");
	}
	public static void screenMain(Activity activity){
        screenByName(activity, "Main Activity");
	}
	public static void screenHome(Activity activity){
        screenByName(activity, "Home");
	}
	
	public static void screenImages(Activity activity){
        screenByName(activity, "Grid Images");
	}
	
	public static void screenDetalleNoticia(Activity activity){
        screenByName(activity, "Detalle Noticia Activity");
	}
	public static void screenDetalleNoticiaDest(Activity activity) {
		screenByName(activity, "Detalle Noticia Dest Activity");
	}
	public static void screenDetallePrograma(Activity activity){
        screenByName(activity, "Detalle Programa Activity");
	}
	public static void screenVideosYoutube(Activity activity){
        screenByName(activity, "Videos Youtube Activity");
	}
	/**
	 * screenE reports the same name as screenVideosYoutube, so the two cannot be told apart in
	 * reports.
	 */
	public static void screenE(Activity activity){
        screenByName(activity, "Videos Youtube Activity");
	}
	
	/**
	 * setScreenName stays on the shared tracker, so later hits sent through it, including events,
	 * carry this screen name until it is changed.
	 */
	public static void screenByName(Activity activity, String screen_name) {
		
		// Get tracker.
		Tracker t = ((App) activity.getApplication()).getTracker(App.TrackerName.APP_TRACKER);   

		// Set screen name.
		t.setScreenName(screen_name);

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/**
	 * Uses the same tracker as the screen views, so each event is attributed to the screen name
	 * set most recently.
	 */
	public static void eventByName (Activity activity, String category, String action, String label){
		Tracker t = ((App) activity.getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder()
	    .setCategory(category)
	    .setAction(action)
	    .setLabel(label)
	    .build());
	}
}

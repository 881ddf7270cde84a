/*
 * Stores the "referrer" string extra of each received broadcast under the same key in the private
 * "myPrefs" preferences, then logs it at warning level.
 */
package com.meldevan.rugbyargentino.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class Receiver  extends BroadcastReceiver {



  @Override
  public void onReceive(Context context, Intent intent) {
  	 
  	 String referrer = intent.getExtras().getString("referrer");
  	 
    	   
  	 SharedPreferences sp = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	 SharedPreferences.Editor editor = sp.edit();
	 editor.putString("referrer", referrer);
	 // commit() writes synchronously and returns only after the value is saved, so it is stored
	 // before onReceive returns.
	 editor.commit();
  	
	 Log.w("TEST", "Referrer is: "+referrer);
  	 
  }
}

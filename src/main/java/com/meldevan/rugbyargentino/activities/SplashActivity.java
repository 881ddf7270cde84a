/*
 * Runs the splash screen: it registers or re-sends the device id, requests the menu from the
 * server into the local database, and starts a short countdown. The timer and the menu response
 * each set their own flag and then check the other's flag. Whichever of the two finishes second
 * opens MainActivity and closes the splash. As a result, the screen stays up for at least the
 * timer length and at least until the menu request returns.
 */
package com.meldevan.rugbyargentino.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.DBHandler;
import com.meldevan.rugbyargentino.utilities.DeviceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity 
{
	/**
	 * With the value 2, CustomTimer counts 2000 ms and uses the same value as its tick interval.
	 */
	private final int SPLASH_TIME_SECONDS = 2;

	DBHandler dbh;
	SharedPreferences prefs;
	String version;
	
	/**
	 * These two flags join the timer and the menu request, so MainActivity is only started once
	 * both have finished.
	 */
	boolean isMenuDownloaded = false;
	boolean hasTickFinished = false;
	CustomTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Analytics.screenSplash(this);
		dbh = new DBHandler(this, null, null, 2);
		
		setContentView(R.layout.activity_splash);
		
		prefs = getSharedPreferences("com.meldevan.rugbyargentino.sprefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("com.meldevan.rugbyargentino.devtoken", "MTQwMTgyODkxNzM0NDo4ZmNmYmNiOTIxNDhiOTFlNGRjNjU5MzhkYjhiZTRiM2IzMjBmNjdlZWE2ZTM3MmQwYzFhYWY2NmRjZDRiYTQyZDFkY2UyOWNlZWIzNWVjNGEyM2Y0OTFlOTVmNDBlZDJmMzc1OTI0YWE0MDNjMzgwZGE1ZGFjMDJkNGQ1NGIyZTQ5MmJjODE2Y2RjYTBhZjE4MDQyMWQxOTZlNDBlMzE5MmY1MzQ2YTg1ZjIzNzg5YzRhYWU1NDVhZWE5MTMzN2JiODBkNzM5MGRlNDI1ZTI4OTZjZmUzYzU1OTkxZmVmNTA3MDYxZGM5MTczYjlkNThjMTBjMTQ4ZTgwMTVlNDdlMzJhMzY3OTAyMTczZjM0YzZkZjI4ZjhiNTI5ZDAwYmVkZTAwZDBlMTQyZmYzMGU5OTBlZjA5Y2FmNDQzNTUwOWViZTZiZDc2YWQ2MGMzNmI0OTVlZmM0NGMzNjdiOGQ3NzEzNGJhMmE2YWFlNTlhZTRlMTU4MWM2ZDg0YTM3MjMxNzg0NTFkZGZlODJhZDcxNDhkZGI3YmQ4ZjgwNmI0NGIzN2RhZTY2YjA1M2JjNWQ2ZGJhMWJhOTYzYmMyZmY0MGExYzc5MDJiZDVkNGE4ZmM2ZGFjMDBjYzkwYjVjYTZlYTExMzI0ZDdjMzQ5MGEyNTdjOTI0NmEwY2MyZTdlZDoyMDE2OjIyMDA6MDA5NWJhODRkYjc1OWQ2NTgzNTcwN2I0MjAxNDRiY2Y0N2ZhNWJmZDcyMWQwM2U3OGVlNTE4NGYzYWJhMzdiMmQ1ZjRlZDJhYmZmNzRkYTg4MTcxMDdkMjA5YTQ2ZDFmNzZhZDVkNTZhMjEzZWJiNjY3NWIyOTMxOTU0MDk4OTc=");
		// commit writes the preference synchronously, so the value is stored before the network
		// calls below start.
		editor.commit();
		
		try 
		{			
		    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    // The versionCode is sent as a string with both the registration call and the menu
		    // request.
		    version = String.valueOf(pInfo.versionCode);
			
			String regid = prefs.getString("com.meldevan.rugbyargentino.devregid", "");
			System.out.println("splash asdasdasdasd: " + regid);
			
			if (regid.length() == 0) 
			{
				// Si no hay id en la preferencia quiere decir que el
				// celular acaba de entrar.
				// Aqui hacemos la llamada para obtener el registration id.
				DeviceHelper.registerDevice(getApplicationContext(), version, getInstallReferrer());
			} 
			else
			{
				//Enviar al servidor el registration id ya guardado.
				ServicesRestCliente.sendDeviceId(regid, new AsyncHttpResponseHandler(), version, getInstallReferrer());				
			}			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// The menu request runs while the countdown runs, and its result is handled by the
		// response field.
		ServicesRestCliente.getMenu(response, version);
		
		timer = new CustomTimer();
		timer.start();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A splash left before the timer ends does not open the main screen.
		timer.cancel();
	}
	
	public String getInstallReferrer()
	{
		// The referrer comes from a separate preferences file; if nothing is stored there, the
		// text "no referrer" is sent instead.
		SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		return sharedPref.getString("referrer", "no referrer");
	}

	private class CustomTimer extends CountDownTimer 
	{
		public CustomTimer() 
		{
			// Because the duration equals the interval, the timer's real work happens only in
			// onFinish.
			super(SPLASH_TIME_SECONDS * 1000, SPLASH_TIME_SECONDS * 1000);
		}

		@Override
		public void onFinish()
		{
			// The flag is set before the check, so a menu response that arrives later still sees
			// that the timer has ended.
			hasTickFinished = true;
			if(isMenuDownloaded)
			{
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				// FLAG_ACTIVITY_TASK_ON_HOME makes Back from the main screen return to the home
				// screen.
				i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				finish();
				startActivity(i);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) 
		{
			
		}
	}	
	
	//METODOS PARA EL MENU
	private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler()
	{
		@Override
		public void onSuccess(String response) 
		{
			try 
			{
				JSONObject objectResponse;
				
				System.out.println("***************** menu ***************");				
				System.out.println(response);
				System.out.println("***************** menu ***************");
	
				objectResponse = new JSONObject(response);
				// The expected shape is response.categories[0].children, and each of those
				// children becomes a root menu entry whose orden is its array index.
				JSONArray elMenu = objectResponse.getJSONObject("response").getJSONArray("categories").getJSONObject(0).getJSONArray("children");			
				// Old menu rows are deleted only once the answer holds a menu, so a malformed one
				// keeps the stored menu.
				dbh.deleteMenu();
				for(int i = 0; i < elMenu.length(); i++)
				{
					JSONObject elMenuObject = elMenu.getJSONObject(i);					
					recursiveMenu(elMenuObject, i);
				}				
			}
			catch (Exception e)
			{				
				e.printStackTrace();
			}
			finally
			{
				// Because this runs in finally, a parse error still counts as downloaded, and the
				// app moves on with whatever menu rows are stored.
				isMenuDownloaded = true;
				if(hasTickFinished)
				{
					Intent i = new Intent(SplashActivity.this, MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
					finish();
					startActivity(i);
				}
			}
		}
		@Override
		public void onFailure(Throwable error) 
		{
			error.printStackTrace();
			// A failed request also marks the menu as done, so a network error does not hold the
			// user on the splash.
			isMenuDownloaded = true;
			if(hasTickFinished)
			{
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				finish();
				startActivity(i);
			}
		}
	};
	
	/**
	 * Inserts the node first and then its children depth-first, each child getting its index among
	 * its siblings as orden; for example, the third child of a node gets orden 2. If a required
	 * key such as id, name, parent_id or URL is missing, an exception stops before insertMenu, so
	 * neither that node nor its subtree is stored.
	 */
	private void recursiveMenu(JSONObject menu, int orden) 
	{
		try 
		{				
			ContentValues cv = new ContentValues();
			cv.put("orden", orden);
			cv.put("id", menu.getString("id"));
			cv.put("name", menu.getString("name"));
			cv.put("iconURL", menu.optString("iconURL", null));
			cv.put("parent_id", menu.getString("parent_id"));
			
			if(menu.has("iconURL"))
				cv.put("iconURL", menu.getString("iconURL"));
			
			cv.put("URL", menu.getString("URL"));
			
			if(menu.has("style"))
				cv.put("style", menu.getString("style"));
			
			if(menu.has("type"))
				cv.put("type", menu.getString("type"));
			
			if(menu.has("viewpager_page"))
				cv.put("viewpager_page", String.valueOf(menu.getInt("viewpager_page")));				
			
			if(menu.has("children"))
			{
				// submenu is 1 whenever a children key exists, even if the array is empty.
				cv.put("submenu", 1);				
			}
			else
			{
				cv.put("submenu", 0);
			}
			
			dbh.insertMenu(cv);			
		
			if(menu.has("children"))
			{
				JSONArray children = menu.getJSONArray("children");
				for(int i = 0; i < children.length(); i++)
				{					
					recursiveMenu(children.getJSONObject(i), i);
				}
				
			}
		}
		catch (Exception e) {}
	}
}

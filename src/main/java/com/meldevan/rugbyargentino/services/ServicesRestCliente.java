/*
 * Static wrappers that build form parameters and send POST requests through one shared
 * AsyncHttpClient. Each call returns at once, and the result reaches the caller's
 * AsyncHttpResponseHandler later. Most endpoints are BASE_URL plus a fixed path, while getVivo
 * targets its own host. The generic get and post take a relative path that getAbsoluteUrl joins to
 * BASE_URL. Every named endpoint method re-creates the client if the field is null, but get, post
 * and cancelRequest use it as it is. hasActiveInternetConnection first checks for an active
 * network, then confirms reachability with a blocking HTTP request.
 */
package com.meldevan.rugbyargentino.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServicesRestCliente
{
	// The system property "rugbyargentino.base_url" points the app at another backend, such as a local stand-in.
	private static final String BASE_URL = System.getProperty("rugbyargentino.base_url", "http://api.service.example");
 
	/**
	 * One client is shared by every method here, so requests run through the same connection
	 * settings and the same cancellation.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	
public static void getAlarms(String token,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("token", token);
	params.put("", "2");
	// The token parameter identifies the caller to the alerts endpoint, and the list of alerts
	// comes back through responseHandler.
	client.post(BASE_URL+"/alerts/all", params, responseHandler);
}
public static void getVivo(String token,long id_video,AsyncHttpResponseHandler responseHandler)
{

	// This URL is fixed and does not use BASE_URL, so the base_url system property does not
	// redirect this call, and the token argument is never sent.
	String laUrl= "http://live.example/public/services/vivo";
	if(client==null)
		client = new AsyncHttpClient();
// An id of -1 posts with null params, so no form fields are sent; any other value goes out as
// last_id in decimal, e.g. 42 becomes "42".
if(id_video==-1)
		client.post(laUrl, null, responseHandler);
	else
	{
			RequestParams params = new RequestParams();
		params.put("last_id", String.valueOf(id_video));
	client.post(laUrl, params, responseHandler);
}

}
public static void activarAlertaGuia(String token,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("", "2");
	params.put("token", token);
	client.post(BASE_URL+"/alerts/activate", params, responseHandler);
}
/**
 * This call sends no token, only the program id as a decimal string.
 */
public static void getInfoPrograma(long program_id,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("program_id", String.valueOf(program_id));
	client.post(BASE_URL+"/services/program", params, responseHandler);
}
/**
 * The params are built before the client null check; the order has no effect because neither step
 * depends on the other.
 */
public static void getTabla(String subAction,AsyncHttpResponseHandler responseHandler)
{
	RequestParams params = new RequestParams();
	params.put("filter", subAction);
	if(client==null)
		client = new AsyncHttpClient();
	client.post(BASE_URL+"/services/stats", params, responseHandler);
}
public static void desactivarAlertaGuia(String token,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("", "2");
	params.put("token", token);
	client.post(BASE_URL+"/alerts/deactivate", params, responseHandler);
}
/**
 * This sends exactly the same endpoint and fields as activarAlertaGuia, and desactivarAlertaPromo
 * likewise matches desactivarAlertaGuia.
 */
public static void activarAlertaPromo(String token,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("", "2");
	params.put("token", token);
	client.post(BASE_URL+"/alerts/activate", params, responseHandler);
}
public static void desactivarAlertaPromo(String token,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("", "2");
	params.put("token", token);
	client.post(BASE_URL+"/alerts/deactivate", params, responseHandler);
}
/**
 * The question id and the chosen option are sent as decimal strings under post_id and option,
 * alongside the token.
 */
public static void sendPregunta(String token,long id_pregunta,int respuesta,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("post_id", String.valueOf(id_pregunta));
	params.put("option", String.valueOf(respuesta));
	params.put("", "2");
	params.put("token", token);
	
	client.post(BASE_URL+"/services/addquiz", params, responseHandler);
}
/**
 * This uses the same endpoint and base fields as sendPregunta and adds the user's name and email
 * to the request.
 */
public static void sendTrivia(String token,long id_pregunta,int respuesta,String nombre,String mail,String dni,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("post_id", String.valueOf(id_pregunta));
	params.put("option", String.valueOf(respuesta));
	params.put("", "2");
	params.put("token", token);
	params.put("name", nombre);
	params.put("email", mail);
	params.put("", dni);
	client.post(BASE_URL+"/services/addquiz", params, responseHandler);
}
/**
 * Registers a new alert keyed by program_id, while updateAlarm and borrarAlarma address an
 * existing one by alert_id; type and time are sent as decimal strings.
 */
public static void setAlarm(String token,long id_programa,int type,int time,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("program_id", String.valueOf(id_programa));
	params.put("type", String.valueOf(type));
	params.put("time", String.valueOf(time));
	params.put("", "2");
	params.put("token", token);
	client.post(BASE_URL+"/alerts/register", params, responseHandler);
}
public static void updateAlarm(String token,long alert_id,int type,int time,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("alert_id", String.valueOf(alert_id));
	params.put("type", String.valueOf(type));
	params.put("time", String.valueOf(time));
	params.put("", "2");
	params.put("token", token);
	client.post(BASE_URL+"/alerts/update", params, responseHandler);
}
public static void borrarAlarma(String token,long alert_id,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("alert_id", String.valueOf(alert_id));
	params.put("", "2");
	params.put("token", token);
	client.post(BASE_URL+"/alerts/delete", params, responseHandler);
}
public static void getNoticias(String subAction,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("filter", subAction);
	client.post(BASE_URL+"/services/news", params, responseHandler);
}
public static void getVideos(String subAction,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("filter", subAction);
	client.post(BASE_URL+"/services/videos", params, responseHandler);
}
/**
 * This posts to the same endpoint as getVideos(String) and adds max_id exactly as the caller
 * passes it, with no conversion.
 */
public static void getMoreVideos(String subAction,String idLastVideo,AsyncHttpResponseHandler responsemv)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("filter", subAction);
	params.put("max_id", idLastVideo);
	client.post(BASE_URL+"/services/videos", params, responsemv);
}
/**
 * Unlike the other methods, the handler comes second here, ahead of Version and RefId; regId is
 * sent under the token key.
 */
public static void sendDeviceId(String regId,AsyncHttpResponseHandler responseHandler,String Version,String RefId)
{
	if(client==null)
		client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	
	params.put("", "2");
	params.put("language", "");
	params.put("token", regId);
	params.put("version", Version);
	params.put("referrer", RefId);
	
	client.post(BASE_URL+"/devices/register", params, responseHandler);
}
public static void getTeams(String subAction,AsyncHttpResponseHandler responseHandler)
{
	RequestParams params = new RequestParams();
	params.put("filter", subAction);
	// These lines print the filter and the full URL to standard output on every call.
	System.out.println("teams filter: "+subAction);
	System.out.println("url: " + BASE_URL+"/services/teams");
	if(client==null)
		client = new AsyncHttpClient();
	client.post(BASE_URL+"/services/teams", params, responseHandler);
}

public static void getMatches(String subAction,AsyncHttpResponseHandler responseHandler)
{
	RequestParams params = new RequestParams();
	params.put("filter", subAction);
	if(client==null)
		client = new AsyncHttpClient();
	String laUrl= BASE_URL+"/services/matches";
	
	client.post(laUrl, params, responseHandler);
}
/**
 * An id of -1 posts with no fields; any other value is sent as new_id, e.g. 7 becomes "7".
 */
public static void getNoticias(long new_id,AsyncHttpResponseHandler responseHandler)
{

	if(client==null)
		client = new AsyncHttpClient();
if(new_id==-1)
		client.post(BASE_URL+"/services/news", null, responseHandler);
	else
	{
			RequestParams params = new RequestParams();
		params.put("new_id", String.valueOf(new_id));
	client.post(BASE_URL+"/services/news", params, responseHandler);
}

}
/**
 * This overload posts to videosc, a different endpoint from getVideos(String); -1 sends no fields,
 * and otherwise program_id is sent.
 */
public static void getVideos(long program_id,AsyncHttpResponseHandler responseHandler)
{

	if(client==null)
		client = new AsyncHttpClient();
if(program_id==-1)
		client.post(BASE_URL+"/services/videosc", null, responseHandler);
	else
	{
			RequestParams params = new RequestParams();
		params.put("program_id", String.valueOf(program_id));
	client.post(BASE_URL+"/services/videosc", params, responseHandler);
}

}

public static void getDestacados(AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	
		client.post(BASE_URL+"/services/featuredvc", null, responseHandler);
}
public static void getImagenes(String subAction,AsyncHttpResponseHandler responseimagenes)
{
		if(client==null)
			client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("filter", subAction);
			client.post(BASE_URL+"/services/gallery", params, responseimagenes);
}
/**
 * The day goes into the URL path rather than the body, e.g. dia=3 ends in ".../day/3" with null
 * params.
 */
public static void getProgramas(int dia,AsyncHttpResponseHandler responseHandler)
{
	if(client==null)
		client = new AsyncHttpClient();
	client.post(BASE_URL+"/services/grid/channel_id/2/day/"+dia, null, responseHandler);
}
public static void getMenu(AsyncHttpResponseHandler responseHandler,String Version)
{
	if(client==null)
		client = new AsyncHttpClient();
	 RequestParams params = new RequestParams();
	 params.put("version", Version);
	client.post(BASE_URL+"/services/menu", params, responseHandler);

}

/**
 * The relative url is appended with no separator, so it must start with "/", e.g.
 * "/services/news".
 */
public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
{
	client.get(getAbsoluteUrl(url), params, responseHandler);
}

/**
 * Passing true lets requests that are already running be interrupted, as well as stopping ones not
 * yet started.
 */
public static void cancelRequest(Context ctx)
{
	client.cancelRequests(ctx, true);
}

public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) 
{
	client.post(getAbsoluteUrl(url), params, responseHandler);
}

private static String getAbsoluteUrl(String relativeUrl) 
{
    return BASE_URL + relativeUrl;
}

/**
 * This performs blocking network I/O on the calling thread, so it must run off the Android main
 * thread, which forbids network access. It returns true only when the probe answers HTTP 200.
 */
public static boolean hasActiveInternetConnection(Context context) 
{

	boolean conectado=false;
	
    if (isNetworkAvailable(context)) 
    {
    	
    try 
    	{


    		conectado=false;
    		HttpURLConnection urlc = (HttpURLConnection)new URL("http://www.google.com").openConnection();
    		urlc.setRequestProperty("User-Agent", "Test");
    		urlc.setRequestProperty("Connection", "close");
    		// Only the connect phase is limited to 1500 ms; no read timeout is set, so waiting for
    		// the response can take longer.
    		urlc.setConnectTimeout(1500);
    		urlc.connect();
    		if(urlc.getResponseCode()==200)
    			conectado=true;
    		else
    			conectado=false;
    		urlc.disconnect();
    		
    		return (conectado);
    	} 
    	catch (IOException e) 
    	{
    		// Any IOException, such as a timeout or a DNS failure, returns false because conectado
    		// is still false at that point.
    		return (conectado);
    	}

	} 
    else
    {
	    return false;
	}
}


/**
 * Any non-null active network counts as available, without checking isConnected(), so a network
 * that is still connecting passes here and the HTTP probe decides.
 */
private static boolean isNetworkAvailable(Context context) 
{
    ConnectivityManager connectivityManager 
          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null;
}


}

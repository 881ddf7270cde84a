/*
 * Downloads a news list for one sub-action, stores each item in the local database and then reads
 * the stored items back to fill a list whose rows open a detail screen. onCreate clears the stored
 * news and starts the request. The response handler inserts one row per item and then calls
 * refreshNoticias, which rebuilds the adapter from the database. Until the reply arrives, the list
 * shows the adapter set in onViewCreated over the current, initially empty, list. The handler uses
 * the views found in onCreateView.
 */
package com.meldevan.rugbyargentino.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.DetalleNoticiaActivity;
import com.meldevan.rugbyargentino.adapters.NoticiaAdapter;
import com.meldevan.rugbyargentino.modelos.Noticia;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;
import com.meldevan.rugbyargentino.utilities.DBHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubesFragment extends Fragment
{
	
	/**
	 * Backs the visible rows. refreshNoticias replaces it with what the database returns, and the
	 * click listener uses it to map a clicked position to a news id.
	 */
	private ArrayList<Noticia> noticias = new ArrayList<Noticia>();
	private NoticiaAdapter notiAdapter;
	private ListView lista;
	ProgressBar progressBar;
	TextView noNoticias;
	DBHandler dbh;
	
	String urlSubAction;
	
	public ClubesFragment() {
	}
	
	public ClubesFragment(String subAction) {
		urlSubAction = subAction;
		// Kept in the arguments too, so a fragment the system recreates asks for the same news.
		setArguments(new Bundle());
		getArguments().putString("subAction", subAction);
	}

	/**
	 * Expects a JSON object whose "response" array holds the news items; each item becomes one
	 * database row.
	 */
	private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler()
	{
		@Override
	    public void onSuccess(String codigo)
		{

			// A parse error stops the loop at that item. Rows inserted before it stay, and the
			// finally block still refreshes the list.
			try
			{
				JSONObject jsonObj = new JSONObject(codigo);
				JSONArray arrayNoticias = jsonObj.getJSONArray("response");
				
				for(int indice=0;indice<arrayNoticias.length();indice++)
				{
					JSONObject laNoticia= arrayNoticias.getJSONObject(indice);
					ContentValues cv = new ContentValues();
					
					cv.put("id_server", laNoticia.getString("id"));
					cv.put("titulo", laNoticia.getString("title"));
					cv.put("titulo2", laNoticia.getString("category"));
					cv.put("titulo3", laNoticia.getString("text"));
					cv.put("descripcion", laNoticia.getString("description"));
					cv.put("URL", laNoticia.getString("link"));
					cv.put("foto", laNoticia.getString("image"));
					
					// pubDate must hold a date and a time separated by a space, so "YYYY-MM-DD
					// HH:MM:SS" becomes "DD.MM.YYYY | HH:MM" and the seconds are dropped. A value
					// without the space or with too few parts throws and ends the loop.
					String[] fecha= laNoticia.getString("pubDate").split(" ")[0].split("-");
					String[] tiempo= laNoticia.getString("pubDate").split(" ")[1].split(":");
					
					String laFecha= fecha[2]+ "."+ fecha[1]+ "."+ fecha[0]+ " | "+ tiempo[0]+ ":"+ tiempo[1];
					
					cv.put("fecha", laFecha);
		
					dbh.insertNoticia(cv);					
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			finally
			{
				// Runs after success or a parse error, so the list always shows whatever the
				// database now holds and the empty message is hidden.
				refreshNoticias();
		        progressBar.setVisibility(View.GONE);
		        noNoticias.setVisibility(View.GONE);
			}

	    }
		
		
		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
	        progressBar.setVisibility(View.GONE);
	        noNoticias.setVisibility(View.VISIBLE);
		}
		
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the arguments rather than the constructor field, so a fragment built through
		// the no-argument constructor still gets the value.
		urlSubAction = getArguments().getString("subAction");
		dbh= new DBHandler(getActivity(), null, null, 2);
		// Clearing before each request keeps rows from an earlier fetch out of this list.
		dbh.deleteNoticias();
		ServicesRestCliente.getNoticias(urlSubAction, response);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.clubes_frag_layout, container, false);
		
		lista= (ListView) view.findViewById(R.id.noticias);
		progressBar= (ProgressBar) view.findViewById(R.id.progress);
		noNoticias= (TextView) view.findViewById(R.id.nonoticias);
		
		return view;
	}
	
	/**
	 * Called only from the response handler after the inserts. It installs a fresh adapter and
	 * click listener over the reloaded list.
	 */
	private void refreshNoticias() {
		noticias= dbh.getNoticias();
		
		try
		{
			notiAdapter= new NoticiaAdapter(getActivity(), R.layout.noticia_item, noticias);
			lista.setAdapter(notiAdapter);
			
			lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
				{
					// The extra is the id of the Noticia read from the database at the clicked
					// position.
					Intent i=new Intent(getActivity(),DetalleNoticiaActivity.class);
					i.putExtra("id",noticias.get(pos).getId());
					getActivity().startActivity(i);
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Gives the ListView an adapter before the reply arrives; on first creation the list is
		// empty.
		notiAdapter= new NoticiaAdapter(getActivity(), R.layout.noticia_item, noticias);
		lista.setAdapter(notiAdapter);
	}
	
}

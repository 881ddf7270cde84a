/*
 * Lists the latest news. onCreate clears the cached news table and requests a fresh list, the
 * response handler stores each item in the database, and refreshNoticias reads them back into a
 * new adapter, so the rows shown come from the database rather than straight from the JSON. The
 * adapter set in onViewCreated holds an empty list until the response arrives. Tapping a row opens
 * the detail screen with that item's id.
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

public class UltimasNoticiasFragment extends Fragment{

	DBHandler dbh;
	private ListView lista;
    private NoticiaAdapter notiAdapter;
    /**
     * Replaced by a new list from the database on each refresh; the click listener indexes into
     * whatever list this holds at that moment.
     */
    private ArrayList<Noticia> noticias = new ArrayList<Noticia>();
	
    private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler(){
		 @Override
         public void onSuccess(String codigo) {
			try
			{
				System.out.println("********************* noticias ***************************");
				System.out.println(codigo);
				System.out.println("********************* noticias ***************************");
				
				// This local array shadows the noticias field; the field only changes in
				// refreshNoticias.
				JSONArray noticias = new JSONObject(codigo).getJSONArray("response");
				
				//CACHEO LAS NOTICIAS EN LA DB
				for (int indice = 0; indice < noticias.length(); indice++) {
					JSONObject laNoticia = noticias.getJSONObject(indice);
					ContentValues cv = new ContentValues();
					cv.put("id_server", laNoticia.getString("id"));
					cv.put("titulo", laNoticia.getString("title"));
					cv.put("titulo2", laNoticia.getString("category"));
					cv.put("descripcion", laNoticia.getString("description"));
					cv.put("titulo3", laNoticia.getString("text"));
					cv.put("URL", laNoticia.getString("link"));
					cv.put("foto", laNoticia.getString("image"));
					// pubDate is split on the space into a date split on '-' and a time split on
					// ':', then rebuilt day first: "Y-M-D h:m:s" becomes "D.M.Y | h:m", dropping
					// the seconds. A value without a space or with too few parts throws, which
					// ends the loop.
					String[] fecha = laNoticia.getString("pubDate").split(" ")[0].split("-");
					String[] tiempo = laNoticia.getString("pubDate").split(" ")[1].split(":");
					String laFecha = fecha[2] + "." + fecha[1] + "." + fecha[0] +  " | " + tiempo[0] + ":" + tiempo[1];
					cv.put("fecha", laFecha);
					// Items are inserted one at a time, so those before a failing item stay stored
					// and are still shown by the refresh in finally.
					dbh.insertNoticia(cv);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				// Runs after success and after a parse error alike; a transport failure goes to
				// onFailure instead and leaves the list empty, since the table was cleared in
				// onCreate.
				refreshNoticias();
			}
         }
	
     @Override
         public void onFailure(Throwable error) {
			error.printStackTrace();
         }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbh = new DBHandler(getActivity(), null, null, 2);
		//ELIMINO LAS NOTIAS QUE YA ESTABAN EN LA DB
		dbh.deleteNoticias();
		ServicesRestCliente.getNoticias("",response);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.lastnoti_frag_layout, container, false);
		lista = (ListView)view.findViewById(R.id.noticias);
		return view;
	}
	
	
	private void refreshNoticias() {
		// A response that arrives after the fragment has left its activity builds nothing.
		if (getActivity() == null) {
			return;
		}
		noticias = dbh.getNoticias();
		notiAdapter = new NoticiaAdapter(getActivity(), R.layout.noticia_item, noticias);
		lista.setAdapter(notiAdapter);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener(){
  			
  				@Override
  				public void onItemClick(AdapterView<?> parent, View view, int pos,
  						long id) {
  					Intent i = new Intent(getActivity(), DetalleNoticiaActivity.class);
  					// The position maps straight into noticias because the adapter was built on
  					// this same list.
  					i.putExtra("id", noticias.get(pos).getId());
  					getActivity().startActivity(i);	
  				}
  		});
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Gives the list an adapter over the current list, empty on first creation, until
        // refreshNoticias replaces it.
        notiAdapter = new NoticiaAdapter(getActivity(), R.layout.noticia_item, noticias);
        lista.setAdapter(notiAdapter);
	}
}

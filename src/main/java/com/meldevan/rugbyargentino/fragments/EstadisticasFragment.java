/*
 * Shows standings tables, grouped by zone, in a sticky-header list for one sub-action. Two
 * requests run in sequence. onCreate asks for the teams. The teams handler fills equipoList and
 * then asks for the table. The table handler turns each zone's teams into EquipoTabla rows, giving
 * each row its team's crest matched by id. onCreateView creates the adapter over lTabla, and the
 * table handler appends to that same list before calling notifyDataSetChanged. onCreate also
 * records an analytics event and writes a value into shared preferences.
 */
package com.meldevan.rugbyargentino.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.adapters.TablaAdapter;
import com.meldevan.rugbyargentino.modelos.Equipo;
import com.meldevan.rugbyargentino.modelos.EquipoTabla;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.DBHandler;
import com.meldevan.rugbyargentino.utilities.Extras;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EstadisticasFragment extends Fragment {
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	String token;

	TablaAdapter tAdapter;
	/**
	 * The adapter holds this same instance, so rows appended by the table handler appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<EquipoTabla> lTabla = new ArrayList<EquipoTabla>();
	DBHandler dbh;
	private int scrollYTablePartidos = 0;
	StickyListHeadersListView lstTabla;
	ProgressBar progress;
	TextView noTabla;
	AlertDialog connectionErrorDialog;
	/**
	 * Filled by the first request and searched by id while table rows are built, to find crest
	 * URLs.
	 */
	ArrayList<Equipo> equipoList= new ArrayList<Equipo>();

	String urlSubAction;

	private String mApiKey = Extras.FLURRY_API_KEY;

	public EstadisticasFragment() {
	}

	public EstadisticasFragment(String subAction) {
		urlSubAction = subAction;
		// Kept in the arguments too, so a fragment the system recreates shows the same table.
		setArguments(new Bundle());
		getArguments().putString("subAction", subAction);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urlSubAction = getArguments().getString("subAction");

		Analytics.eventByName(getActivity(), urlSubAction, "view", "posiciones");

		prefs = getActivity().getSharedPreferences(
				"com.meldevan.rugbyargentino.sprefs",
				Context.MODE_PRIVATE);
		// Yields an empty string when no token has been stored.
		token = prefs.getString("com.meldevan.rugbyargentino.devtoken", "");
		edit = prefs.edit();
		// commit writes the value synchronously before the teams request starts.
		edit.putInt("com.meldevan.rugbyargentino.activ", 5);
		edit.commit();
		// teams are loaded first; the table request follows once they arrive
		ServicesRestCliente.getTeams(urlSubAction, responseTeams);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.estadisticas_fragment,
				container, false);
		progress = (ProgressBar) rootView.findViewById(R.id.progress);
		lstTabla = (StickyListHeadersListView) rootView
				.findViewById(R.id.lsttabla);
		noTabla = (TextView) rootView.findViewById(R.id.notabla);
		tAdapter = new TablaAdapter(getActivity(), lTabla,
				R.layout.tabla_list_item);
		lstTabla.setAdapter(tAdapter);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Expects a bare JSON array of teams, each with id, name, imageUrl and alias.
	 */
	private AsyncHttpResponseHandler responseTeams = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String codigo) {

			try {
				System.out.println("**************** TEAMS **********************");
				System.out.println(codigo);
				System.out.println("**************** TEAMS **********************");
				JSONArray equipos = new JSONArray(codigo);

				// Cleared first, so a repeated reply does not duplicate teams.
				equipoList.clear();

				for (int indice = 0; indice < equipos.length(); indice++) {
					JSONObject equipo = equipos.getJSONObject(indice);
					Equipo equip = new Equipo();
					equip.setId(equipo.getInt("id"));
					equip.setNombre(equipo.getString("name"));

					equip.setEscudo(equipo.getString("imageUrl"));
					equip.setIniciales(equipo.getString("alias"));

					equipoList.add(equip);
				}

			} catch (Exception e) {
				System.out.println("hubo error en el json de equipos");
				e.printStackTrace();
			}

			// Sits outside the try block, so the table is requested even when the teams reply
			// fails to parse; the rows then get no crest.
			ServicesRestCliente.getTabla(urlSubAction, responseTabla);
		}

		@Override
		public void onFailure(Throwable error) {
			// When the teams request fails, the table is never requested; the spinner is hidden
			// and the empty message shown.
			progress.setVisibility(View.GONE);
			noTabla.setVisibility(View.VISIBLE);
		}

	};

	private AsyncHttpResponseHandler responseTabla = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String codigo) {

			try {

				System.out.println("********************* estadisticas **********************");
				System.out.println(codigo);
				System.out.println("********************* estadisticas **********************");
				// Expects a JSON array of zones, each with zoneName, an optional zoneOrder and a
				// zoneTeams array.
				JSONArray tablas = new JSONArray(codigo);

				for (int indice = 0; indice < tablas.length(); indice++) {
					JSONObject tabla = tablas.getJSONObject(indice);
					JSONArray equipos = tabla.getJSONArray("zoneTeams");
					for (int indice2 = 0; indice2 < equipos.length(); indice2++) {
						JSONObject equipo = equipos.getJSONObject(indice2);
						EquipoTabla eTabla = new EquipoTabla();
						// Every row in a zone carries the zone name and, when the zone has one,
						// its order.
						eTabla.setGrupo(tabla.getString("zoneName"));

						if (tabla.has("zoneOrder")) {
							eTabla.setOrder(tabla.getInt("zoneOrder"));
						}
						
						// Position is the 1-based place within zoneTeams, so the third entry gets
						// 3.
						eTabla.setPosicion(indice2 + 1);
						eTabla.setNombre(equipo.getString("team"));
						// The fields map as follows: points to GC, played to PJ, bonus to GF as
						// text, lost to PP, drawn to PE and won to PG.
						eTabla.setGC(equipo.getInt("points"));
						eTabla.setPJ(equipo.getInt("played"));
						eTabla.setGF(String.valueOf(equipo.getInt("bonus")));
						eTabla.setPP(equipo.getInt("lost"));
						eTabla.setPE(equipo.getInt("drawn"));
						eTabla.setPG(equipo.getInt("won"));
						
						// Scans every team. If several teams share the id, the last one wins; if
						// none matches, the image stays unset.
						for(int i=0;i<equipoList.size();i++)
						{
							if(equipoList.get(i).getId()==equipo.getInt("teamId"))
							{
								eTabla.setImgUrl(equipoList.get(i).getEscudo());
							}
						}

						lTabla.add(eTabla);

					}
				}

				tAdapter.notifyDataSetChanged();
				progress.setVisibility(View.INVISIBLE);
				lstTabla.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				// Rows added before the error stay in lTabla, but the list is hidden and the empty
				// message shown.
				progress.setVisibility(View.INVISIBLE);
				noTabla.setVisibility(View.VISIBLE);
				lstTabla.setVisibility(View.INVISIBLE);
				e.printStackTrace();
				System.out.println("error de setear imagen a equipo" + e);
			}

		}

		@Override
		public void onFailure(Throwable error) {
			progress.setVisibility(View.INVISIBLE);
			noTabla.setVisibility(View.VISIBLE);
			lstTabla.setVisibility(View.INVISIBLE);
			error.printStackTrace();
		}

	};

}

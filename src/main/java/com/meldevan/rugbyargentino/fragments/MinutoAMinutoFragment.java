/*
 * Loads and shows one pager page of matches. onCreate restores the page settings from the
 * arguments, finds the parent pager and starts the matches request for the page's action.
 * onCreateView builds the title, the arrows and the sticky list over the shared partidos list. The
 * response handler parses the JSON into new Partido objects, then swaps them into that list and
 * notifies the adapter. It also sets the no-matches text and hides the spinner on every path.
 */
package com.meldevan.rugbyargentino.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.adapters.MinAMinAdapter;
import com.meldevan.rugbyargentino.modelos.Equipo;
import com.meldevan.rugbyargentino.modelos.Partido;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Matches of one menu action, grouped by group id. As a page of FragmentStatePagerSupport it
 * shows a title with arrows that move the parent pager one page back or forward.
 */
public class MinutoAMinutoFragment extends Fragment {

	/**
	 * Shared by reference with the adapter, so it is only cleared and refilled, never replaced.
	 */
	private ArrayList<Partido> partidos = new ArrayList<Partido>();
	private MinAMinAdapter adapter;
	ProgressBar progress;
	TextView noPartidos;

	String action;
	String title;
	boolean left;
	boolean right;
	FragmentStatePagerSupport parent;
	int position;

	/**
	 * The system recreates fragments through this no-argument constructor, and the state then
	 * comes back from the arguments.
	 */
	public MinutoAMinutoFragment() {
	}

	public MinutoAMinutoFragment(String action, String title, boolean left, boolean right,
			FragmentStatePagerSupport parent, int position) {
		this.action = action;
		this.title = title;
		this.left = left;
		this.right = right;
		this.parent = parent;
		this.position = position;
		// Kept in the arguments too, so a page the system recreates shows the same matches.
		setArguments(new Bundle());
		getArguments().putString("action", action);
		getArguments().putString("title", title);
		getArguments().putBoolean("left", left);
		getArguments().putBoolean("right", right);
		getArguments().putInt("position", position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read back from the arguments here, so a page built by the other constructor and a
		// recreated page end up with the same values.
		action = getArguments().getString("action");
		title = getArguments().getString("title");
		left = getArguments().getBoolean("left");
		right = getArguments().getBoolean("right");
		position = getArguments().getInt("position");
		// A page of the pager is its child, so a recreated page finds the pager here.
		parent = (FragmentStatePagerSupport) getParentFragment();
		// The request starts once per fragment instance, not per view. The response handler is a
		// field set during construction, so it already exists here.
		ServicesRestCliente.getMatches(action, response);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.minamin_fragment, container, false);

		((TextView) view.findViewById(R.id.minamin_titulo)).setText(title);

		View flechaIzquierda = view.findViewById(R.id.minamin_izquierda);
		View flechaDerecha = view.findViewById(R.id.minamin_derecha);
		// INVISIBLE rather than GONE keeps each arrow's space, so the title does not shift when an
		// arrow is hidden.
		flechaIzquierda.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
		flechaDerecha.setVisibility(right ? View.VISIBLE : View.INVISIBLE);
		flechaIzquierda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes direction code 0 for the left arrow and this page's position; the right
				// arrow passes 1.
				parent.changePager(0, position);
			}
		});
		flechaDerecha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.changePager(1, position);
			}
		});

		progress = (ProgressBar) view.findViewById(R.id.progress);
		noPartidos = (TextView) view.findViewById(R.id.nopartidos);
		adapter = new MinAMinAdapter(getActivity(), partidos, R.layout.minamin_list_item2, this);
		((StickyListHeadersListView) view.findViewById(R.id.lstpartidos)).setAdapter(adapter);

		return view;
	}

	/** A null or missing team in the JSON gives a null Equipo, which the adapter shows as unconfirmed. */
	private Equipo getEquipo(JSONObject json) throws Exception {
		if (json == null)
			return null;
		Equipo equipo = new Equipo();
		equipo.setId(json.getInt("id"));
		equipo.setNombre(json.getString("name"));
		equipo.setIniciales(json.getString("alias"));
		equipo.setEscudo(json.getString("imageUrl"));
		return equipo;
	}

	private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String codigo) {
			try {
				JSONArray array = new JSONObject(codigo).getJSONArray("response");
				// Parsed apart first, so a bad item leaves the shown list untouched.
				ArrayList<Partido> nuevos = new ArrayList<Partido>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					Partido partido = new Partido();
					// These getters throw when a key is missing, which sends the whole response to
					// the catch below.
					partido.setId(item.getLong("id"));
					partido.setGrupoId(item.getLong("groupId"));
					partido.setEstado(item.getString("status"));
					partido.setFechaInicio(item.getString("startDate"));
					partido.setStatusDate(item.getLong("statusDate"));
					// optString gives "" when stage is missing, so a match without a stage still
					// parses.
					partido.setStage(item.optString("stage"));
					partido.setEquipoLocal(getEquipo(item.optJSONObject("localTeam")));
					partido.setEquipoVisitante(getEquipo(item.optJSONObject("visitorTeam")));
					partido.setGolesLocal(item.getInt("localScore"));
					partido.setGolesVisitante(item.getInt("visitorScore"));
					// optInt gives 0 when the extra-time score is absent.
					partido.setGolesLocalExt(item.optInt("localScoreExt"));
					partido.setGolesVisitanteExt(item.optInt("visitorScoreExt"));
					ArrayList<String> eventos = new ArrayList<String>();
					JSONArray jsonEventos = item.optJSONArray("events");
					// A missing events array leaves an empty list rather than null.
					for (int j = 0; jsonEventos != null && j < jsonEventos.length(); j++)
						eventos.add(jsonEventos.getString(j));
					partido.setEventos(eventos);
					nuevos.add(partido);
				}
				partidos.clear();
				partidos.addAll(nuevos);
				adapter.notifyDataSetChanged();
				noPartidos.setVisibility(partidos.isEmpty() ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				// A parse error leaves the previous matches in place and just shows the no-matches
				// text.
				noPartidos.setVisibility(View.VISIBLE);
			}
			// Reached after both the success and the error branch, so the spinner never stays
			// visible after a reply.
			progress.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			progress.setVisibility(View.GONE);
			noPartidos.setVisibility(View.VISIBLE);
		}
	};
}

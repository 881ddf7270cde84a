/*
 * Fetches and lists today's programme grid. onCreate asks for the grid of the current weekday, and
 * onCreateView binds a plain ArrayAdapter to the shared programas list. The response handler
 * builds the row strings into a separate list, then swaps them in and notifies the adapter. Both
 * reply paths hide the spinner and set the no-programmes text.
 */
package com.meldevan.rugbyargentino.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Today's TV grid, one row "start - end  name" per programme.
 */
public class ProgramacionFragment extends Fragment {

	private ArrayList<String> programas = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	ProgressBar progress;
	TextView noProgramas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; on a Monday the request asks for
		// day 2.
		ServicesRestCliente.getProgramas(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), response);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.programacion_fragment, container, false);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		noProgramas = (TextView) view.findViewById(R.id.noprogramas);
		// The adapter reads programas by reference, so refilling that list and calling
		// notifyDataSetChanged updates the rows.
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.programa_item, programas);
		((ListView) view.findViewById(R.id.lstprogramas)).setAdapter(adapter);
		return view;
	}

	private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String codigo) {
			try {
				JSONArray array = new JSONObject(codigo).getJSONArray("response");
				ArrayList<String> filas = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject programa = array.getJSONObject(i);
					// For example, start "20:00", end "21:00" and name "Noticiero" give the row
					// "20:00 - 21:00  Noticiero", with two spaces before the name.
					filas.add(programa.getString("start") + " - " + programa.getString("end")
							+ "  " + programa.getString("name"));
				}
				programas.clear();
				programas.addAll(filas);
				adapter.notifyDataSetChanged();
				noProgramas.setVisibility(programas.isEmpty() ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				// A missing key or bad JSON keeps the old rows and shows the no-programmes text.
				noProgramas.setVisibility(View.VISIBLE);
			}
			progress.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			progress.setVisibility(View.GONE);
			noProgramas.setVisibility(View.VISIBLE);
		}
	};
}

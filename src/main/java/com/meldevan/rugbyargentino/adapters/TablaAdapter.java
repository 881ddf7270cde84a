/*
 * Feeds a StickyListHeadersListView with standings. getView fills one team row, and getHeaderView
 * and getHeaderId group the rows under their zone name. The list is shared by reference with the
 * caller, so the adapter and the caller see the same rows. Header grouping works only while each
 * zone's rows sit next to each other. Child views are cached per row through ViewHolder.
 */
package com.meldevan.rugbyargentino.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.modelos.EquipoTabla;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Standings rows with one sticky header per zone. Rows of a zone must be consecutive in the list.
 * The list is kept by reference, so changes show after notifyDataSetChanged.
 */
public class TablaAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context mContext;
	private ArrayList<EquipoTabla> tabla;
	private int resource;

	public TablaAdapter(Context context, ArrayList<EquipoTabla> objects, int resource) {
		mContext = context;
		tabla = objects;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		return tabla.size();
	}

	@Override
	public EquipoTabla getItem(int position) {
		return tabla.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow a team when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(resource, parent, false);
		}
		EquipoTabla equipo = tabla.get(position);
		// The int columns go through String.valueOf because TextView.setText(int) would read the
		// number as a string resource id and throw if no such resource exists.
		ViewHolder.<TextView>get(convertView, R.id.tabla_posicion).setText(String.valueOf(equipo.getPosicion()));
		ViewHolder.<TextView>get(convertView, R.id.tabla_nombre).setText(equipo.getNombre());
		ViewHolder.<TextView>get(convertView, R.id.tabla_pj).setText(String.valueOf(equipo.getPJ()));
		ViewHolder.<TextView>get(convertView, R.id.tabla_pg).setText(String.valueOf(equipo.getPG()));
		ViewHolder.<TextView>get(convertView, R.id.tabla_pe).setText(String.valueOf(equipo.getPE()));
		ViewHolder.<TextView>get(convertView, R.id.tabla_pp).setText(String.valueOf(equipo.getPP()));
		// GF carries the bonus points and GC the total points.
		ViewHolder.<TextView>get(convertView, R.id.tabla_gf).setText(equipo.getGF());
		ViewHolder.<TextView>get(convertView, R.id.tabla_gc).setText(String.valueOf(equipo.getGC()));
		// The crest falls back to the same icon both while loading and when the URL fails.
		Ion.with(ViewHolder.<ImageView>get(convertView, R.id.tabla_escudo))
				.placeholder(R.drawable.icon10000).error(R.drawable.icon10000)
				.load(equipo.getImgUrl());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tabla_header_item, parent, false);
		}
		((TextView) convertView).setText(tabla.get(position).getGrupo());
		return convertView;
	}

	/** Rows of the same zone name share a header. */
	@Override
	public long getHeaderId(int position) {
		return tabla.get(position).getGrupo().hashCode();
	}
}

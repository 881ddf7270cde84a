/*
 * Fills related-article rows from a list of Noticia. Each row shows the title, titulo2 as the
 * category line, and the photo loaded with Ion. Child views are found once per row through
 * ViewHolder, whose cache lives in the row's tag.
 */
package com.meldevan.rugbyargentino.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.modelos.Noticia;

import java.util.ArrayList;

/**
 * Related article rows: photo, title and category.
 */
public class NoticiaRelacionadaAdapter extends ArrayAdapter<Noticia> {
	/**
	 * Kept here because getView inflates the layout itself and ArrayAdapter keeps its own copy
	 * private.
	 */
	private int resource;

	public NoticiaRelacionadaAdapter(Context context, int resource, ArrayList<Noticia> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		Noticia noticia = getItem(pos);
		ViewHolder.<TextView>get(convertView, R.id.rel_titulo).setText(noticia.getTitulo());
		ViewHolder.<TextView>get(convertView, R.id.rel_categoria).setText(noticia.getTitulo2());
		// Ion shows the placeholder while the photo loads and the same drawable if loading fails.
		Ion.with(ViewHolder.<ImageView>get(convertView, R.id.rel_foto)).placeholder(R.drawable.home_noticias_foto)
				.error(R.drawable.home_noticias_foto).load(noticia.getFoto());
		return convertView;
	}
}

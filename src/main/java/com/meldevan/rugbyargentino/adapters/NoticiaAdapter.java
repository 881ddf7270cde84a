/*
 * Shows news items as rows with two titles, a description stripped of links, headings, images and
 * bold tags and then rendered as styled text, and a photo loaded by Ion. Rows are recycled with a
 * ViewHolder kept in the view's tag, so findViewById runs only when a row is first inflated. Rows
 * read from the list passed to the constructor, which is also handed to the ArrayAdapter
 * superclass.
 */
package com.meldevan.rugbyargentino.adapters;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.modelos.Noticia;
import com.meldevan.rugbyargentino.views.BebasNeueTextView;

import java.util.ArrayList;

public class NoticiaAdapter extends ArrayAdapter<Noticia> {
	private ArrayList<Noticia> notis;
	private Context mContext;

	public NoticiaAdapter(Context context, int resource,
			ArrayList<Noticia> objects) {
		super(context, resource, objects);
		mContext = context;
		notis = objects;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder viewHolder;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.noticia_item, null);

			viewHolder = new ViewHolder();
			viewHolder.titulo1 = (BebasNeueTextView) v
					.findViewById(R.id.titulo1);
			viewHolder.titulo2 = (TextView) v.findViewById(R.id.titulo2);
			viewHolder.descripcion = (TextView) v
					.findViewById(R.id.descripcion);
			viewHolder.foto = (ImageView) v.findViewById(R.id.foto);
			v.setTag(viewHolder);
		} else {
			// A recycled row reuses the holder stored in its tag when it was inflated.
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.titulo1.setText(notis.get(pos).getTitulo());
		viewHolder.titulo2.setText(notis.get(pos).getTitulo2());
		String contenido = notis.get(pos).getDescripcion();
		// With a null description the description view is not touched, so a recycled row keeps the
		// previous item's text.
		if (contenido != null) {

			// quita enlaces, encabezados, imágenes y negritas del HTML
			contenido = contenido.replaceAll("<a.*?>", "");
			contenido = contenido.replaceAll("</a>", "");
			contenido = contenido.replaceAll("<h.*?>", "");
			contenido = contenido.replaceAll("</h.*?>", "");
			contenido = contenido.replaceAll("<img.*?>.*?</img>", "");
			contenido = contenido.replaceAll("<img.*?/>", "");
			contenido = contenido.replaceAll("<b\\b.*?>", "");
			contenido = contenido.replaceAll("</b>", "");
			contenido = contenido.replaceAll("<strong.*?>", "");
			contenido = contenido.replaceAll("</strong>", "");
			// Html.fromHtml turns the remaining tags into spans, so paragraphs and italics still
			// render.
			SpannableStringBuilder spText = new SpannableStringBuilder(
					Html.fromHtml(contenido));

			if (spText != null && viewHolder.descripcion != null) {
				viewHolder.descripcion.setText(spText);

			}
		}

		// The photo URL is loaded asynchronously, with home_noticias_foto shown while loading and
		// on failure.
		Ion.with(viewHolder.foto)
				.placeholder(R.drawable.home_noticias_foto)
				.error(R.drawable.home_noticias_foto)
				.load(notis.get(pos).getFoto());

		return v;
	}

	static class ViewHolder {
		BebasNeueTextView titulo1;
		TextView titulo2;
		TextView descripcion;
		ImageView foto;
	}

}

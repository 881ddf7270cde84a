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
	private Context mContext;

	public NoticiaRelacionadaAdapter(Context context, int resource, ArrayList<Noticia> objects) {
		super(context, resource, objects);
		mContext = context;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = convertView;
		RelacionadaHolder holder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.noti_det_item, parent, false);
			holder = new RelacionadaHolder();
			holder.foto = (ImageView) v.findViewById(R.id.rel_foto);
			holder.titulo = (TextView) v.findViewById(R.id.rel_titulo);
			holder.categoria = (TextView) v.findViewById(R.id.rel_categoria);
			v.setTag(holder);
		} else {
			holder = (RelacionadaHolder) v.getTag();
		}
		Noticia noticia = getItem(pos);
		holder.titulo.setText(noticia.getTitulo());
		holder.categoria.setText(noticia.getTitulo2());
		Ion.with(holder.foto).placeholder(R.drawable.home_noticias_foto)
				.error(R.drawable.home_noticias_foto).load(noticia.getFoto());
		return v;
	}

	static class RelacionadaHolder {
		ImageView foto;
		TextView titulo;
		TextView categoria;
	}
}

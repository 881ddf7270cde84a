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
import com.meldevan.rugbyargentino.modelos.VideoVivo;

import java.util.ArrayList;

/**
 * Video rows: the YouTube thumbnail of each video's id and the programme name.
 */
public class VideoAdapter extends ArrayAdapter<VideoVivo> {
	private Context mContext;

	public VideoAdapter(Context context, int resource, ArrayList<VideoVivo> objects) {
		super(context, resource, objects);
		mContext = context;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = convertView;
		VideoHolder holder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false);
			holder = new VideoHolder();
			holder.foto = (ImageView) v.findViewById(R.id.video_foto);
			holder.titulo = (TextView) v.findViewById(R.id.video_titulo);
			v.setTag(holder);
		} else {
			holder = (VideoHolder) v.getTag();
		}
		VideoVivo video = getItem(pos);
		holder.titulo.setText(video.getNombrePrograma());
		Ion.with(holder.foto).placeholder(R.drawable.home_noticias_foto)
				.error(R.drawable.home_noticias_foto)
				.load("https://i.ytimg.com/vi/" + video.getLink() + "/" + video.getImageQuality() + ".jpg");
		return v;
	}

	static class VideoHolder {
		ImageView foto;
		TextView titulo;
	}
}

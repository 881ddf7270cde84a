/*
 * Builds video rows from a list of VideoVivo. Each row shows the programme name and a thumbnail
 * fetched with Ion from a YouTube image URL. That URL is made from the video's link and its image
 * quality. Rows are reused through convertView, with child views cached by ViewHolder.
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
import com.meldevan.rugbyargentino.modelos.VideoVivo;

import java.util.ArrayList;

/**
 * Video rows: the YouTube thumbnail of each video's id and the programme name.
 */
public class VideoAdapter extends ArrayAdapter<VideoVivo> {
	/**
	 * ArrayAdapter keeps its resource private, so getView keeps its own copy to inflate rows.
	 */
	private int resource;

	public VideoAdapter(Context context, int resource, ArrayList<VideoVivo> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		VideoVivo video = getItem(pos);
		ViewHolder.<TextView>get(convertView, R.id.video_titulo).setText(video.getNombrePrograma());
		Ion.with(ViewHolder.<ImageView>get(convertView, R.id.video_foto)).placeholder(R.drawable.home_noticias_foto)
				.error(R.drawable.home_noticias_foto)
				.load("https://i.ytimg.com/vi/" + video.getLink() + "/" + video.getImageQuality() + ".jpg");
		return convertView;
	}
}

/*
 * Shows one highlighted item, either a news article or a YouTube video, and opens the matching
 * screen when it is tapped. onCreate reads the content object back from the arguments.
 * onCreateView then fills the image and text fields according to the content's type and attaches a
 * click listener that picks the target screen by the same type. For a video, the thumbnail address
 * is built from the video's getUrl value and image quality. For a news item, the stored photo,
 * titles and description are used. isCreated reports whether onViewCreated has run for this
 * instance.
 */
package com.meldevan.rugbyargentino.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.DetalleNoticiaDestActivity;
import com.meldevan.rugbyargentino.activities.VideosYouTubeActivity;
import com.meldevan.rugbyargentino.modelos.ContenidoGaleria;
import com.meldevan.rugbyargentino.modelos.Noticia;
import com.meldevan.rugbyargentino.modelos.Video;
import com.meldevan.rugbyargentino.utilities.Extras;
import com.meldevan.rugbyargentino.views.BebasNeueTextView;
import com.meldevan.rugbyargentino.views.OpenSansRegularTextView;

/**
 * Content arrives through a constructor argument and is kept in the arguments, so a fragment the
 * system recreates shows the same item.
 */
@SuppressLint("ValidFragment")
public class DestacadosItemFragment extends Fragment 
{

	private ImageView foto, imagen_play;
	private OpenSansRegularTextView volanta, fecha;
	private BebasNeueTextView nombre;
	/**
	 * Becomes true once onViewCreated runs and is never reset.
	 */
	private boolean isCreated = false;
	
	/**
	 * Set only in the type-2 branch of onCreateView; the click listener reads it for type 2.
	 */
	Video video;
	Bundle b;
	
	ContenidoGaleria contenido;
	
	public DestacadosItemFragment() {
	}
	
	public DestacadosItemFragment(ContenidoGaleria content) 
	{
		this.contenido= content;
		b= new Bundle();
		b.putSerializable("contenido", content);
		setArguments(b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The cast requires the stored Serializable to be a ContenidoGaleria.
		contenido= (ContenidoGaleria) getArguments().getSerializable("contenido");
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view= inflater.inflate(R.layout.home_programa_item, container, false);
		
		foto= (ImageView) view.findViewById(R.id.foto);
		imagen_play= (ImageView) view.findViewById(R.id.play_imagen);
		nombre= (BebasNeueTextView) view.findViewById(R.id.nombre_prog);
		volanta= (OpenSansRegularTextView) view.findViewById(R.id.volanta_prog);
		fecha= (OpenSansRegularTextView) view.findViewById(R.id.fecha_prog);
		
		// With no content, the view stays as inflated and gets no click listener.
		if (contenido != null) 
		{
			// type 1: news item, type 2: video
			switch (contenido.getType()) 
			{
				case 1:
					imagen_play.setVisibility(View.GONE);
					Noticia noticia= (Noticia) contenido;
					// Ion loads the image asynchronously, showing the same drawable while loading
					// and if loading fails.
					Ion.with(foto)
					.placeholder(R.drawable.home_destacado_foto)
					.error(R.drawable.home_destacado_foto)
					.load(noticia.getFoto());

					nombre.setText(noticia.getTitulo());
					volanta.setText(noticia.getTitulo2());
					// The date field shows the description, as text, rather than a date.
					fecha.setText(Html.fromHtml(noticia.getDescripcion()));
					break;
				case 2:
					imagen_play.setVisibility(View.VISIBLE);
					video=(Video) contenido;
					// The getUrl value and the quality name become the last two path parts of the
					// thumbnail address on the i.ytimg.com host, followed by .jpg.
					String image= "https://i.ytimg.com/vi/"+ video.getUrl()+ "/"+ video.getImageQuality()+ ".jpg";
					Ion.with(foto)
					.placeholder(R.drawable.home_destacado_foto)
					.error(R.drawable.home_destacado_foto)
					.load(image);
					// Only the title is set for videos, so volanta and fecha keep whatever the
					// layout gives them.
					nombre.setText(video.getTitulo());
					break;
				default:
					break;
			}
			
			// The type is checked again at click time; any type other than 1 or 2 makes the tap do
			// nothing.
			view.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (contenido.getType() == 2) 
					{
						Intent i= new Intent(getActivity(), VideosYouTubeActivity.class);
						i.putExtra(Extras.VIDEO_URL, video.getUrl());
						getActivity().startActivity(i);
					}
					else if (contenido.getType() == 1) 
					{
						// The detail screen receives each field as its own extra rather than the
						// Noticia object.
						Intent i= new Intent(getActivity(), DetalleNoticiaDestActivity.class);
						
						Noticia noticia= (Noticia) contenido;
						i.putExtra("title1", noticia.getTitulo());
						i.putExtra("title2", noticia.getTitulo2());
						i.putExtra("title3", noticia.getTitulo3());
						i.putExtra("description", noticia.getDescripcion());
						i.putExtra("image", noticia.getFoto());
						i.putExtra("link", noticia.getLink());

						getActivity().startActivity(i);
					}
				}
			});
		}
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		isCreated = true;
	}
	
	/**
	 * Lets callers know whether this page's view has been created at least once.
	 */
	public boolean isCreated() 
	{
		return isCreated;
	}
}

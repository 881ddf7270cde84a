package com.meldevan.rugbyargentino.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.modelos.Noticia;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.DBHandler;

/**
 * Detail of a related article, read from the local database by the long extra "id", in the
 * layout of DetalleNoticiaActivity without the related list.
 */
public class NoticiaRelacionadaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.screenDetalleNoticia(this);
		setContentView(R.layout.activity_detallenoticia);

		DBHandler dbh = new DBHandler(this, null, null, 2);
		Noticia noti = dbh.getNoticia(getIntent().getExtras().getLong("id"));
		dbh.close();

		((TextView) findViewById(R.id.titulo1)).setText(Html.fromHtml(getEncoded(noti.getTitulo())));
		((TextView) findViewById(R.id.titulo2)).setText(Html.fromHtml(getEncoded(noti.getTitulo2())));
		if (noti.getTitulo3() != null && !noti.getTitulo3().equals("")) {
			((TextView) findViewById(R.id.titulo3)).setText(Html.fromHtml(getEncoded(noti.getTitulo3())));
		}
		((TextView) findViewById(R.id.fecha)).setText(noti.getTiempo());
		((TextView) findViewById(R.id.descripcion)).setText(Html.fromHtml(getEncoded(noti.getDescripcion())));

		Ion.with((ImageView) findViewById(R.id.foto)).placeholder(R.drawable.home_noticias_foto)
				.error(R.drawable.home_noticias_foto).load(noti.getFoto());

		findViewById(R.id.lstrela).setVisibility(View.GONE);
		findViewById(R.id.titrel).setVisibility(View.GONE);

		findViewById(R.id.image_back_activity_detalle_noticia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Removes links, headings, images and bold from the HTML and turns line breaks into br tags,
	 * as DetalleNoticiaActivity does.
	 */
	private String getEncoded(String html) {
		if (html != null) {
			html = html.replaceAll("<a.*?>", "").replaceAll("</a>", "");
			html = html.replaceAll("<h.*?>", "").replaceAll("</h.*?>", "");
			html = html.replaceAll("<img.*?>.*?</img>", "").replaceAll("<img.*?/>", "");
			html = html.replaceAll("<b.*?>", "").replaceAll("</b>", "");
			html = html.replaceAll("<strong.*?>", "").replaceAll("</strong>", "");
			html = html.replaceAll("\n", "<br/>");
		}
		return html;
	}
}

/*
 * Binds a list of Partido matches to the rows of a sticky-header list. Each row shows both teams'
 * initials, scores, crests, a status line, a stage label, a period box and a scrolling events
 * marquee, and each header shows the match's start day. getView chooses the row's look from the
 * match's estado string in two passes: a colour scheme (grey for finished, postponed or suspended,
 * green otherwise), then state-specific texts for live, finished, scheduled, postponed and
 * suspended matches. Rows whose teams or initials are missing get placeholder names and dashes
 * instead. Start times and status dates are Unix seconds, multiplied by 1000 for Date, and the
 * list given to the constructor is kept as is and read directly by every method.
 */
package com.meldevan.rugbyargentino.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.fragments.MinutoAMinutoFragment;
import com.meldevan.rugbyargentino.modelos.Partido;
import com.meldevan.rugbyargentino.views.MavenProBoldTextView;
import com.meldevan.rugbyargentino.views.MavenProRegularTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MinAMinAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context mContext;
	private ArrayList<Partido> partidos;
	private LayoutInflater mInflater;
	int golesVisitante = 0;
	int golesLocal = 0;
	private MinutoAMinutoFragment hFragment;
	Dialog mDialog;

	public Dialog getMDialog() {
		return mDialog;
	}

	/**
	 * The context supplies the row inflater and the resources for colours and strings; the list is
	 * stored by reference, so getCount and getView always see its current contents.
	 */
	public MinAMinAdapter(Context context, ArrayList<Partido> objects,
			int resource, MinutoAMinutoFragment fragment) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		hFragment = fragment;
		partidos = objects;

	}

	@Override
	public int getCount() {
		return partidos.size();
	}

	@Override
	public Partido getItem(int position) {
		return partidos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the match's own id as the row id.
		return partidos.get(position).getId();
	}

	static class ItemViewHolder {
		public TextView nombreLocal;
		public TextView nombreVisitante;
		public MavenProBoldTextView versus;
		public Chronometer tiempo;
		public TextView golLocal;
		public TextView golVisitante;
		public TextView tpartido;
		public LinearLayout linearTiempo;
		public TextView infoEstado;
		public TextView infoPuntos;
		public TextView infoGrupo;
		public TextView minaminMarquee;
		public ImageView banderaLocal;
		public ImageView banderaVisitante;
		public RelativeLayout relativeBottomInfo;
	}

	static class HeaderViewHolder {
		public MavenProRegularTextView tiempo;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row keeps the previous match's texts, colours and visibility, so later steps
		// reset visibility and colours before the state branches change them.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.minamin_list_item2, parent, false);
		}
		TextView nombreLocal = ViewHolder.get(convertView, R.id.nombreLocal);
		TextView nombreVisitante = ViewHolder.get(convertView,
				R.id.nombreVisitante);
		TextView tpartido = ViewHolder.get(convertView, R.id.tpartido);
		TextView golLocal = ViewHolder.get(convertView, R.id.golLocal);
		TextView infoEstado = ViewHolder.get(convertView, R.id.info_estado);
		TextView infoGrupo = ViewHolder.get(convertView, R.id.info_grupo);
		TextView golVisitante = ViewHolder
				.get(convertView, R.id.golVisitante);
		TextView minaminMarquee = ViewHolder.get(convertView, R.id.minaminmarq);

		ImageView banderaLocal = ViewHolder.get(convertView, R.id.banderaLocal);
		ImageView banderaVisitante = ViewHolder.get(convertView,
				R.id.banderaVisitante);

		LinearLayout llbarraIzquierda = ViewHolder.get(convertView,
				R.id.ll_barra_izquierda);
		LinearLayout llbarraDerecha = ViewHolder.get(convertView,
				R.id.ll_barra_derecha);
		// The full layout is used only when both teams and both initials are non-null; any other
		// match falls to the placeholder branch at the end.
		if (partidos.get(position).getEquipoLocal() != null
				&& partidos.get(position).getEquipoLocal().getIniciales() != null
				&& partidos.get(position).getEquipoVisitante() != null
				&& partidos.get(position).getEquipoVisitante().getIniciales() != null) {
			// mostrar nombres del equipo
			nombreLocal.setText(partidos.get(position).getEquipoLocal().getIniciales().toUpperCase());
			nombreVisitante.setText(partidos.get(position).getEquipoVisitante().getIniciales().toUpperCase());

			// info del partido
			golLocal.setText(String.format("%02d",partidos.get(position).getGolesLocal()));
			golVisitante.setText(String.format("%02d",partidos.get(position).getGolesVisitante()));
			// Scores are made visible again because a recycled row may have had them hidden by the
			// scheduled or postponed handling below.
			golLocal.setVisibility(View.VISIBLE);
			golVisitante.setVisibility(View.VISIBLE);
			if (partidos.get(position).getGolesLocalExt() == 0) {
				partidos.get(position).getGolesVisitanteExt();
			}

			// Ion loads each crest URL asynchronously into its ImageView, showing icon10000 while
			// loading and when loading fails.
			Ion.with(banderaLocal).placeholder(R.drawable.icon10000).error(R.drawable.icon10000).load(partidos.get(position).getEquipoLocal().getEscudo());

			Ion.with(banderaVisitante).placeholder(R.drawable.icon10000).error(R.drawable.icon10000).load(partidos.get(position).getEquipoVisitante().getEscudo());

			// getStatusDate is in seconds, e.g. 5400 becomes 5,400,000 ms; this status text stays
			// only when no later state branch replaces it.
			Date statusDate = new Date();
			statusDate.setTime(partidos.get(position).getStatusDate() * 1000L);
			// SimpleDateFormat uses the device's default locale and time zone, so the same
			// timestamp can show a different hour on another device.
			DateFormat dataformatStatusDate = new SimpleDateFormat("HH:mm");
			String statusDateText = dataformatStatusDate.format(statusDate);
			System.out.println("report date:  " + statusDateText);
			infoEstado.setText("Resultado " + statusDateText
					+ " Hs.");
			infoGrupo.setText(partidos.get(position).getStage());

			// Postponed, suspended and finished matches get grey bars and a dark grey period box;
			// every other state, live and scheduled included, gets green. Score text is white in
			// both cases.
			if (partidos.get(position).getEstado().equals("MS_POSTPONED")
					|| partidos.get(position).getEstado().equals("MS_SUSPENDED")
					|| partidos.get(position).getEstado().equals("MS_FINISHED")) {
				golLocal.setTextColor(mContext.getResources().getColor(
						R.color.blanco));
				golVisitante.setTextColor(mContext.getResources().getColor(
						R.color.blanco));
				llbarraDerecha.setBackgroundColor(mContext.getResources().getColor(
						R.color.gris_claro_rugby));
				llbarraIzquierda.setBackgroundColor(mContext.getResources().getColor(
						R.color.gris_claro_rugby));
				tpartido.setBackgroundColor(mContext.getResources().getColor(
						R.color.gris_oscuro_rugby));
			} else {
				llbarraDerecha.setBackgroundColor(mContext.getResources().getColor(
						R.color.verde_rugby));
				llbarraIzquierda.setBackgroundColor(mContext.getResources().getColor(
						R.color.verde_rugby));
				tpartido.setBackgroundColor(mContext.getResources().getColor(
						R.color.verde_oscuro_tabla_rugby));
				golLocal.setTextColor(mContext.getResources().getColor(
						R.color.blanco));
				golVisitante.setTextColor(mContext.getResources().getColor(
						R.color.blanco));
			}
			// States in this list count as live: the events marquee is shown and the period box is
			// set to LIVE, ST or ET below.
			if(partidos.get(position).getEstado().equals("MS_INPROGRESS_1HALF")||
					partidos.get(position).getEstado().equals("MS_1HALF_START")||
					partidos.get(position).getEstado().equals("MS_2HALF_START")||
					partidos.get(position).getEstado().equals("MS_INPROGRESS_2HALF")||
					partidos.get(position).getEstado().equals("ME_INPROGRESS_EXTENSION1")||
					partidos.get(position).getEstado().equals("ME_INPROGRESS_EXTENSION2")||
					partidos.get(position).getEstado().equals("ME_INTERVAL1")||
					partidos.get(position).getEstado().equals("ME_INTERVAL2")||
					partidos.get(position).getEstado().equals("ME_INPROGRESS_INTERVAL1")||
					partidos.get(position).getEstado().equals("ME_INPROGRESS_INTERVAL2")||
					partidos.get(position).getEstado().equals("MS_INPROGRESS_INTERVAL1")||
					partidos.get(position).getEstado().equals("MS_INPROGRESS_INTERVAL2")){
				minaminMarquee.setVisibility(View.VISIBLE);
				Date date = new Date();
				// fechaInicio is a string of Unix seconds; Long.parseLong throws
				// NumberFormatException if it is null or not numeric. For MS_INPROGRESS_2HALF one
				// hour is added, e.g. a start of 1000 s gives 1,000,000 + 3,600,000 = 4,600,000
				// ms.
				long tiempo = (Long.parseLong(partidos.get(position).getFechaInicio())*1000);
				if(partidos.get(position).getEstado().compareTo("MS_INPROGRESS_2HALF")==0){
					tiempo+=60*60*1000;
				}
				long diferenciaTiempo=date.getTime()-tiempo;
				// Interval states in their ME_ and MS_ forms show ET, first-half states LIVE and
				// second-half states ST. The two ME_INPROGRESS_EXTENSION states match none of
				// these, so they only log and the period box keeps its previous text.
				if(partidos.get(position).getEstado().equals("ME_INTERVAL1")||
						partidos.get(position).getEstado().equals("ME_INTERVAL2")){					
						tpartido.setText("ET");
				}else if(partidos.get(position).getEstado().equals("ME_INPROGRESS_INTERVAL1")||
					partidos.get(position).getEstado().equals("ME_INPROGRESS_INTERVAL2")){
					tpartido.setText("ET");
				}else if(partidos.get(position).getEstado().equals("MS_INPROGRESS_INTERVAL1")||
						partidos.get(position).getEstado().equals("MS_INPROGRESS_INTERVAL2")){
					tpartido.setText("ET");
				}else if(partidos.get(position).getEstado().equals("MS_INPROGRESS_1HALF")||
						partidos.get(position).getEstado().equals("MS_1HALF_START")){
					tpartido.setText("LIVE");
				}else if(partidos.get(position).getEstado().equals("MS_INPROGRESS_2HALF")||
						partidos.get(position).getEstado().equals("MS_2HALF_START")){
					tpartido.setText("ST");
				}else{
					System.out.println("estado: "+ partidos.get(position).getEstado());
				}

			}else if (partidos.get(position).getEstado()
					.equals("MS_FINISHED")) {
				minaminMarquee.setVisibility(View.INVISIBLE);
				Date date = new Date();
				date.setTime(Long.parseLong(partidos.get(position)
						.getFechaInicio()) * 1000);
				DateFormat df = new SimpleDateFormat("EEE dd/MM");
				DateFormat df2 = new SimpleDateFormat("HH:mm");
				String reportDate = df.format(date);
				String time = df2.format(date);
				System.out.println("report date:  " + reportDate);
				System.out.println("time:  " + time);
				infoEstado.setText(reportDate + " " + time);
				// The stage was already set above; it is rewritten only when it is non-null,
				// non-empty and not the literal text "null".
				if (partidos.get(position).getStage() != null
						&& !partidos.get(position).getStage().equals("")
						&& !partidos.get(position).getStage().equals("null"))
					infoGrupo.setText(partidos.get(position).getStage());
				tpartido.setText("END");
			}
			
			else if (partidos.get(position).getEstado()
					.equals("MS_SCHEDULED")) {
				minaminMarquee.setVisibility(View.INVISIBLE);
				Date date = new Date();
				date.setTime(Long.parseLong(partidos.get(position)
						.getFechaInicio()) * 1000);
				DateFormat df = new SimpleDateFormat("EEE dd/MM");
				DateFormat df2 = new SimpleDateFormat("HH:mm");
				String reportDate = df.format(date);
				String time = df2.format(date);
				System.out.println("report date:  " + reportDate);
				System.out.println("time:  " + time);
				infoEstado.setText(reportDate + " " + time);
				if (partidos.get(position).getStage() != null
						&& !partidos.get(position).getStage().equals("")
						&& !partidos.get(position).getStage().equals("null"))
					infoGrupo.setText(partidos.get(position).getStage());
				tpartido.setText(mContext.getResources().getString(R.string.dash));
			} 
			
			else if (partidos.get(position).getEstado()
					.equals("MS_POSTPONED")) {
				minaminMarquee.setVisibility(View.INVISIBLE);
				golLocal.setText(mContext.getResources().getString(
						R.string.dash));
				golVisitante.setText(mContext.getResources().getString(
						R.string.dash));
				golLocal.setVisibility(View.GONE);
				golVisitante.setVisibility(View.GONE);
				infoEstado.setText("Pospuesto");
				infoGrupo.setText(partidos.get(position).getStage());
				tpartido.setText("-");

			} 
			
			else if (partidos.get(position).getEstado()
					.equals("MS_SUSPENDED")) {
				minaminMarquee.setVisibility(View.INVISIBLE);

				infoEstado.setText("Suspendido");
				infoGrupo.setText(partidos.get(position).getStage());
				tpartido.setText("-");
			} 
			
			
			// Runs after the state chain and hides the scores of scheduled matches in the same way
			// as the postponed branch.
			if(partidos.get(position).getEstado().equals("MS_SCHEDULED")){
				golLocal.setText(mContext.getResources().getString(R.string.dash));
				golVisitante.setText(mContext.getResources().getString(R.string.dash));
				golLocal.setVisibility(View.GONE);
				golVisitante.setVisibility(View.GONE);
			}

			// The marquee shows the events object's toString. A TextView marquee scrolls only
			// while the view is selected, hence setSelected(true).
			if (partidos.get(position).getEventos() != null) {
				minaminMarquee.setText(partidos.get(position).getEventos()
						.toString());
				minaminMarquee.setSelected(true);
			} else {
				minaminMarquee.setText("");
			}

		} else {

			nombreLocal.setText(mContext.getResources()
					.getString(R.string.aconfirmar));
			nombreVisitante.setText(mContext.getResources()
					.getString(R.string.aconfirmar));
			golLocal.setText(mContext.getResources().getString(R.string.dash));
			golVisitante.setText(mContext.getResources().getString(
					R.string.dash));
			golLocal.setVisibility(View.GONE);
			golVisitante.setVisibility(View.GONE);
			minaminMarquee.setVisibility(View.INVISIBLE);
			// The period box and both bars get the colours of a match not yet played.
			tpartido.setText(mContext.getResources().getString(R.string.dash));
			tpartido.setBackgroundColor(mContext.getResources().getColor(
					R.color.verde_oscuro_tabla_rugby));
			llbarraDerecha.setBackgroundColor(mContext.getResources().getColor(
					R.color.verde_rugby));
			llbarraIzquierda.setBackgroundColor(mContext.getResources().getColor(
					R.color.verde_rugby));
			// The start time in milliseconds is only logged here; the status line below is built
			// from a separate Date.
			long tiempo = (Long.parseLong(partidos.get(position)
					.getFechaInicio())*1000);
			System.out.println("tiempo: "+ tiempo);
			Date date = new Date();
			date.setTime(Long.parseLong(partidos.get(position).getFechaInicio()) * 1000);
			DateFormat df = new SimpleDateFormat("EEE dd/MM");
			DateFormat df2 = new SimpleDateFormat("HH:mm");
			String reportDate = df.format(date);
			String time = df2.format(date);
			System.out.println("report date:  " + reportDate);
			System.out.println("time:  " + time);
			infoEstado.setText(reportDate + " " + time);
			if (partidos.get(position).getStage() != null && !partidos.get(position).getStage().equals("") && !partidos.get(position).getStage().equals("null"))
				infoGrupo.setText(partidos.get(position).getStage());



			// Crests are cleared so a recycled row does not keep the previous teams' images.
			banderaVisitante.setImageDrawable(null);
			banderaLocal.setImageDrawable(null);

		}

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.minamin_header_item, parent, false);
		}
		// The header shows the day of the row's match.
		Date date = new Date();
		date.setTime(Long.parseLong(partidos.get(position)
				.getFechaInicio()) * 1000);
		// EEEE gives the full weekday name in the default locale. The next line upper-cases only
		// the first character, so a lowercase name such as martes becomes Martes.
		DateFormat df = new SimpleDateFormat("EEEE dd/MM/yy");
		String reportDatenoCapital = df.format(date);
	String reportDate= reportDatenoCapital.substring(0, 1).toUpperCase()+reportDatenoCapital.substring(1);
		((TextView) convertView).setText(reportDate);
		return convertView;

	}

	@Override
	public long getHeaderId(int position) {
		// Rows with equal getGrupoId values share one sticky header. The day shown in that header
		// comes from the match at the position the list passes to getHeaderView.
		return partidos.get(position).getGrupoId();
	}

}

/*
 * Shows a pull-to-refresh list of videos for the sub-action passed in the arguments. onCreate
 * requests the first page through response; pulling the list asks for the page after idLastVideo
 * through responsemv. Both handlers decode each item's link, append to the shared videos list,
 * record the last id and call refreshVideos, which builds a new adapter over the whole list,
 * restores the scroll position kept by the scroll listener and installs the click, scroll and
 * refresh listeners again. A tap opens live or finished broadcasts in an external viewer and other
 * videos in VideosYouTubeActivity, logging an event either way.
 */
package com.meldevan.rugbyargentino.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.VideosYouTubeActivity;
import com.meldevan.rugbyargentino.adapters.VideoAdapter;
import com.meldevan.rugbyargentino.modelos.VideoVivo;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.DBHandler;
import com.meldevan.rugbyargentino.utilities.DecodeHelper;
import com.meldevan.rugbyargentino.utilities.Extras;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the subAction constructor exists; a fragment recreated by
 * the system uses the empty constructor and reads urlSubAction back from its arguments.
 */
@SuppressLint("ValidFragment")
public class VideosFragment extends Fragment{

	/**
	 * Grows across pages and is never cleared, so each refresh shows every page fetched so far.
	 */
	ArrayList<VideoVivo> videos = new ArrayList<VideoVivo>();
	PullToRefreshListView pullToRefreshView;
	ProgressBar progressBar;
	TextView noVideos;

	private String mApiKey = Extras.FLURRY_API_KEY;

	VideoAdapter adapter;
	DBHandler dbh;
	/**
	 * First visible row, kept by the scroll listener so a rebuilt adapter reopens at the same
	 * place.
	 */
	int adapterPosition = 0;
	String urlSubAction;

	/**
	 * Server id of the last item of the most recent non-empty page; it is the cursor sent with the
	 * next pull and stays unchanged when a page comes back empty.
	 */
	long idLastVideo;

	public VideosFragment(){}
	
	public VideosFragment(String subAction){
		System.out.println("VideoFragment: LA ACCION: " + subAction);
		this.urlSubAction = subAction;
		setArguments(new Bundle());
		getArguments().putString("subAction", subAction);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler(){

		@Override
		public void onSuccess(String codigo) {
			try{
				// The first page, from onCreate, loads into videos and then hides the spinner and,
				// once videos came, the empty message.
				JSONArray aVideos = new JSONObject(codigo).getJSONArray("response");
				for (int indice = 0; indice < aVideos.length(); indice++)
				{
					JSONObject vid = aVideos.getJSONObject(indice);
					VideoVivo video = new VideoVivo();
					String id_crypt = vid.getString("url_crypt");
					// The decode key comes from pub_date itself: the characters at indexes 17 and
					// 18 are parsed as a decimal number and cast to a char, so a shorter pub_date
					// or non-digits there throw and stop the loop.
					String code = vid.getString("pub_date").substring(17, 19);
				    char key = (char)Integer.parseInt(code);
					String link = DecodeHelper.idDecode(id_crypt, key);
					video.setLink(link);
					video.setIdServer(vid.getLong("id"));
					video.setNombrePrograma(vid.getString("title"));
					video.setTexto(vid.getString("description"));
					video.setImageQuality(vid.getString("image_quality"));
					videos.add(video);

					// Only the final index records the id, so idLastVideo follows the server's
					// order, not the largest id.
					if( aVideos.length()-1 == indice ){
						idLastVideo = video.getIdServer();
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				refreshVideos();
				pullToRefreshView.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
				// A malformed or empty first page leaves the list empty and shows the message.
				noVideos.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			progressBar.setVisibility(View.GONE);
			noVideos.setVisibility(View.VISIBLE);
		}
	};

	private AsyncHttpResponseHandler responsemv = new AsyncHttpResponseHandler(){

		@Override
		public void onSuccess(String codigo) {
			try
			{
				// The next page is appended after the existing items; repeated items are not
				// filtered, so a page that overlaps the last one shows them twice.
				JSONArray aVideos = new JSONObject(codigo).getJSONArray("response");
				
				
				for (int indice = 0; indice < aVideos.length(); indice++)
				{
					JSONObject vid = aVideos.getJSONObject(indice);
					VideoVivo video = new VideoVivo();
					String id_crypt = vid.getString("url_crypt");
					String code = vid.getString("pub_date").substring(17, 19);
				    char key = (char)Integer.parseInt(code);
					String link = DecodeHelper.idDecode(id_crypt, key);
					video.setLink(link);
					video.setIdServer(vid.getLong("id"));
					video.setNombrePrograma(vid.getString("title"));
					video.setTexto(vid.getString("description"));
					video.setImageQuality(vid.getString("image_quality"));
					videos.add(video);

					if( aVideos.length()-1 == indice ){
						idLastVideo = video.getIdServer();
					}

				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				pullToRefreshView.onRefreshComplete();
				// Unlike the first-page handler, this leaves the spinner and the empty message as
				// they are.
				refreshVideos();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			// Stops the pull indicator, so the user can pull again.
			pullToRefreshView.onRefreshComplete();
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urlSubAction = getArguments().getString("subAction");
		dbh = new DBHandler(getActivity(), null, null, 2);
		
		ServicesRestCliente.getVideos(urlSubAction, response);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.videos_frag_layout, container, false);
		pullToRefreshView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		progressBar = (ProgressBar)view.findViewById(R.id.progress);
		noVideos = (TextView)view.findViewById(R.id.novideos);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dbh.close();
	}

	@Override
	public void onResume() {
		super.onResume();

	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	private void refreshVideos(){


		// Does nothing when the fragment has no activity, as when a response arrives after it has
		// left.
		if( videos != null && getActivity() != null){
			// A new adapter over the same list on each call; setSelection below then puts back the
			// row saved by the scroll listener.
			adapter = new VideoAdapter(getActivity(), R.layout.video_item, videos);
			if( pullToRefreshView != null){

				pullToRefreshView.setAdapter(adapter);

				pullToRefreshView.getRefreshableView().setSelection(adapterPosition);

				pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos,
							long id) {

						// List positions are one past the adapter index, hence pos-1: the first
						// video arrives as pos 1 and reads item 0. Titles containing FINALIZADO or
						// VIVO open the YouTube mobile page through ACTION_VIEW with the link as
						// the video id; any other title opens VideosYouTubeActivity.
						if(adapter.getItem(pos-1).getNombrePrograma().contains("FINALIZADO") || adapter.getItem(pos-1).getNombrePrograma().contains("VIVO")){

							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.youtube.com/?client=mv-google#/watch?v="+adapter.getItem(pos-1).getLink()));
							intent.putExtra("VIDEO_ID", adapter.getItem(pos-1).getLink());
							startActivity(intent);

							// Mando el evento al Analytics
							Analytics.eventByName(getActivity(),adapter.getItem(pos-1).getLink(),"view-vivo","youtube");

						} else {

							Intent intent = new Intent(getActivity(), VideosYouTubeActivity.class);
							intent.putExtra(Extras.VIDEO_URL, adapter.getItem(pos-1).getLink());
							startActivity(intent);

							// Mando el evento al Analytics
							Analytics.eventByName(getActivity(),adapter.getItem(pos-1).getLink(),"view","youtube");

						}
					}
				});

				pullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Keeps just the row index, not the pixel offset within that row.
						adapterPosition = firstVisibleItem;
					}
				});

				pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						System.out.println("id de ultimo video:" + idLastVideo);
						System.out.println("id de ultimo video:" + urlSubAction);
						// Sends idLastVideo as the cursor; a pull before any non-empty page sends
						// 0, the field's default.
						ServicesRestCliente.getMoreVideos(urlSubAction, String.valueOf(idLastVideo), responsemv);

					}
				});
			}
		}
	}
}

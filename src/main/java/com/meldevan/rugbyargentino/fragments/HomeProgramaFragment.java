/*
 * Loads the highlighted items from the service, turns each into a Noticia or Video, and shows them
 * in a ViewPager that turns its own pages. The request starts in onCreate, before any view exists,
 * and its handler fills the pager, progress bar and message that onCreateView looks up. Six
 * seconds after a successful load a delayed call runs refreshDestacados, whose runnable moves to
 * the next page every six seconds and wraps to the first. The page listener pushes that step back
 * after each scroll state change, and onDestroy cancels the pending work on both handlers.
 */
package com.meldevan.rugbyargentino.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.adapters.DestacadosAdapter;
import com.meldevan.rugbyargentino.modelos.ContenidoGaleria;
import com.meldevan.rugbyargentino.modelos.Noticia;
import com.meldevan.rugbyargentino.modelos.Video;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;
import com.meldevan.rugbyargentino.utilities.DecodeHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeProgramaFragment extends Fragment  {

    ViewPager pager;
    /**
     * Runs the repeating page-advance runnable; it exists only once refreshDestacados has run,
     * which is why onDestroy checks it for null.
     */
    Handler advanceHandler;
    /**
     * Holds the one delayed call that starts the auto-advance after a successful load.
     */
    Handler startAdvanceHandler;
    DestacadosAdapter adapter;
    TextView noVideos;
    ProgressBar progress;

    /**
     * Items in response order, cleared and refilled on each response rather than replaced.
     */
    private ArrayList<ContenidoGaleria> listaProgramas = new ArrayList<ContenidoGaleria>();

    /**
     * Index of the page shown, written both by the advance runnable and by the page listener.
     */
    int currentPos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler below uses views set in onCreateView, so they must exist by the time the
        // response arrives.
        ServicesRestCliente.getDestacados(response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_programa_frag_layout, container, false);
        adapter = new DestacadosAdapter(getChildFragmentManager());
        pager = (ViewPager) view.findViewById(R.id.pagerdesta);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        noVideos = (TextView) view.findViewById(R.id.novideos);

        return view;
    }

    private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String codigo) {
            // A response that arrives after the fragment has left its activity shows and starts
            // nothing.
            if (getActivity() == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(codigo);
                JSONArray arrayNoticias = json.getJSONArray("response");
                // Clearing first keeps a second response from adding to the first; if the body
                // fails to parse before this point, the previous items stay.
                listaProgramas.clear();
                for (int indice = 0; indice < arrayNoticias.length(); indice++) {
                    JSONObject laNoticia = arrayNoticias.getJSONObject(indice);
                    // Items without a type, and types other than 1 and 2, are skipped.
                    if (laNoticia.has("type")) {

                        switch (laNoticia.getInt("type")) {
                            case 1:
                                Noticia noticia = new Noticia();
                                // A news id arrives as a string and is parsed to a long; a
                                // non-numeric id throws, and the catch below ends the loop with
                                // only the items added before it.
                                noticia.setId(Long.valueOf(laNoticia.getString("id")));
                                noticia.setDescripcion(laNoticia.getString("description"));
                                noticia.setFoto(laNoticia.getString("image"));
                                noticia.setTitulo(laNoticia.getString("title"));
                                noticia.setTitulo2(laNoticia.getString("category"));
                                noticia.setTitulo3(laNoticia.getString("text"));
                                noticia.setLink(laNoticia.getString("link"));
                                noticia.setType(1);
                                listaProgramas.add(noticia);

                                break;
                            case 2:

                                Video video = new Video();

                                video.setId(laNoticia.getInt("id"));

                                // the decode key is taken from characters 17-19 of pub_date
                                String code = laNoticia.getString("pub_date").substring(17, 19);

                                // The two characters at positions 17 and 18 are read as a decimal
                                // number, and that number becomes the char key; a shorter pub_date
                                // or non-digit characters throw and end the loop like any other
                                // parse error.
                                char key = (char) Integer.parseInt(code);

                                String link = DecodeHelper.idDecode(laNoticia.getString("url_crypt"), key);
                                video.setTitulo(laNoticia.getString("title"));
                                video.setDescripcion(laNoticia.getString("description"));
                                video.setImageQuality(laNoticia.getString("image_quality"));
                                video.setUrl(link);
                                video.setType(2);
                                listaProgramas.add(video);

                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error stops at the failing item; the pager below is still filled with
                // whatever was added.
                e.printStackTrace();
                System.out.println("noticias erro: " + e.getMessage()
                        + e.getStackTrace());
            }
            // The adapter normally comes from onCreateView; it is built here only if that has not
            // happened.
            if (adapter == null) {
                adapter = new DestacadosAdapter(getChildFragmentManager());
            }
            adapter.setContenido(listaProgramas);
            pager.setAdapter(adapter);
            progress.setVisibility(View.GONE);
            // A malformed answer that gave no items shows the message over the empty pager.
            noVideos.setVisibility(listaProgramas.isEmpty() ? View.VISIBLE : View.GONE);
            pager.setVisibility(View.VISIBLE);
            startAdvanceHandler = new Handler();
            Runnable refreshDestrun = new Runnable() {
                @Override
                public void run() {
                    refreshDestacados();
                }
            };
            // With this delay the first page stays up for six seconds, as long as each later one.
            startAdvanceHandler.postDelayed(refreshDestrun, 6000);

        }

        @Override
        public void onFailure(Throwable throwable) {
            throwable.printStackTrace();
            // A failed request never makes the pager visible and never schedules the auto-advance.
            progress.setVisibility(View.GONE);
            noVideos.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Stops the auto-advance, and its first step if still pending, once the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (startAdvanceHandler != null) {
            startAdvanceHandler.removeCallbacksAndMessages(null);
        }
        if (advanceHandler != null) {
            advanceHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each call registers a new page listener and starts a new runnable on advanceHandler.
     */
    private void refreshDestacados() {

        Runnable run = new Runnable() {

            @Override
            public void run() {
                try {

                    // Rescheduling before advancing keeps the loop running even when the lines
                    // below throw, since the catch discards the exception.
                    advanceHandler.postDelayed(this, 6000);

                    currentPos = pager.getCurrentItem();
                    // Wraps to the first page after the last: with three items, page 2 goes to 0
                    // and page 1 to 2. An empty list makes the limit -1, so the position becomes
                    // 0.
                    if (currentPos < listaProgramas.size() - 1) {
                        currentPos++;
                    } else {
                        currentPos = 0;
                    }

                    pager.setCurrentItem(currentPos);


                } catch (Exception e) {

                }

            }
        };
        if (pager != null) {
            // Setting a listener replaces any earlier one, so only the newest listener reschedules
            // the runnable.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    currentPos = position;

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    currentPos = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    currentPos = state;

                    // Each scroll state change cancels the pending step and posts it again six
                    // seconds later, so automatic paging waits six seconds after the last change.
                    advanceHandler.removeCallbacks(run);
                    advanceHandler.postDelayed(run, 6000);
                }
            });

            advanceHandler = new Handler();
            // Posting with no delay runs the first step on the next pass of the message loop; that
            // step then schedules every later one.
            advanceHandler.postDelayed(run, 0);
            pager.setVisibility(View.VISIBLE);
            progress.setVisibility(View.INVISIBLE);

        }

    }
}

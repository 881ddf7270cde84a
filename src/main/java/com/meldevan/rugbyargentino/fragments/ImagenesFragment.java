/*
 * Fetches the image list for one sub-action, shows the previews in a grid and opens
 * ImagenesPagerActivity at the tapped image. The request is sent from onCreate, and its handler
 * uses the grid, progress bar and adapter that onCreateView creates. It fills two arrays indexed
 * like the response: previews for the grid and full images for the pager, so a grid position is
 * also an index into images.
 */
package com.meldevan.rugbyargentino.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.ImagenesPagerActivity;
import com.meldevan.rugbyargentino.adapters.GridViewAdapter;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.Extras;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImagenesFragment extends Fragment {

    GridViewAdapter gridViewAdapter;
    GridView gridview;
    ProgressBar progress;
    TextView noImagenes;

    String urlSubAction;

    /**
     * Full-size image URLs, null until a response succeeds; the entry for an item without image
     * stays null.
     */
    String[] images;
    String[] imagesPreview;

    /**
     * Used when the system recreates the fragment; the sub-action then returns only through the
     * saved arguments.
     */
    public ImagenesFragment() {
    }

    /**
     * The sub-action is kept in the arguments too, so it is restored when the system recreates
     * the fragment.
     */
    public ImagenesFragment(String urlSubAction) {
        this.urlSubAction = urlSubAction;
        setArguments(new Bundle());
        getArguments().putString("subAction", urlSubAction);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments rather than the field, so an instance built with the no-argument
        // constructor still sends the right sub-action.
        urlSubAction = getArguments().getString("subAction");
        ServicesRestCliente.getImagenes(urlSubAction, responseimagenes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Analytics.screenImages(getActivity());

        View view = inflater.inflate(R.layout.imagenes_grid_fragment,
                container, false);

        gridview = (GridView) view.findViewById(R.id.gridview);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        noImagenes = (TextView) view.findViewById(R.id.noimagenes);

        gridViewAdapter = new GridViewAdapter(getActivity());

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                Intent i = new Intent(getActivity(), ImagenesPagerActivity.class);
                // The tapped position matches the image's index in this array, because both arrays
                // follow response order.
                i.putExtra(Extras.IMAGENES, images);
                i.putExtra(Extras.POSITION_IMAGE, position);
                getActivity().startActivity(i);

            }


        });

        return view;
    }

    private AsyncHttpResponseHandler responseimagenes = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String codigo) {

            try {
                JSONObject json = new JSONObject(codigo);
                JSONArray arrayImagenes = json.getJSONArray("response");
                // Both arrays take the full response length, so their indices stay aligned even
                // when items are skipped.
                images = new String[arrayImagenes.length()];
                imagesPreview = new String[arrayImagenes.length()];

                for (int indice = 0; indice < arrayImagenes.length(); indice++) {
                    JSONObject imagen = arrayImagenes.getJSONObject(indice);
                    if (imagen.has("image")) {

                        images[indice] = imagen.getString("image");
                        // An item with image but no preview throws, and the catch leaves the grid
                        // without an adapter and the progress bar showing.
                        imagesPreview[indice] = imagen.getString("preview");

                    }
                }
                gridViewAdapter.setImagesArray(imagesPreview);
                gridview.setAdapter(gridViewAdapter);

                progress.setVisibility(View.GONE);
                // The message is hidden even for an empty list, which leaves an empty grid.
                noImagenes.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            throwable.printStackTrace();
            progress.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
            noImagenes.setVisibility(View.VISIBLE);
        }
    };

}

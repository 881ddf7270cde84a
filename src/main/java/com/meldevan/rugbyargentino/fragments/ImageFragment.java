package com.meldevan.rugbyargentino.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.meldevan.rugbyargentino.R;

/**
 * A single pager page that loads one image from a URL.
 */
public class ImageFragment extends Fragment {
    String imageurl;

    /**
     * Must be called before the view is created, because the URL is read only in onCreateView. It
     * is kept in the arguments, so a page the system recreates shows the same image.
     */
    public void setImage(String image) {
        imageurl = image;
        setArguments(new Bundle());
        getArguments().putString("image", image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        imageurl = getArguments().getString("image");
        // The inflater comes from the container's context, so container must not be null here.
        LayoutInflater layoutInflater
                = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.pager_view_item, container, false);

        ImageView image = (ImageView) rootView.findViewById(R.id.image_pager);
        // The same drawable serves as placeholder and error image, so a failed load looks like a
        // load in progress.
        Ion.with(image).placeholder(R.drawable.home_noticias_foto).error(R.drawable.home_noticias_foto).load(imageurl);

        return rootView;
    }
}

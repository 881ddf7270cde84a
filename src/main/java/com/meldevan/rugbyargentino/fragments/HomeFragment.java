package com.meldevan.rugbyargentino.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.utilities.Analytics;

/**
 * Home screen: the featured pager on top and the latest news below, as child fragments.
 */
public class HomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This is sent each time the view is created, including after a recreation.
		Analytics.screenHome(getActivity());
		// After a recreation the child fragment manager restores both children itself.
		if (savedInstanceState == null) {
			// Both children go in one transaction, so they are added together.
			getChildFragmentManager().beginTransaction()
					.add(R.id.home_destacados, new HomeProgramaFragment())
					.add(R.id.home_noticias, new UltimasNoticiasFragment())
					.commit();
		}
	}
}

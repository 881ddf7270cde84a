/*
 * Builds a swipeable set of match pages for one menu entry, identified by idPadre. onCreateView
 * reads the entry's child items from the database and creates one MinutoAMinutoFragment per child.
 * Each page is told whether it has a left and a right neighbour and receives this fragment and its
 * own index. With no children, a single page is built from the entry's own action. The pager opens
 * at the position stored on the parent entry, and changePager moves it one step from a given
 * index.
 */
package com.meldevan.rugbyargentino.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.modelos.ExpandableMenu;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.DBHandler;
import com.meldevan.rugbyargentino.utilities.Extras;

import java.util.ArrayList;

public class FragmentStatePagerSupport extends Fragment {
	DBHandler dbh;
	MyAdapter mAdapter;
	ViewPager mPager;
	String subAction = "";
	int pagerPosition = 0;

	private String mApiKey = Extras.FLURRY_API_KEY;

	/**
	 * Id of the menu entry whose children become pages; onCreate restores it from the arguments.
	 */
	Integer idPadre;

	public FragmentStatePagerSupport() {
	}

	public FragmentStatePagerSupport(Integer idPadre) {
		this.idPadre = idPadre;
		// Kept in the arguments too, so a pager the system recreates shows the same entry.
		setArguments(new Bundle());
		getArguments().putInt("idPadre", idPadre);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt returns 0 when the key is absent, for example after the no-argument constructor.
		idPadre = getArguments().getInt("idPadre");
		dbh = new DBHandler(getActivity(), null, null, 2);
		Analytics.eventByName(getActivity(), String.valueOf(idPadre), "view",
				"fixture");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_p, container, false);

		boolean left = false;
		boolean right = false;
		// The pages are this fragment's children, so they leave and come back with it.
		mAdapter = new MyAdapter(getChildFragmentManager());
		ArrayList<Fragment> paginas = new ArrayList<Fragment>();
		ArrayList<ExpandableMenu> menu = dbh.getMenuMatches(idPadre);
		ExpandableMenu padre;
		// With three children, the arrow flags are right only for the first page, both for the
		// middle page and left only for the last; a single child gets none.
		if (menu.size() != 0) {
			padre = dbh.getParentsMenu(idPadre);
			pagerPosition = padre.getPagerPosition();
			System.out.println("pagerPosition" + pagerPosition + "padre"
					+ padre.getAction());
			// arrows shown depending on the page's place in the pager
			for (int i = 0; i < menu.size(); i++) {
				if (i == 0) {
					if (menu.size() == 1) {
						left = false;
						right = false;
					} else {
						left = false;
						right = true;
					}

				} else if (i == (menu.size() - 1)) {
					left = true;
					right = false;
				} else {

					left = true;
					right = true;

				}
				paginas.add(new MinutoAMinutoFragment(menu.get(i).getAction(), menu
						.get(i).getTitle(), left, right, this, i));

			}
		} else {
			// No children: one page is built from the parent's own action, with an empty title, no
			// arrows and index 0.
			padre = dbh.getParentsMenu(idPadre);
			MinutoAMinutoFragment f = new MinutoAMinutoFragment(
					padre.getAction(), "", left, right, this, 0);
			paginas.add(f);
		}
		mAdapter.setItems(paginas);
		mPager = (ViewPager) v.findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// ViewPager clamps a stored position that lies outside the page range.
		mPager.setCurrentItem(pagerPosition);

		return v;
	}

	/**
	 * Value 0 moves back one page from position and value 1 moves forward, so (1, 2) shows index
	 * 3; other values do nothing.
	 */
	public void changePager(int value, int position) {
		if (value == 0) {
			mPager.setCurrentItem(position - 1);
		} else if (value == 1) {
			mPager.setCurrentItem(position + 1);
		}

	}

	/**
	 * Serves a prebuilt list of page instances. setItems must run before the pager calls getCount,
	 * because lista starts out null.
	 */
	public static class MyAdapter extends FragmentStatePagerAdapter {
		private ArrayList<Fragment> lista;

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return lista.size();
		}

		@Override
		public Fragment getItem(int position) {
			return lista.get(position);
		}

		public void setItems(ArrayList<Fragment> paginas) {
			lista = paginas;
		}
	}
}

package com.meldevan.rugbyargentino.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meldevan.rugbyargentino.fragments.DestacadosItemFragment;
import com.meldevan.rugbyargentino.modelos.ContenidoGaleria;

import java.util.ArrayList;

/**
 * Pages are built eagerly, one fragment per gallery item, and kept in the list.
 */
public class DestacadosAdapter extends FragmentPagerAdapter{
	
	private ArrayList<DestacadosItemFragment> list = new ArrayList<DestacadosItemFragment>();
	
	/** How many times the content was set; part of each page's id. */
	private int contenidos = 0;
	
	public DestacadosAdapter(FragmentManager fm) {
		super(fm);

	}
	
	public ArrayList<DestacadosItemFragment> getFragmentList(){
		return list;
	}
	
	public void setContenido(ArrayList<ContenidoGaleria> lit){
		// Fragments are replaced in place; the new ids make the pager drop the old pages and
		// build these instead of reattaching the fragments it keeps.
		contenidos++;
		list.clear();
		for (ContenidoGaleria contenidoGaleria : lit) {
			list.add(new DestacadosItemFragment(contenidoGaleria));			
		}
		notifyDataSetChanged();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Pages have no titles; an empty string keeps tab strips blank.
		return ""; 
	}
	
	@Override
	public DestacadosItemFragment getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return ((long) contenidos << 32) + pos;
	}
	
	@Override
	public int getItemPosition(Object object) {
		int pos = list.indexOf(object);
		return pos < 0 ? POSITION_NONE : pos;
	}

	@Override
	public int getCount() {
		return list.size();
	}

}

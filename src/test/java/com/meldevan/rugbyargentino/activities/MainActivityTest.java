package com.meldevan.rugbyargentino.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.fragments.HomeFragment;

import org.junit.Test;

public class MainActivityTest extends BackendSupport {

	private static final String[] ROOT_MENU = { "INICIO", "PROGRAMACIÓN TV", "HINDÚ CLUB", "GALERÍA TOP 12 URBA",
			"VIDEOS TOP 12 URBA", "TWITTER", "FIXTURE TOP 12 URBA", "SÚPER RUGBY AMÉRICAS", "POSICIONES TOP 12 URBA",
			"EL CLUB", "CLUBES" };

	@Test
	public void opensWithTheRootMenuTheHomeScreenAndTheBanner() throws Exception {
		MainActivity main = openMain();

		ListView menu = (ListView) main.findViewById(R.id.listmenu);
		ListAdapter rows = menu.getAdapter();
		assertEquals(ROOT_MENU.length, rows.getCount());
		for (int i = 0; i < ROOT_MENU.length; i++) {
			View row = rows.getView(i, null, menu);
			assertEquals(ROOT_MENU[i], ((TextView) row.findViewById(R.id.textView1)).getText().toString());
			int background = ((ColorDrawable) row.findViewById(R.id.llgroup).getBackground()).getColor();
			assertEquals(i == 0 ? main.getResources().getColor(R.color.verde_rugby) : Color.TRANSPARENT, background);
		}
		assertEquals(View.VISIBLE, main.getSlideMenu().getChildAt(1).getVisibility());

		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
		assertTrue(((ViewGroup) main.findViewById(R.id.llponele)).getChildAt(0) instanceof AdView);
	}
}

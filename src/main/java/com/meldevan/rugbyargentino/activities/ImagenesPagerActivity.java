/*
 * Shows a gallery's images one per page, swiped with a ViewPager. The URL array comes in from the
 * launching intent. The pager adapter reads that same array for both the page count and each
 * page's fragment. After the adapter is set, the pager jumps to the requested start page.
 */
package com.meldevan.rugbyargentino.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.fragments.ImageFragment;
import com.meldevan.rugbyargentino.utilities.Extras;

/**
 * Full-size images of a gallery, one ImageFragment page per URL of Extras.IMAGENES, starting at
 * Extras.POSITION_IMAGE.
 */
public class ImagenesPagerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagenes_pager);

		final String[] imagenes = getIntent().getStringArrayExtra(Extras.IMAGENES);

		ViewPager pager = (ViewPager) findViewById(R.id.pager_imagenes);
		// FragmentStatePagerAdapter saves and drops the fragments of pages far from the current
		// one, so a long gallery does not keep every image page in memory.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				ImageFragment fragment = new ImageFragment();
				// Each page gets its URL from the same array that sizes the pager, so page i
				// always shows imagenes[i].
				fragment.setImage(imagenes[position]);
				return fragment;
			}

			@Override
			public int getCount() {
				return imagenes.length;
			}
		});
		// ViewPager clamps the requested item to the adapter's range, and 0 is used when the extra
		// is absent.
		pager.setCurrentItem(getIntent().getIntExtra(Extras.POSITION_IMAGE, 0));
	}
}

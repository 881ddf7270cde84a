/*
 * Opens the gallery from menu entry 4 and checks the preview grid, the full-size pager opened at
 * the tapped image and kept across recreation, the grid after the fragment is recreated, and the
 * empty message on a server error. Grid items are preview URLs with the _chica suffix, while the
 * pager pages carry the full-size URL for the same position.
 */
package com.meldevan.rugbyargentino.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.ImagenesPagerActivity;
import com.meldevan.rugbyargentino.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class ImagenesFragmentTest extends BackendSupport {

	/** Menu entry 4 is "/gallery/top12". */
	private static final int MENU = 4;

	@Test
	public void showsThePreviewsAndOpensTheFullSizeImagesAtTheTappedOne() throws Exception {
		MainActivity main = openMain();
		final GridView grid = (GridView) select(main, MENU, ImagenesFragment.class).findViewById(R.id.gridview);
		// Six previews are expected, and item 0 is the absolute preview URL of the first image.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		assertEquals(server.baseUrl() + "/img/galeria_1_chica.jpg", grid.getAdapter().getItem(0));

		// Tapping position 2 starts ImagenesPagerActivity. Building it from that intent puts the
		// pager on page 2, whose fragment holds the third full-size image.
		shadowOf(grid).performItemClick(2);
		Intent abrir = shadowOf(main).getNextStartedActivity();
		assertEquals(ImagenesPagerActivity.class.getName(), abrir.getComponent().getClassName());
		ActivityController<ImagenesPagerActivity> imagenes = Robolectric.buildActivity(ImagenesPagerActivity.class, abrir).setup();
		for (int vez = 0; vez < 2; vez++) { // and once more as the system recreates it
			ViewPager pager = (ViewPager) imagenes.get().findViewById(R.id.pager_imagenes);
			assertEquals(2, pager.getCurrentItem());
			Fragment pagina = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
			assertEquals(server.baseUrl() + "/img/galeria_3.jpg", ReflectionHelpers.getField(pagina, "imageurl"));
			// recreate rebuilds the activity from saved state, so the second pass checks that both
			// the position and the URL survive it.
			imagenes.recreate();
		}
	}

	@Test
	public void aRecreatedGalleryShowsTheSamePreviews() throws Exception {
		final GridView antes = (GridView) select(openMain(), MENU, ImagenesFragment.class).findViewById(R.id.gridview);
		waitFor(() -> antes.getAdapter() != null && antes.getAdapter().getCount() == 6);
		final GridView grid = (GridView) recreated().getView().findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		assertEquals(server.baseUrl() + "/img/galeria_1_chica.jpg", grid.getAdapter().getItem(0));
	}

	@Test
	public void aServerFailureShowsTheEmptyMessage() throws Exception {
		MainActivity main = openMain();
		// With the gallery request failing, noimagenes is shown and the grid is hidden.
		server.respond("/services/gallery", 500, "");
		final View gallery = select(main, MENU, ImagenesFragment.class);
		waitFor(() -> gallery.findViewById(R.id.noimagenes).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, gallery.findViewById(R.id.gridview).getVisibility());
	}
}

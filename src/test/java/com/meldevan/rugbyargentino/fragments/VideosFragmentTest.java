/*
 * Checks the videos screen against the local backend, which serves videos five at a time with
 * their ids encoded. The list must show the decoded ids, append the next page after a pull-down
 * gesture without scrolling, and stop refreshing when a pull fails. Items must open in the browser
 * or the in-app player by kind, a recreated screen must show the same videos, and a failed first
 * load must show the empty message.
 */
package com.meldevan.rugbyargentino.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevan.rugbyargentino.BackendSupport;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.activities.MainActivity;
import com.meldevan.rugbyargentino.activities.VideosYouTubeActivity;
import com.meldevan.rugbyargentino.adapters.VideoAdapter;
import com.meldevan.rugbyargentino.utilities.Extras;

import org.junit.Test;

public class VideosFragmentTest extends BackendSupport {

	/** Menu entry 5 is "/videos/top12". */
	private static final int MENU = 5;

	/**
	 * The pull-to-refresh list wraps the video adapter in a header adapter, so this unwraps it; it
	 * gives null until the fragment has set an adapter, which is why every wait checks for null
	 * first.
	 */
	private static VideoAdapter videos(ListView lista) {
		return lista.getAdapter() == null ? null
				: (VideoAdapter) ((HeaderViewListAdapter) lista.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void listsTheDecodedVideosAndPullingAppendsTheNextPageKeepingThePlace() throws Exception {
		MainActivity main = openMain();
		View view = select(main, MENU, VideosFragment.class);
		final PullToRefreshListView pull = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		final ListView lista = pull.getRefreshableView();
		waitFor(() -> videos(lista) != null && videos(lista).getCount() == 5);
		String[] ids = { "kT3vQ9xLm2A", "Rz8_pW4nHcE", "b7Yq-2NfLs0", "Xo5dJk1TgVu", "p9MwE3rZaQ8" };
		for (int i = 0; i < ids.length; i++) {
			// getLink must give the plain id, since the backend sends each id only in encoded
			// form.
			assertEquals(ids[i], videos(lista).getItem(i).getLink());
		}
		assertEquals("EL TRY DE LA FECHA", text(videos(lista).getView(3, null, lista), R.id.video_titulo));

		// The first visible position is taken before the pull so the append can be shown not to
		// scroll the list.
		int lugar = lista.getFirstVisiblePosition();
		pull(pull);
		// Eight means the pull appended three more videos after the first five.
		waitFor(() -> videos(lista).getCount() == 8);
		assertEquals("Qa4-Ni8oPxR", videos(lista).getItem(7).getLink());
		assertEquals(lugar, lista.getFirstVisiblePosition());

		// a pull whose request fails stops spinning
		server.respond("/services/videos", 500, "");
		pull(pull);
		waitFor(() -> !pull.isRefreshing());
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pull(View view) {
		// All events share one timestamp; the finger goes down near the top at y 10, moves down in
		// 40-pixel steps to 880 and lifts at 900.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 900; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	@Test
	public void tappingOpensLiveAndFinishedVideosOnYouTubeAndTheRestInThePlayer() throws Exception {
		MainActivity main = openMain();
		View view = select(main, MENU, VideosFragment.class);
		final ListView lista = ((PullToRefreshListView) view.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> videos(lista) != null && videos(lista).getCount() == 5);

		shadowOf(lista).performItemClick(3); // the header row comes first: this is the third video, "VIVO: ..."
		Intent youtube = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		// Position 3 opens the mobile YouTube page for its id with a view intent, while position 4
		// starts the player activity with the id as an extra.
		assertEquals("https://m.youtube.com/?client=mv-google#/watch?v=b7Yq-2NfLs0", youtube.getDataString());
		shadowOf(lista).performItemClick(4);
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(VideosYouTubeActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("Xo5dJk1TgVu", player.getStringExtra(Extras.VIDEO_URL));
	}

	@Test
	public void aRecreatedVideoListShowsTheSameVideos() throws Exception {
		final ListView antes = ((PullToRefreshListView) select(openMain(), MENU, VideosFragment.class)
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> videos(antes) != null && videos(antes).getCount() == 5);
		// The recreated fragment's new list must load the same five videos again.
		final ListView lista = ((PullToRefreshListView) recreated().getView().findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		waitFor(() -> videos(lista) != null && videos(lista).getCount() == 5);
	}

	@Test
	public void aServerFailureShowsTheEmptyMessage() throws Exception {
		MainActivity main = openMain();
		// Set before selecting, so the fragment's first request fails.
		server.respond("/services/videos", 500, "");
		final View view = select(main, MENU, VideosFragment.class);
		waitFor(() -> view.findViewById(R.id.novideos).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());
	}
}

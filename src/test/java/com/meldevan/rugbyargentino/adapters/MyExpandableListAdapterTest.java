/*
 * Checks that MyExpandableListAdapter exposes a group's submenu list as that group's children,
 * both by count and by identity at each child position.
 */
package com.meldevan.rugbyargentino.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.meldevan.rugbyargentino.modelos.ExpandableMenu;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyExpandableListAdapterTest {

	@Test
	public void aGroupWithASubmenuHasItsEntriesAsChildren() {
		ExpandableMenu casi = new ExpandableMenu();
		ExpandableMenu sic = new ExpandableMenu();
		ExpandableMenu clubes = new ExpandableMenu();
		clubes.setSubMenu(new ArrayList<ExpandableMenu>(Arrays.asList(casi, sic)));
		MyExpandableListAdapter menu = new MyExpandableListAdapter(Robolectric.setupActivity(Activity.class),
				new ArrayList<ExpandableMenu>(Arrays.asList(clubes)));
		assertEquals(2, menu.getChildrenCount(0));
		// getChild must return the very submenu element at index 1, not an equal copy.
		assertSame(sic, menu.getChild(0, 1));
	}
}

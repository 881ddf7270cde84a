package com.meldevan.rugbyargentino.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.aretha.slidemenu.SlideMenu;
import com.meldevan.rugbyargentino.R;

/**
 * Activity whose content view is a SlideMenu. Subclasses fill it from onContentChanged with
 * setSlideRole: the first layout added is the content, later ones the left menu.
 */
public abstract class BaseSlideMenuActivity extends FragmentActivity
{
	private SlideMenu mSlideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setContentView calls onContentChanged, where subclasses add their layouts.
		setContentView(R.layout.slide_menu_base);
	}

	@Override
	public void onContentChanged()
	{
		// Subclasses must call super first. mSlideMenu is only set here, and setSlideRole needs
		// it.
		super.onContentChanged();
		mSlideMenu = (SlideMenu) findViewById(R.id.slideMenu);
	}

	/**
	 * support-v4 19.1 handles the fragment tag only in the three-argument onCreateView; without
	 * this, newer platforms give the layout menu's support fragment to their own fragment manager.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
	{
		if ("fragment".equals(name))
			return onCreateView(name, context, attrs);
		return super.onCreateView(parent, name, context, attrs);
	}

	/**
	 * Inflates the layout into the SlideMenu and returns the inflated view.
	 */
	public View setSlideRole(int layout)
	{
		// With attachToRoot false, the view gets the SlideMenu's layout params but is added by
		// hand. This way the method returns the child and not the SlideMenu.
		View view = getLayoutInflater().inflate(layout, mSlideMenu, false);
		mSlideMenu.addView(view);
		return view;
	}

	public SlideMenu getSlideMenu()
	{
		return mSlideMenu;
	}

	/**
	 * Called by the menu adapters when an item is picked: isSubMenu tells whether the item opens
	 * a submenu, id is the item's menu id.
	 */
	public abstract void selectItem(boolean isSubMenu, int id);
}

// Stand-in for the SlideMenu library (com.aretha.slidemenu), which no registry serves: a layout holding
// the content view (the first child added) and the left menu (any later child), shown by open() and hidden by close().
package com.aretha.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideMenu extends FrameLayout {

	private View content;

	public SlideMenu(Context context) {
		super(context);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Every addView ends here: the first child is the content, later ones are menu children and start hidden. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (content == null) {
			content = child;
		} else {
			child.setVisibility(View.GONE);
		}
		super.addView(child, index, params);
	}

	/** Shows the menu over the content; there is no slide animation, so both flags change nothing. */
	public void open(boolean isSlideLeft, boolean isAnimated) {
		setMenuVisibility(View.VISIBLE);
	}

	public void close(boolean isAnimated) {
		setMenuVisibility(View.GONE);
	}

	private void setMenuVisibility(int visibility) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != content) {
				child.setVisibility(visibility);
			}
		}
	}
}

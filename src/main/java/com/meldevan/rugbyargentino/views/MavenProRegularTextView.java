/*
 * A TextView that, after any constructor runs the matching TextView constructor, switches to the
 * regular-weight font that init loads from the app's assets.
 */
package com.meldevan.rugbyargentino.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MavenProRegularTextView extends TextView {

    public MavenProRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MavenProRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MavenProRegularTextView(Context context) {
        super(context);
        init();
    }

    /**
     * init is public, so calling it again builds a new Typeface from the asset and replaces any
     * typeface set since construction.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "breuertext_regular.ttf" );
        setTypeface(tf);
    }
}

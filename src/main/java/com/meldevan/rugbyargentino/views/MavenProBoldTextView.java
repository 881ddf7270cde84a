/*
 * A TextView that, after each constructor runs its TextView counterpart, calls init to load the
 * bold font file from the app's assets and apply it, so inflated and coded views match.
 */
package com.meldevan.rugbyargentino.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MavenProBoldTextView extends TextView{

    public MavenProBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MavenProBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MavenProBoldTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "breuertext_bold.ttf" );
        // Passing Typeface.BOLD requests bold style; if the loaded face is not bold itself,
        // TextView simulates it with fake bold.
        setTypeface(tf, Typeface.BOLD);
    }
}

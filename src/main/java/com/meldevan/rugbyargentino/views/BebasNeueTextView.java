/*
 * A TextView that loads the Bebas Neue font from the app's assets in each of its three
 * constructors, so views inflated from XML and views built in code both get it.
 */
package com.meldevan.rugbyargentino.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BebasNeueTextView extends TextView {

    public BebasNeueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BebasNeueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BebasNeueTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Applies the headline font from assets on every constructor path.
     */
    public void init() {
        // A new Typeface is read from assets for every view made, with no caching between
        // instances.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "bebasneue.ttf" );
        setTypeface(tf);
    }
}

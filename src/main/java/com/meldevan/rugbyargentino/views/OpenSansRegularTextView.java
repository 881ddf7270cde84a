/*
 * A TextView that sets the regular Open Sans font from assets in each of its three constructors,
 * so every way of creating the view ends with that face.
 */
package com.meldevan.rugbyargentino.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class OpenSansRegularTextView extends TextView {

    public OpenSansRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OpenSansRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenSansRegularTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Applies the regular text font from assets on every constructor path.
     */
    public void init() {
        // The font file is read again for each new view, since no Typeface is cached here.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "opensans_regular.ttf" );
        setTypeface(tf);
    }
}

/*
 * A TextView that sets the bold Open Sans font from assets in each of its three constructors, so
 * XML inflation and creation in code both end with that face.
 */
package com.meldevan.rugbyargentino.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class OpenSansBoldTextView extends TextView {

    public OpenSansBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OpenSansBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenSansBoldTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Applies the bold text font from assets on every constructor path.
     */
    public void init() {
        // Each instance loads its own Typeface from assets; nothing is shared between views.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "opensans_bold.ttf" );
        setTypeface(tf);
    }
}

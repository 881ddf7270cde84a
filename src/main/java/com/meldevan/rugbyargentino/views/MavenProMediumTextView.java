/*
 * A TextView whose constructors each defer to the matching TextView constructor and then call
 * init, which loads the medium-weight font from the app's assets and makes it the view's typeface.
 */
package com.meldevan.rugbyargentino.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MavenProMediumTextView extends TextView {

    public MavenProMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MavenProMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MavenProMediumTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        // createFromAsset throws if the named asset is missing, so a renamed font file fails when
        // the view is constructed or inflated.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "breuertext_medium.ttf" );
        setTypeface(tf);
    }
}

// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (com.google.android.youtube.player), which no
// registry serves: the stand-in player needs no lifecycle help, so it is a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

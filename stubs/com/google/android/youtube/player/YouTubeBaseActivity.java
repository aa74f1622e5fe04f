// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the player is a renderer
// and is not rebuilt here): a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
